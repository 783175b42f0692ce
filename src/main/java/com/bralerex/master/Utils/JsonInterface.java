/*
 * Empty interface with no methods, so implementing it adds no behaviour.
 */
package com.bralerex.master.Utils;

public interface JsonInterface {


}
