/*
 * Static helpers for stripping leading zeros from numeric text, finding a substring while ignoring
 * case, and hiding the soft keyboard from a given view or from an activity's focused view.
 */
package com.renbevia.fantasysports.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Utils {

    public static String removeFirstZeros(String s) {
        // The lookahead stops the match before the final character, so an all-zero string keeps
        // one zero: "007" gives "7" and "000" gives "0". For "00.5" this gives ".5", and the next
        // line turns it into "0.5".
        String s1 = s.replaceFirst("^0+(?!$)", "");
        return s1.startsWith(".") ? s1.replaceFirst(".", "0.") : s1;
    }

    public static boolean containsIgnoreCase(String str, String subString) {

        if (str == null || subString == null) return false;

        // Tries every start offset from the last possible one down to 0. If the substring is
        // longer, len is negative and the loop never runs, so the result is false. An empty
        // substring matches at once and gives true.
        int len = str.length() - subString.length();
        int j = subString.length();

        for (int i = len; i >= 0; i--) {
            if (str.regionMatches(true, i, subString, 0, j)) return true;
        }

        return false;
    }

    public static void closeKeyBoard(View v, Context activity) {
        InputMethodManager inputMethodManager =(InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void closeKeyBoard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        // With no focused view, a fresh unattached View is used so that getWindowToken has an
        // object to call on.
        if (currentFocusedView == null)
            currentFocusedView = new View(activity);
        if (inputManager != null)
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }
}
