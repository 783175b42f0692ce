/*
 * Single-method hook that applies a style, as ServiceButtonStyler does.
 */
package com.bralerex.master;

public interface StyleCallback {

    void applyStyle();
}
