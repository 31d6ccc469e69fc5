/*
 * Opens the privacy policy from the demo user's settings screen and checks that the page text
 * loaded from the server is shown and that the progress bar is hidden once it has loaded.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.awaitStarted;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    @Test
    public void privacyLinkOfTheSettingsShowsTheCmsPageText() {
        PreferencesActivity settings = PersonalDetailsActivityTest.open("demo", "Demo1234", PreferencesActivity.class);
        settings.findViewById(R.id.ll_privacy_policy).performClick();
        PrivacyPolicyActivity privacy = (PrivacyPolicyActivity) AppLauncher.launch(awaitStarted());
        TextView content = privacy.findViewById(R.id.activity_terms_and_conditions_content_tv);

        // The content view starts empty, so any text at all means the page has arrived. The trim
        // then drops surrounding whitespace before the exact comparison.
        await("the page", () -> content.getText().length() > 0);

        assertEquals("We keep your data safe and never sell it.\n\nContact us", content.getText().toString().trim());
        assertEquals(View.GONE, privacy.findViewById(R.id.activity_terms_and_conditions_progressbar).getVisibility());
    }
}
