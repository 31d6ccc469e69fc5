/*
 * Parses each request string built by LoginRegistrationCallCreater with Jackson, so one that is
 * not valid JSON fails at readTree before any field is checked. Login checks that quotes, a
 * backslash and a newline in the password survive escaping. Registration checks that user fields
 * land under params.user_info and a null promo code stays a JSON null. History and self-exclusion
 * check that a ready-made fragment of key-value pairs ends up inside params.
 */
package com.renbevia.loginregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

public class LoginRegistrationCallCreaterTest {

    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    public void requestsAreValidJsonWithEscapedTextAndWrappedPeriods() throws Exception {
        JsonNode login = mapper.readTree(LoginRegistrationCallCreater.getLoginCall("demo", "p\"a\\ss\n", 14, 55));
        assertEquals("login", login.get("command").asText());
        assertEquals("p\"a\\ss\n", login.get("params").get("password").asText());
        assertEquals(14, login.get("rid").asInt());

        RegistrationUserProfile profile = new RegistrationUserProfile();
        profile.setUserName("new\"user");
        profile.setContactNumber("+44123456");
        JsonNode registration = mapper.readTree(LoginRegistrationCallCreater.getRegistrationCall(profile, 2, "EUR", null, "", "KEY", true));
        assertEquals("new\"user", registration.at("/params/user_info/username").asText());
        assertEquals("+44123456", registration.at("/params/user_info/phone").asText());
        assertTrue(registration.at("/params/user_info/promo_code").isNull());

        // The fragment is bare pairs with no braces, so the call must supply the enclosing object
        // or readTree fails.
        JsonNode history = mapper.readTree(LoginRegistrationCallCreater.getTransactionsHistory(
                "\"from_date\":1715000000,\"to_date\":1715600000,\"type\":2", 9));
        assertEquals(1715600000L, history.at("/params/to_date").asLong());
        assertEquals(2, history.at("/params/type").asInt());
        assertEquals("6", mapper.readTree(LoginRegistrationCallCreater.setSelfExclusion("\"months\":\"6\"", 21)).at("/params/months").asText());
    }
}
