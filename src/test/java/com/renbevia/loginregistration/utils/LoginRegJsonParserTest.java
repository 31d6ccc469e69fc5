/*
 * Feeds LoginRegJsonParser hand-written reply strings and checks the entities it builds, all
 * through the one parser from getJsonParser. The cases cover a profile given as an array or as a
 * map keyed by user id, an unknown key and a truncated reply; history entries whose numbers come
 * as strings or as numbers; messages whose checked flag is true, false or absent; and deposit
 * limits that are null or missing.
 */
package com.renbevia.loginregistration.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.History;
import com.renbevia.loginregistration.entity.Message;
import com.renbevia.loginregistration.entity.UserProfileGlobal;

import org.junit.Test;

import java.util.List;

/**
 * Reply data shaped as the stand-in server sends it.
 */
public class LoginRegJsonParserTest {

    private final LoginRegJsonParser parser = LoginRegJsonParser.getJsonParser();

    @Test
    public void profileIsReadFromTheUserReply() {
        // The profile list is nested under data beside subid, and new_key has no field to go to,
        // so parsing must skip it rather than fail.
        List<UserProfileGlobal> profiles = parser.parseUserProfile("{\"subid\":\"S1\",\"data\":{\"profile\":[{"
                + "\"id\":1001,\"unique_id\":\"1001\",\"username\":\"demo\",\"first_name\":\"Demo\",\"last_name\":\"User\","
                + "\"country_code\":\"GB\",\"currency_id\":\"EUR\",\"currency_name\":\"EUR\",\"balance\":100.5,"
                + "\"points_balance\":2,\"casino_balance\":{\"balance\":40.25,\"points_balance\":1},\"unread_count\":3,"
                + "\"subscribe_to_email\":true,\"subscribe_to_sms\":false,\"new_key\":\"ignored\"}]}}");
        assertEquals(1, profiles.size());
        UserProfileGlobal profile = profiles.get(0);
        // The numeric id comes back as the text 1001, and unique_id as text that parses to the
        // same number.
        assertEquals("1001", profile.getId());
        assertEquals(1001, Integer.parseInt(profile.getUniqueId()));
        assertEquals("Demo", profile.getFirstName());
        assertEquals("EUR", profile.getCurrencyId());
        assertEquals(100.5f, profile.getBalance(), 0f);
        // The casino balance is a nested object with its own balance, read separately from the
        // top-level 100.5.
        assertEquals(40.25f, profile.getCasinoBalance().getBalance(), 0f);
        assertEquals(3, profile.getUnreadCount());
        assertTrue(profile.isSubscribeEmail());
        assertFalse(profile.isSubscribeSms());

        // a profile map keyed by user id reads the same
        assertEquals("demo", parser.parseUserProfile("{\"profile\":{\"1001\":{\"username\":\"demo\"}}}").get(0).getUsername());
        // a broken reply gives no profile instead of an exception
        assertTrue(parser.parseUserProfile("{\"profile\":").isEmpty());
    }

    @Test
    public void historyKeepsSignedAmountsAndEpochSeconds() throws Exception {
        // The first entry sends amount, balance and date_time as strings with empty game and
        // round; the second sends bare numbers and leaves game and round out. Both must come back
        // as strings that parse, and the minus sign on -5.0 must survive.
        List<History> history = parser.convertTransactionHistory("{\"history\":["
                + "{\"amount\":\"-5.0\",\"balance\":\"95.0\",\"date_time\":\"1715000000\",\"operation_name\":\"Bet\",\"game\":\"\",\"round\":\"\"},"
                + "{\"amount\":20,\"balance\":115,\"date_time\":1715003600,\"operation_name\":\"Deposit\"}]}");
        assertEquals(2, history.size());
        assertEquals(-5.0f, Float.valueOf(history.get(0).getAmount()), 0f);
        assertEquals(1715000000L, Long.parseLong(history.get(0).getDateTime()));
        assertEquals("Bet", history.get(0).getOperationName());
        assertEquals(20f, Float.valueOf(history.get(1).getAmount()), 0f);
        assertEquals(1715003600L, Long.parseLong(history.get(1).getDateTime()));
        assertTrue(parser.convertTransactionHistory("{\"history\":[]}").isEmpty());
    }

    @Test
    public void messagesTellReadUnreadAndInfo() throws Exception {
        // Ids arrive once as text and twice as numbers, and the third message has no checked key
        // at all.
        List<Message> messages = parser.convertMessages("{\"messages\":["
                + "{\"id\":\"1\",\"subject\":\"Hello\",\"body\":\"<b>Hi</b>\",\"date\":1715000000,\"checked\":true,\"info\":false},"
                + "{\"id\":2,\"subject\":\"News\",\"body\":\"x\",\"date\":1715000000,\"checked\":false,\"info\":false},"
                + "{\"id\":3,\"subject\":\"System\",\"body\":\"y\",\"date\":1715000000,\"info\":true}]}");
        assertEquals(3, messages.size());
        assertTrue(messages.get(0).isChecked());
        assertEquals("<b>Hi</b>", messages.get(0).getBody());
        assertEquals("2", messages.get(1).getId());
        assertFalse(messages.get(1).isChecked());
        // setChecked takes text, and "1" is expected to read back as checked.
        messages.get(1).setChecked("1");
        assertTrue(messages.get(1).isChecked());
        // With checked absent the raw value stays null while isChecked reports false, so only
        // getChecked tells an unknown flag from an unread one.
        assertNull(messages.get(2).getChecked());
        assertFalse(messages.get(2).isChecked());
        assertTrue(messages.get(2).isInfo());
        // getDateFull is built from the epoch seconds in date; the test checks only the year that
        // the formatted text contains.
        assertTrue(messages.get(0).getDateFull().contains("2024"));
    }

    @Test
    public void depositLimitsLeaveUnsetLimitsNull() throws Exception {
        // max_week_deposit is an explicit null, max_month_deposit is absent and extra is unknown;
        // both limits must come back as null, not as the text "null" or an empty string.
        DepositLimits limits = parser.convertDepositLimits("{\"max_day_deposit\":\"100\",\"max_week_deposit\":null,\"extra\":1}");
        assertEquals("100", limits.getMaxDayDeposit());
        assertNull(limits.getMaxWeekDeposit());
        assertNull(limits.getMaxMonthDeposit());
    }
}
