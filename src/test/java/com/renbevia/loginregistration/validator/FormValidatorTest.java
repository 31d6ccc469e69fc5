/*
 * Checks FormValidator's password rule against a regular expression and its email rule. It runs
 * under Robolectric with @Config naming a plain Application, so the app's own Application class is
 * not started.
 */
package com.renbevia.loginregistration.validator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormValidatorTest {

    /** The site's default pattern (AppConfig's registration passwordPattern). */
    private static final String PATTERN = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{6,30})";

    @Test
    public void passwordMustMatchTheWholePattern() {
        assertTrue(FormValidator.isValidPassword("Secret12", PATTERN));
        assertFalse(FormValidator.isValidPassword("secret12", PATTERN));
        assertFalse(FormValidator.isValidPassword("Secret 12", PATTERN));
        assertFalse(FormValidator.isValidPassword("Se12", PATTERN));
        // a pattern that matches only a part of the password does not pass it
        assertFalse(FormValidator.isValidPassword("abc123", "[a-z]+"));
    }

    @Test
    public void emailNeedsAUserAndADomain() {
        assertTrue(FormValidator.isValidEmail("demo.user@example.com"));
        assertFalse(FormValidator.isValidEmail("demo.user@"));
        assertFalse(FormValidator.isValidEmail("demo user@example.com"));
        assertFalse(FormValidator.isValidEmail(null));
    }
}
