/*
 * Tests the wallet screens: balances read from the server record, a balance change that arrives
 * after a deposit made through the payment endpoints over HTTP, and transfers between the main and
 * casino wallets, including refused amounts. openFromWallet logs in, builds the wallet hub
 * directly from an intent and taps one of its entries. openInfo waits until the shown main balance
 * equals the record's value, so later reads see loaded numbers. Expected texts are formatted by
 * narrowing the double balance to float and printing it with Float.toString.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.awaitStarted;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.dialogText;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.logIn;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.startToLoginForm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Logs in, opens the wallet hub with the intent of the drawer's wallet item, and there the entry.
     */
    static Activity openFromWallet(String user, String password, int entry) {
        WelcomeViewActivity welcome = startToLoginForm();
        logIn(welcome, user, password);
        // The intent that login starts is taken without being launched, so the later awaitStarted
        // returns the one the hub entry starts.
        awaitStarted();
        // The hub is built from a plain intent with the welcome screen as context; no drawer tap
        // is involved.
        Activity hub = AppLauncher.launch(new Intent(welcome, WalletActivity.class));
        hub.findViewById(entry).performClick();
        return AppLauncher.launch(awaitStarted());
    }

    /**
     * The balance of a wallet of the user on the stand-in, as the app shows it.
     */
    static String balance(String user, String key) {
        // Narrowing to float and printing with Float.toString gives the same text the views show,
        // so string equality works; e.g. a stored 105 reads as 105.0.
        return Float.toString((float) AppLauncher.server().state().userByLogin(user).path(key).asDouble());
    }

    private static Activity openInfo() {
        Activity wallet = openFromWallet("demo", "Demo1234", R.id.w_a_wallet);
        // Equality with the record's value is the sign that the balances have loaded.
        await("the balances", () -> text(wallet, R.id.info_main_value).equals(balance("demo", "balance")));
        return wallet;
    }

    private static Activity transfer(Activity wallet, int from, String amount) {
        ((ViewPager) wallet.findViewById(R.id.main_vp)).setCurrentItem(1);
        ((Spinner) wallet.findViewById(R.id.from_spinner)).setSelection(from);
        ((TextView) wallet.findViewById(R.id.transfer_amount)).setText(amount);
        wallet.findViewById(R.id.transfer_button).performClick();
        return wallet;
    }

    /**
     * A deposit made on the site, outside the app: the payment service books it and the stand-in
     * pushes the new balance.
     */
    private static void depositElsewhere(String userId, String amount) throws IOException {
        String base = "http://localhost:18089/payment/";
        OkHttpClient client = new OkHttpClient();
        FormBody form = new FormBody.Builder().add("userId", userId).add("paymentSystemId", "101").add("amount", amount)
                .add("card_holder", "Dana Demo").add("type", "DEPOSIT").build();
        // The form is submitted first, and the request value is taken from the first field of the
        // JSON reply. Loading the payment page for that request, with the server marked as paid,
        // is what books the deposit.
        try (Response submitted = client.newCall(new Request.Builder().url(base + "submit").post(form).build()).execute()) {
            // at() with a JSON pointer returns a missing node instead of throwing when the path is
            // absent, so asText then gives an empty string.
            JsonNode request = new ObjectMapper().readTree(submitted.body().string()).at("/fields/0/value");
            // The paid flag must be set before the page call, because that call is what books the
            // payment.
            AppLauncher.server().setPaid(true);
            client.newCall(new Request.Builder().url(base + "page?request=" + request.asText()).build()).execute().close();
        } finally {
            // The flag is reset in finally, so it is cleared for later tests even if a call
            // throws.
            AppLauncher.server().setPaid(false);
        }
    }

    @Test
    public void walletShowsTheBalancesAndAPushedChange() throws IOException {
        Activity wallet = openInfo();
        // Both balances are parsed back from their formatted strings, so main + casino is float
        // arithmetic, matching the total text.
        float main = Float.parseFloat(balance("demo", "balance")), casino = Float.parseFloat(balance("demo", "casino_balance"));

        assertEquals(Float.toString(casino), text(wallet, R.id.info_casino_value));
        assertEquals(Float.toString(main + casino), text(wallet, R.id.info_total_value));
        assertEquals("EUR", text(wallet, R.id.main_currency));

        // The deposit goes through the payment endpoints, not through the app, so the new balance
        // can only reach the screen by a push.
        depositElsewhere("1001", "5");

        // e.g. a main balance of 100.0 must become 105.0 with no further user action.
        await("the pushed balance", () -> text(wallet, R.id.info_main_value).equals(Float.toString(main + 5)));
        assertEquals(Float.toString(main + 5 + casino), text(wallet, R.id.info_total_value));
    }

    @Test
    public void transferMovesTheAmountBetweenTheWallets() {
        Activity wallet = openInfo();
        ObjectNode demo = AppLauncher.server().state().userByLogin("demo");
        double main = demo.get("balance").asDouble(), casino = demo.get("casino_balance").asDouble();

        transfer(wallet, 1, "25");

        assertEquals(wallet.getString(R.string.transfer_completed), dialogText(R.id.info_msg));
        // The record changes by exactly 25 on each side. The views update later, hence the await
        // on the casino value.
        assertEquals(main - 25, demo.get("balance").asDouble(), 0.001);
        assertEquals(casino + 25, demo.get("casino_balance").asDouble(), 0.001);
        await("the moved balances", () -> text(wallet, R.id.info_casino_value).equals(Float.toString((float) (casino + 25))));
        assertEquals(Float.toString((float) (main - 25)), text(wallet, R.id.info_main_value));
        // The amount field is cleared after a completed transfer.
        assertEquals("", text(wallet, R.id.transfer_amount));
    }

    @Test
    public void emptyOrTooLargeAmountMovesNothing() {
        Activity wallet = openInfo();
        ObjectNode demo = AppLauncher.server().state().userByLogin("demo");
        double casino = demo.get("casino_balance").asDouble();

        // An empty amount shows no dialog at all and leaves the button enabled.
        transfer(wallet, 0, "");
        assertTrue(wallet.findViewById(R.id.transfer_button).isEnabled());
        assertNull(ShadowDialog.getLatestDialog());

        // A lone "." moves nothing either: the casino balance stays the same.
        transfer(wallet, 0, ".");
        assertTrue(wallet.findViewById(R.id.transfer_button).isEnabled());
        assertEquals(casino, demo.get("casino_balance").asDouble(), 0.001);

        // An amount larger than the balance is refused with Not enough money, the balances stay
        // unchanged and the button is enabled again.
        transfer(wallet, 0, "100000");
        assertEquals("Not enough money", dialogText(R.id.error_msg));
        assertEquals(casino, demo.get("casino_balance").asDouble(), 0.001);
        assertTrue(wallet.findViewById(R.id.transfer_button).isEnabled());
    }
}
