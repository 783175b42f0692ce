/*
 * Plain holder for one JSON parse error, filled by reportJsonError and passed to listeners.
 */
package com.bralerex.master.Utils;

public class JsonErrorInfo {
	public String message = "";
	public String expected;
	public String actual;
	public String key;
	public int position;
}
