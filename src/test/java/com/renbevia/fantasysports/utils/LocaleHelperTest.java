/*
 * Checks that LocaleHelper gives back the default language before any choice, that a language set
 * through one context is read back from a newly created context, and that onAttach applies it to
 * the configuration of the context it returns.
 */
package com.renbevia.fantasysports.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocaleHelperTest {

    @Test
    public void chosenLanguageOutlivesTheContextAndIsAppliedOnAttach() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("en", LocaleHelper.getLanguage(context, "en"));

        LocaleHelper.setLocale(context, "ru");

        Context fresh = context.createConfigurationContext(context.getResources().getConfiguration());
        assertEquals("ru", LocaleHelper.getLanguage(fresh, "en"));
        Context attached = LocaleHelper.onAttach(fresh, "en");
        assertEquals("ru", attached.getResources().getConfiguration().locale.getLanguage());
    }
}
