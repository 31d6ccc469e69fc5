package com.renbevia.loginregistration.utils;

import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.History;
import com.renbevia.loginregistration.entity.Message;
import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.loginregistration.entity.UserCasinoBalance;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the "data" of the account replies into entities.
 */
public class LoginRegJsonParser {

    private static LoginRegJsonParser parser;
    private final ObjectMapper mapper = new ObjectMapper();

    private LoginRegJsonParser() {
    }

    public static LoginRegJsonParser getJsonParser() {
        if (parser == null) {
            parser = new LoginRegJsonParser();
        }
        return parser;
    }

    /**
     * The profiles under the first "profile" key at any depth: an array, or an object keyed by
     * user id. Empty when there is none or the JSON can't be read.
     */
    public List<UserProfileGlobal> parseUserProfile(String data) {
        List<UserProfileGlobal> profiles = new ArrayList<>();
        try {
            for (JsonNode node : profileNodes(mapper.readTree(data))) {
                profiles.add(mapper.treeToValue(node, UserProfileGlobal.class));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return profiles;
    }

    /**
     * The first profile, or the whole object when it holds no "profile"; null when unreadable.
     */
    public RegistrationUserProfile convertSettingsProfile(String data) {
        try {
            JsonNode root = mapper.readTree(data);
            List<JsonNode> nodes = profileNodes(root);
            return mapper.treeToValue(nodes.isEmpty() ? root : nodes.get(0), RegistrationUserProfile.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * data is {"history":[…]} or the array itself.
     */
    public List<History> convertTransactionHistory(String data) throws IOException {
        return readList(data, "history", new TypeReference<List<History>>() {
        });
    }

    /**
     * data is {"casino_balance":{…}} or the balance object itself.
     */
    public UserCasinoBalance convertUserBalance(String data) throws IOException {
        JsonNode root = mapper.readTree(data);
        return mapper.treeToValue(root.has("casino_balance") ? root.get("casino_balance") : root, UserCasinoBalance.class);
    }

    public DepositLimits convertDepositLimits(String details) throws IOException {
        return mapper.readValue(details, DepositLimits.class);
    }

    /**
     * data is {"messages":[…]} or the array itself.
     */
    public List<Message> convertMessages(String data) throws IOException {
        return readList(data, "messages", new TypeReference<List<Message>>() {
        });
    }

    private <T> List<T> readList(String data, String key, TypeReference<List<T>> type) throws IOException {
        JsonNode root = mapper.readTree(data);
        JsonNode list = root.isArray() ? root : root.get(key);
        if (list == null || list.isNull()) {
            return new ArrayList<>();
        }
        return mapper.readValue(mapper.treeAsTokens(list), type);
    }

    private List<JsonNode> profileNodes(JsonNode root) {
        List<JsonNode> nodes = new ArrayList<>();
        JsonNode profile = root == null ? null : root.findValue("profile");
        if (profile != null) {
            Iterator<JsonNode> elements = profile.elements();
            while (elements.hasNext()) {
                JsonNode node = elements.next();
                if (node.isObject()) {
                    nodes.add(node);
                }
            }
        }
        return nodes;
    }
}
