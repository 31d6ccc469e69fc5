/*
 * Robolectric tests of the deposit, withdraw and buddy transfer screen, run against the stub
 * server as the seeded demo user. open logs in through the welcome screen, loads the profile into
 * DataController, starts the screen with the tab's viewId extra and clicks the payment method's
 * view once it appears. Form fields are found by tag inside R.id.fields. The card deposit plays
 * the payment page itself: it builds the activity started for result, fetches the WebView's URL
 * with OkHttp, hands the redirect target to the WebViewClient and passes the page's result back.
 * The tests share the demo user, so assertions compare balances with values taken at the start of
 * the test.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.State;

/**
 * Deposit, withdraw and buddy transfer, from a real login. The wallet hub that leads
 * here is not in the build yet: the screen starts with the intent that the hub sends.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositWithdrawActivityTabsTest {

    /**
     * Ids of the payment method views, which open looks up and clicks once the methods have
     * loaded.
     */
    private static final int CARD = 101, BANK_TRANSFER = 201, BUDDY = 9999;

    private static State state() {
        return AppLauncher.server().state();
    }

    private static double balance(String user) {
        // path yields a missing node rather than null for an absent field, so asDouble then gives
        // 0.0.
        return state().userByLogin(user).path("balance").asDouble();
    }

    /**
     * Logs the demo user in and opens the screen with the hub's button viewId, then picks the method.
     */
    private static DepositWithdrawActivityTabs open(int viewId, int method) {
        Activity welcome = WelcomeViewActivityTest.startToLoginForm();
        WelcomeViewActivityTest.logIn(welcome, "demo", "Demo1234");
        WelcomeViewActivityTest.awaitStarted();
        // The lobby's wallet asks for the profile (and its balance pushes) the same way.
        NetworkController.getNetworkController().getUserProfile();
        // Waits until DataController holds the player, whose balance the paid deposit test later
        // watches for the pushed update.
        await("the profile", () -> DataController.getInstance().getPlayer() != null);
        return openAgain(welcome, viewId, method);
    }

    private static DepositWithdrawActivityTabs openAgain(Activity from, int viewId, int method) {
        // The viewId extra chooses the tab, as w_a_deposit or w_a_withdraw.
        Intent intent = new Intent(from, DepositWithdrawActivityTabs.class).putExtra("viewId", viewId);
        DepositWithdrawActivityTabs tabs = Robolectric.buildActivity(DepositWithdrawActivityTabs.class, intent).setup().get();
        // The methods arrive asynchronously, so the method's view is awaited before it is clicked.
        await("the payment methods", () -> tabs.findViewById(method) != null);
        tabs.findViewById(method).performClick();
        return tabs;
    }

    private static EditText field(Activity tabs, String key) {
        // Each form field carries its key as a tag; an unknown key gives null.
        return tabs.findViewById(R.id.fields).findViewWithTag(key);
    }

    private static void click(Activity tabs, int id) {
        tabs.findViewById(id).performClick();
    }

    /**
     * The text of a new dialog, which is then closed.
     */
    private static String newDialogText(int textId) {
        // Waiting for a showing dialog, then dismissing it, lets the next call wait for a dialog
        // shown later, since getLatestDialog can still return the dismissed one.
        await("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(textId)).getText().toString();
        dialog.dismiss();
        return text;
    }

    /**
     * Deposits 20 with the card and, acting as the WebView, follows the payment page to the return
     * URL, whose result goes back to the screen.
     */
    private static DepositWithdrawActivityTabs depositThroughThePaymentPage() throws IOException {
        DepositWithdrawActivityTabs tabs = open(R.id.w_a_deposit, CARD);
        field(tabs, "card_holder").setText("Dana Demo");
        field(tabs, "amount").setText("20");
        click(tabs, R.id.payment_submit_button);
        await("the confirm button", () -> tabs.findViewById(R.id.payment_confirm_button).getVisibility() == View.VISIBLE);
        click(tabs, R.id.payment_confirm_button);

        // Confirming starts SendToPaymentPage for a result; the test builds that activity itself
        // from the recorded intent.
        ShadowActivity.IntentForResult started = shadowOf(tabs).getNextStartedActivityForResult();
        SendToPaymentPage page = Robolectric.buildActivity(SendToPaymentPage.class, started.intent).setup().get();
        // The page's WebView is taken as the first child of the content view.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        HttpUrl pageUrl = HttpUrl.get(shadowOf(webView).getLastLoadedUrl());
        // Redirects are turned off so that the Location header of the page's answer can be read
        // instead of followed.
        try (Response response = new OkHttpClient.Builder().followRedirects(false).build()
                .newCall(new Request.Builder().url(pageUrl).build()).execute()) {
            // resolve turns a relative Location into a full URL against the page's address.
            String returnUrl = pageUrl.resolve(response.header("Location")).toString();
            // Calls the client as the WebView would when it navigates; the page must then finish
            // with a result.
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, returnUrl);
        }
        assertTrue(page.isFinishing());
        // Delivers the page's result code and intent to the tabs screen as the answer to its
        // request.
        shadowOf(tabs).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        return tabs;
    }

    @Test
    public void unpaidDepositComesBackCancelled() throws IOException {
        double before = balance("demo");

        depositThroughThePaymentPage();

        assertEquals("The transaction was canceled.", newDialogText(R.id.error_msg));
        // The newest payment record is this deposit; without setPaid it ends cancelled and the
        // balance stays as before.
        ObjectNode payment = state().payments.get(state().payments.size() - 1);
        assertEquals("cancelled", payment.get("state").asText());
        assertEquals(before, balance("demo"), 0.001);
    }

    @Test
    public void paidDepositSucceedsAndMovesTheBalance() throws IOException {
        double before = balance("demo");
        // The paid flag is cleared in finally so that later tests see unpaid deposits again, even
        // if this one fails.
        AppLauncher.server().setPaid(true);
        try {
            depositThroughThePaymentPage();
        } finally {
            AppLauncher.server().setPaid(false);
        }

        assertEquals("The transaction was successful.", newDialogText(R.id.info_msg));
        assertEquals(before + 20, balance("demo"), 0.001);
        // DataController's balance changes only when the push arrives, so it is awaited rather
        // than read at once.
        await("the pushed balance", () -> Math.abs(DataController.getInstance().getPlayer().getBalance() - (before + 20)) < 0.001);
    }

    @Test
    public void depositRefusedByTheServiceShowsItsMessage() {
        DepositWithdrawActivityTabs tabs = open(R.id.w_a_deposit, CARD);
        field(tabs, "card_holder").setText("Dana Demo");
        field(tabs, "amount").setText("2");
        click(tabs, R.id.payment_submit_button);

        // An amount of 2 is refused by the service with its own message, and the submit button
        // must be usable again.
        assertEquals("The amount must be from 5 to 1000", newDialogText(R.id.error_msg));
        assertTrue(tabs.findViewById(R.id.payment_submit_button).isEnabled());
    }

    /**
     * The bank fields are prefilled from the bank info; the second step costs a fee, and the held
     * request waits for the code from the inbox, which the next visit asks for.
     */
    @Test
    public void withdrawalIsHeldAndThenConfirmedByItsCode() {
        double before = balance("demo");
        DepositWithdrawActivityTabs tabs = open(R.id.w_a_withdraw, BANK_TRANSFER);
        // The method is clicked again on every poll until the IBAN field shows the prefilled value
        // from the bank info.
        await("the prefilled IBAN", () -> {
            click(tabs, BANK_TRANSFER);
            return field(tabs, "iban").getText().toString().equals("GB00FBNK00000012345678");
        });
        field(tabs, "account").setText("12345678");
        field(tabs, "amount").setText("50");
        click(tabs, R.id.payment_submit_button);
        await("the second step", () -> tabs.findViewById(R.id.payment_confirm_button).getVisibility() == View.VISIBLE);
        assertEquals("50", field(tabs, "amount").getText().toString());
        click(tabs, R.id.payment_confirm_button);

        // The second step shows the fee first; its OK button sends the request.
        assertTrue(newDialogText(R.id.verification_code_text).startsWith("A fee of 1.5 EUR"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();

        assertEquals("Your withdrawal of 50.0 EUR waits for the code sent to your inbox", newDialogText(R.id.info_msg));
        ObjectNode request = state().payments.get(state().payments.size() - 1);
        assertEquals("pending", request.get("state").asText());
        assertEquals("FB", request.get("bank").asText());
        // The request stays pending and the balance is unchanged until the code is given.
        assertEquals(before, balance("demo"), 0.001);

        // The code is the first run of four digits in the body of the newest inbox message.
        Matcher code = Pattern.compile("\\d{4}").matcher(state().messages.get(state().messages.size() - 1).get("body").asText());
        assertTrue(code.find());
        // Opening the withdraw tab again with the bank method brings up the code dialog for the
        // held request.
        openAgain(tabs, R.id.w_a_withdraw, BANK_TRANSFER);
        await("the code dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.verification_code_et) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((com.rey.material.widget.EditText) dialog.findViewById(R.id.verification_code_et)).setText(code.group());
        dialog.findViewById(R.id.dialog_send).performClick();

        await("the confirmation", () -> "Your withdrawal is confirmed".equals(ShadowToast.getTextOfLatestToast()));
        // The same record object read before now reads done, so the server updates the stored
        // record in place.
        assertEquals("done", request.get("state").asText());
        // The debit is the amount plus the fee: 50 + 1.5 = 51.5.
        assertEquals(before - 51.5, balance("demo"), 0.001);
    }

    @Test
    public void withdrawChecksTheFieldsBeforeSending() {
        // The record count is taken first, to show at the end that no failed check sent a request.
        int requests = state().payments.size();
        DepositWithdrawActivityTabs tabs = open(R.id.w_a_withdraw, BANK_TRANSFER);
        // A short IBAN and a short account number, with a valid amount, must give the highlighted
        // field error.
        field(tabs, "iban").setText("GB00");

        field(tabs, "account").setText("123");
        field(tabs, "amount").setText("50");
        click(tabs, R.id.payment_submit_button);
        assertEquals("Please check the highlighted field.", newDialogText(R.id.error_msg));

        field(tabs, "account").setText("12345678");
        field(tabs, "amount").setText("");
        click(tabs, R.id.payment_submit_button);
        assertEquals("Please fill in the empty fields.", newDialogText(R.id.error_msg));

        field(tabs, "amount").setText("5");
        click(tabs, R.id.payment_submit_button);
        // 5 is below the 10 EUR minimum and 1000.5 is above the 1000 EUR maximum; both are refused
        // before anything is sent.
        assertEquals("The amount must be at least 10 EUR", newDialogText(R.id.error_msg));

        field(tabs, "amount").setText("1000.5");
        click(tabs, R.id.payment_submit_button);
        assertEquals("The amount must not be more than 1000 EUR", newDialogText(R.id.error_msg));

        assertEquals(requests, state().payments.size());
    }

    @Test
    public void buddyTransferMovesTheAmountToTheOtherUser() {
        // Both balances are taken first, because the transfer must move the same amount out of one
        // account and into the other.
        double demo = balance("demo"), poor = balance("poor");
        DepositWithdrawActivityTabs tabs = open(R.id.w_a_withdraw, BUDDY);
        // With the buddy method chosen, the submit button reads Transfer.
        assertEquals("Transfer", ((TextView) tabs.findViewById(R.id.payment_submit_button)).getText().toString());
        field(tabs, "to_user").setText("poor");
        field(tabs, "amount").setText("10");
        click(tabs, R.id.payment_submit_button);

        assertEquals("The transaction was successful.", newDialogText(R.id.info_msg));
        assertEquals(demo - 10, balance("demo"), 0.001);
        assertEquals(poor + 10, balance("poor"), 0.001);
    }

    @Test
    public void buddyTransferToAnUnknownUserFails() {
        double demo = balance("demo");
        DepositWithdrawActivityTabs tabs = open(R.id.w_a_withdraw, BUDDY);
        field(tabs, "to_user").setText("nobody");
        field(tabs, "amount").setText("10");
        click(tabs, R.id.payment_submit_button);

        // An unknown recipient gives the failure message, takes nothing from demo and leaves the
        // screen open.
        assertEquals("The transaction failed.", newDialogText(R.id.error_msg));
        assertEquals(demo, balance("demo"), 0.001);
        assertFalse(tabs.isFinishing());
    }
}
