package com.renbevia.loginregistration.validator;

import android.util.Patterns;

public class FormValidator {

    /**
     * True when the whole password matches the site's pattern.
     */
    public static boolean isValidPassword(String pass, String regex) {
        return pass != null && pass.matches(regex);
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
