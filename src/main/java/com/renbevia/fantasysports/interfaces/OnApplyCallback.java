/*
 * A single-method callback that receives a dialog's result string.
 */
package com.renbevia.fantasysports.interfaces;

public interface OnApplyCallback {
    public void dialogApplied(String result);
}
