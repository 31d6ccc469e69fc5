/*
 * Tests the messages screen opened after login. The inbox and sent tabs must list the server's
 * messages, and opening an unread message must show its body and lower the player's unread count
 * by one. openMessages, tab and row are shared with NewMessagesActivityTest. They need the profile
 * to be loaded before the screen is built, because the unread count is read from DataController's
 * player.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.awaitStarted;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.logIn;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.startToLoginForm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.tabs.TabLayout;
import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesActivityTest {

    /**
     * This is the recipient id used to find server messages for the account the test logs in as.
     */
    private static final int DEMO = 1001;

    /**
     * Logs the user in, then opens the messages screen with the intent that the drawer's item sends.
     * The lobby and its drawer are not in the build yet: the profile that holds the unread count is
     * asked for here in their place.
     */
    static MessagesActivity openMessages(String user, String password) {
        WelcomeViewActivity welcome = startToLoginForm();
        // The player data is cleared before logging in, so the wait below only passes once a fresh
        // profile has loaded.
        DataController.getInstance().setPlayerData(null);
        logIn(welcome, user, password);
        // The intent the login started is consumed here, and its activity is never launched.
        awaitStarted();
        NetworkController.getNetworkController().getUserProfile();
        await("the profile", () -> DataController.getInstance().getPlayer() != null);
        return Robolectric.buildActivity(MessagesActivity.class, new Intent(welcome, MessagesActivity.class)).setup().get();
    }

    /**
     * The list of the given tab, once its rows are drawn.
     */
    static ListView tab(MessagesActivity messages, int index) {
        ((TabLayout) messages.findViewById(R.id.main_tpi)).getTabAt(index).select();
        ViewPager pager = messages.findViewById(R.id.main_vp);
        // The page is taken from the pager's child at the same index as the tab, so the pages must
        // be laid out in tab order.
        ListView list = (ListView) ((ViewGroup) pager.getChildAt(index)).findViewById(R.id.messages_list);
        // The tab is only returned once at least two rows are drawn, so a tab that shows a single
        // row never passes this wait.
        await("the rows of tab " + index, () -> list.getAdapter() != null && list.getChildCount() > 1);
        return list;
    }

    /**
     * The row of the list that shows the subject, or null.
     */
    static View row(ListView list, String subject) {
        // Only drawn children are searched, so a message scrolled out of view gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.message_subject);
            if (shown != null && subject.contentEquals(shown.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static ObjectNode serverMessage(int to, String subject) {
        // findFirst().get() throws when no server message has that recipient and subject.
        return AppLauncher.server().state().messages.stream()
                .filter(m -> m.get("to").asInt() == to && m.get("subject").asText().equals(subject)).findFirst().get();
    }

    @Test
    public void inboxAndSentShowTheMessagesAndReadingOneLowersTheBadge() {
        ObjectNode welcomeMessage = serverMessage(DEMO, "Welcome");
        // The welcome message is marked unread on the server before login, so the profile's unread
        // count includes it and reading it has something to lower.
        welcomeMessage.put("read", false);
        MessagesActivity messages = openMessages("demo", "Demo1234");
        int unread = DataController.getInstance().getPlayer().getUnreadCount();
        assertTrue(unread > 0);

        ListView inbox = tab(messages, 0);
        await("the loading overlay to go", () -> !visible(messages.getWindow().getDecorView(), R.id.load_content));
        View infoRow = row(inbox, "Maintenance");
        assertTrue(visible(infoRow, R.id.status_text_view));
        assertTrue(row(inbox, "Re: Question about tickets") != null);
        assertTrue(row(tab(messages, 1), "Question about tickets") != null);

        // The inbox tab is selected again because the previous line turned the pager to the sent
        // tab.
        tab(messages, 0);
        row(inbox, "Welcome").findViewById(R.id.main_view).performClick();
        Activity read = AppLauncher.launch(awaitStarted());

        WebView body = read.findViewById(R.id.msg_body);
        assertTrue(shadowOf(body).getLastLoadData().data.contains("Welcome to fantasy sports."));
        // The count is compared only after the server has recorded the read, with the profile's
        // count expected to drop by exactly one.
        await("the message to be read on the stand-in", () -> welcomeMessage.get("read").asBoolean());
        assertEquals(unread - 1, DataController.getInstance().getPlayer().getUnreadCount());
    }

    static boolean visible(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
