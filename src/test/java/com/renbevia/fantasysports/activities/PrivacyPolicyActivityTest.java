package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.renbevia.fantasysports.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    @Test
    public void privacyPageShowsTheCmsPageText() {
        PrivacyPolicyActivity privacy = (PrivacyPolicyActivity) HelpActivityTest.openAfterLogin(PrivacyPolicyActivity.class);
        TextView content = privacy.findViewById(R.id.activity_terms_and_conditions_content_tv);

        await("the page", () -> content.getText().length() > 0);

        assertEquals("We keep your data safe and never sell it.\n\nContact us", content.getText().toString().trim());
        assertEquals(View.GONE, privacy.findViewById(R.id.activity_terms_and_conditions_progressbar).getVisibility());
    }
}
