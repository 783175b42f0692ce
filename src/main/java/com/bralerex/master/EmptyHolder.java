/*
 * Empty class with no fields or methods.
 */
package com.bralerex.master;

public class EmptyHolder {
}
