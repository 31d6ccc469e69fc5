/*
 * Sends messages from the compose screen that opens from the messages screen. The tests check that
 * the form clears, that one copy reaches the server, and that it is listed among sent messages.
 * They also check that blank fields are refused and that a quick second send still stores the
 * message only once. messages keeps the messages screen from openNewMessage so that a test can
 * return to its tabs.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.MessagesActivityTest.openMessages;
import static com.renbevia.fantasysports.activities.MessagesActivityTest.row;
import static com.renbevia.fantasysports.activities.MessagesActivityTest.tab;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.awaitStarted;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.dialogText;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.LooperIdler;
import com.renbevia.fantasysports.R;
import com.rey.material.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewMessagesActivityTest {

    private static MessagesActivity messages;

    private static Activity openNewMessage() {
        messages = openMessages("demo", "Demo1234");
        messages.findViewById(R.id.new_message_button).performClick();
        return AppLauncher.launch(awaitStarted());
    }

    private static void send(Activity newMessage, String subject, String body) {
        type(newMessage, R.id.new_message_subject, subject);
        type(newMessage, R.id.new_message_body, body);
        // Sending goes through the compose screen's menu item, not a button.
        shadowOf(newMessage).clickMenuItem(R.id.action_send);
    }

    private static long sentOnStandIn(String subject) {
        // This counts server messages from user 1001 with exactly that subject.
        return AppLauncher.server().state().messages.stream()
                .filter(m -> m.get("from").asInt() == 1001 && m.get("subject").asText().equals(subject)).count();
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newMessageIsSentAndAppearsAmongSentMessages() {
        // The nanoTime suffix keeps the subject unique against server state that earlier sends may
        // have filled, so a count of 1 means this send.
        String subject = "Payout " + System.nanoTime();
        Activity newMessage = openNewMessage();

        send(newMessage, subject, "When are prizes paid?");

        await("the form to clear", () -> text(newMessage, R.id.new_message_subject).isEmpty());
        assertEquals("", text(newMessage, R.id.new_message_body));
        assertEquals(1, sentOnStandIn(subject));
        // The compose screen is finished before tab 1 is read, which lists the sent messages.
        newMessage.finish();
        ListView sent = tab(messages, 1);
        await("the new message among sent ones", () -> row(sent, subject) != null);
    }

    @Test
    public void emptyFieldsAreRefusedAndOnlyOneSendIsPending() {
        Activity newMessage = openNewMessage();

        // A body of only spaces is refused like an empty one, and nothing reaches the server.
        send(newMessage, "Subject only", "   ");

        assertEquals(newMessage.getString(R.string.fill_all_fields), dialogText(R.id.error_msg));
        assertEquals(0, sentOnStandIn("Subject only"));

        String subject = "Twice " + System.nanoTime();
        send(newMessage, subject, "Sent once");
        // The second click comes before the first request is answered.
        shadowOf(newMessage).clickMenuItem(R.id.action_send);
        await("the form to clear", () -> text(newMessage, R.id.new_message_subject).isEmpty());
        // idleUntil must return false, meaning no second copy appeared within its bound of 1000.
        assertFalse(LooperIdler.idleUntil(() -> sentOnStandIn(subject) > 1, 1000));
    }
}
