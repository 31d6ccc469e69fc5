/*
 * Rejects any edit that would leave the field's text outside a numeric range, judging the whole
 * resulting text rather than only the typed characters.
 */
package com.renbevia.fantasysports.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {

    private float min;
    private float max;

    /**
     * The bounds may be given in either order, since isInRange accepts both.
     */
    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public InputFilterMinMax(String min, String max) {
        this.min = Float.parseFloat(min);
        this.max = Float.parseFloat(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        try {
            // Checks the text as it would read after the edit: "1" plus a typed "5" tests 15.
            // Returning "" drops the edit, and null keeps it.
            float input = Float.parseFloat(dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException e) {
        }
        // Typing a lone "-" into an empty field is refused because it does not parse. A deletion
        // still goes through, because its replacement is already "".
        return "";
    }

    private boolean isInRange(float a, float b, float c) {
        // With min 1 and max 100, 50 passes and 150 fails; bounds 100 and 1 give the same results.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
