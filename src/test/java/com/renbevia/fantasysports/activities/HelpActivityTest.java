package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.awaitStarted;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.logIn;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.startToLoginForm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    /**
     * Logs the seeded user in from the start, then opens the screen the way the drawer does (the
     * drawer itself is not in the build yet).
     */
    static Activity openAfterLogin(Class<? extends Activity> screen) {
        WelcomeViewActivity welcome = startToLoginForm();
        logIn(welcome, "demo", "Demo1234");
        awaitStarted();
        return AppLauncher.launch(new Intent(welcome, screen));
    }

    /**
     * The shown text view of the given text, once there is one.
     */
    static TextView text(Activity activity, String text) {
        TextView[] found = {null};
        await("\"" + text + "\"", () -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    static void tap(Activity activity, String text) {
        text(activity, text).performClick();
    }

    private static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String toolbarTitle(Activity activity) {
        return ((TextView) activity.findViewById(R.id.custom_toolbar).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void glossaryListsItsEntriesAndOpensOne() {
        Activity glossary = openAfterLogin(GlossariesActivityRoot.class);

        tap(glossary, "Salary cap");

        text(glossary, "The most that the salaries of a lineup may add up to.");
        assertEquals("Salary cap", toolbarTitle(glossary));
        text(glossary, "Multi-entry");
    }

    @Test
    public void faqListsQuestionsWithTheirAnswers() {
        Activity faq = openAfterLogin(FAQActivity.class);

        text(faq, "1. How do I enter a contest?");
        text(faq, "Open a contest, press Apply and pick your lineup.");
        assertTrue(text(faq, "2. How do tickets work?").isShown());
    }
}
