/*
 * A callback for a positive button that receives the Dialog the button belongs to.
 */
package com.renbevia.fantasysports.interfaces;

import android.app.Dialog;

public interface OnPositiveButtonClick {
    void onClick(Dialog dialog);
}
