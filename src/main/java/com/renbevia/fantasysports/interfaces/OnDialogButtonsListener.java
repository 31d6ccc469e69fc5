/*
 * A callback that delivers the result string when a dialog is applied.
 */
package com.renbevia.fantasysports.interfaces;

public interface OnDialogButtonsListener {
    void onApplySelected(String result);
}
