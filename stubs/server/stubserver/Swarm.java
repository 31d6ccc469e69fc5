/*
 * Stand-in for the site's "swarm" websocket (test code only): one Session per connection answers
 * each {"command","params","rid"} frame with {"code","rid","data"} (echoing the request's rid), from
 * the request and the shared State, and receives the profile pushes (rid 0) of its signed-in user.
 * Commands are matched by name (see NAMES) or, for a name it does not know, by the client's fixed rid.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static stubserver.State.M;
import static stubserver.State.arr;
import static stubserver.State.find;
import static stubserver.State.obj;
import static stubserver.State.text;

class Swarm {
    static final String[] FLAGS = {"subscribe_to_internal_message", "subscribe_to_push_notification", "subscribe_to_phone_call",
            "subscribe_to_email", "subscribe_to_sms"};
    /** Error codes (with "msg" and data.result_text/details carrying the text). */
    static final int SESSION_NOT_FOUND = 5, BAD_LOGIN = 12, NOT_LOGGED_IN = 20, INVALID = 21, EXCLUDED = 22;
    /** Command names, each mapped to the rid that the client uses for it. */
    static final Map<String, Integer> NAMES = Map.ofEntries(Map.entry("request_session", 10), Map.entry("validate_recaptcha", 101),
            Map.entry("login", 1), Map.entry("register_user", 2), Map.entry("get_user", 3), Map.entry("get_user_settings", 4),
            Map.entry("update_user", 5), Map.entry("change_password", 6), Map.entry("reset_password", 7), Map.entry("get_balance", 8),
            Map.entry("get_transactions", 9), Map.entry("get_casino_transactions", 11), Map.entry("transfer", 12), Map.entry("logout", 13),
            Map.entry("get_casino_data", 15), Map.entry("get_deposit_limits", 19), Map.entry("set_deposit_limits", 20),
            Map.entry("set_self_exclusion", 21), Map.entry("get_inbox_messages", 22), Map.entry("get_sent_messages", 23),
            Map.entry("read_message", 24), Map.entry("send_message", 25), Map.entry("verify_phone", 26), Map.entry("send_phone_code", 27),
            Map.entry("buddy_to_buddy_transfer", 84), Map.entry("update_gdpr_terms", 98), Map.entry("update_subscriptions", 99),
            Map.entry("get_client_bank_info", 134), Map.entry("fantasy_sports_get_contest_details", 35));
    private final State st;
    private int sessionCount;

    Swarm(State st) {
        this.st = st;
    }

    Session newSession() {
        return new Session();
    }

    static boolean excluded(ObjectNode u) {
        return u.path("excluded_until").asLong() > System.currentTimeMillis() / 1000;
    }

    class Session extends WebSocketListener {
        private WebSocket socket;
        String sid, subid;
        Integer user;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
            st.sessions.add(this);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            synchronized (st) {
                JsonNode req, rid;
                try {
                    req = M.readTree(text);
                    rid = req.path("rid");
                } catch (Exception e) {
                    // the client's "request_session" with rid "100" sends "params":{null}
                    Matcher m = Pattern.compile("\"rid\"\\s*:\\s*\"?(\\d+)").matcher(text);
                    send(obj("code", 0, "rid", m.find() ? Integer.parseInt(m.group(1)) : -1, "data", obj()));
                    return;
                }
                String command = req.path("command").asText();
                int key = NAMES.getOrDefault(command, rid.asInt());
                Object[] reply = answer(key, rid.asInt(), req.path("params"));
                ObjectNode frame = obj("code", reply[0], "rid", rid, "data", reply[1]);
                if (!reply[0].equals(0)) frame.put("msg", ((JsonNode) reply[1]).path("result_text").asText());
                send(frame);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            st.sessions.remove(this);
            webSocket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            st.sessions.remove(this);
        }

        void send(JsonNode frame) {
            socket.send(frame.toString());
        }

        private Object[] error(int code, String text) {
            return new Object[]{code, obj("result", code, "result_text", text, "details", text)};
        }

        private Object[] ok(Object... kv) {
            return new Object[]{0, obj(kv)};
        }

        /** {code, data} for a command. */
        private Object[] answer(int key, int rid, JsonNode p) {
            if (key == 10) {
                sid = "SID-" + ++sessionCount;
                return ok("sid", sid);
            }
            if (sid == null) return error(SESSION_NOT_FOUND, "Session not found");
            switch (key) {
                case 101:
                    return ok("result", 0);
                case 1:
                case 14:
                    return login(p);
                case 2:
                    return register(p);
                case 7:
                    return resetPassword(p);
                case 13:
                    user = null;
                    subid = null;
                    return ok();
            }
            if (key == 35) {
                State.Contest c = st.contests.get(p.path("contest_id").asInt());
                if (c == null || p.has("password") && !c.password.equals(p.get("password").asText())) return error(INVALID, "Invalid password");
                return ok("contest", st.contestJson(c, user));
            }
            if (key > 30 && !NAMES.containsValue(key)) return ok();
            if (user == null) return error(NOT_LOGGED_IN, "Please log in");
            ObjectNode u = st.users.get(user);
            switch (key) {
                case 3:
                case 28: {
                    boolean subscribe = p.has("subscribe") ? p.get("subscribe").asBoolean() : rid != 28;
                    ObjectNode data = obj("data", obj("profile", M.createArrayNode().add(st.profile(u))));
                    if (subscribe) data.put("subid", subid = "S" + user + "-" + sid);
                    return new Object[]{0, data};
                }
                case 4:
                    return ok("details", st.profile(u));
                case 8:
                case 15:
                    return ok("balance", u.path("balance").asDouble(), "casino_balance", obj("balance", u.path("casino_balance").asDouble()));
                case 5:
                    return updateUser(u, p);
                case 6: {
                    if (!u.get("password").asText().equals(text(p, "old_password", "old", "password"))) return ok("result", -1, "result_text", "Wrong current password");
                    String password = text(p, "new_password", "new");
                    if (password == null || password.isEmpty()) return ok("result", -1, "result_text", "Enter a new password");
                    u.put("password", password);
                    return ok("auth_token", st.newToken(st.authTokens, user), "user_id", String.valueOf(user), "msg", "Password changed");
                }
                case 9:
                case 11:
                    return history(u, key == 9 ? "main" : "casino", p);
                case 12:
                    return transfer(u, p);
                case 19: {
                    ObjectNode limits = obj();
                    u.path("limits").fields().forEachRemaining(e -> limits.set(e.getKey(), e.getValue()));
                    return ok("details", limits);
                }
                case 20: {
                    ObjectNode limits = obj();
                    for (String k : new String[]{"max_day_deposit", "max_week_deposit", "max_month_deposit"}) {
                        String v = text(p, k);
                        if (v == null || !v.matches("\\d+(\\.\\d+)?")) return ok("result", 1, "details", "Enter the limits as amounts");
                        limits.put(k, v);
                    }
                    u.set("limits", limits);
                    return ok("result", "OK");
                }
                case 21: {
                    LocalDateTime now = LocalDateTime.now();
                    JsonNode months = find(p, "months"), years = find(p, "years");
                    if (months == null && years == null) return ok("result", 1, "details", "Choose a period");
                    LocalDateTime until = years != null ? now.plusYears(years.asLong()) : now.plusMonths(months.asLong());
                    u.put("excluded_until", State.epoch(until));
                    return ok("result", "OK");
                }
                case 22:
                case 23:
                    return messages(u, key == 22);
                case 24: {
                    String id = text(p, "message_id", "id");
                    st.messages.stream().filter(m -> m.get("id").asText().equals(id) && m.get("to").asInt() == user).forEach(m -> m.put("read", true));
                    return ok("result", 0);
                }
                case 25: {
                    String subject = text(p, "subject"), body = text(p, "body", "text", "message");
                    if (subject == null || subject.isBlank() || body == null || body.isBlank()) return ok("result", 1, "details", "Fill in the subject and text");
                    st.addMessage(user, 0, subject, body, System.currentTimeMillis() / 1000, false);
                    return ok("result", 0);
                }
                case 27: {
                    String code = String.valueOf(1000 + new Random().nextInt(9000));
                    u.put("phone_code", code);
                    st.addMessage(0, user, "Verification code", "<p>Your verification code is " + code + ".</p>", System.currentTimeMillis() / 1000, true);
                    return ok("result", 0);
                }
                case 26: {
                    String code = text(p, "code", "verification_code");
                    if (code == null || !code.equals(u.path("phone_code").asText(null))) return error(INVALID, "Invalid verification code");
                    u.put("verified", true).remove("phone_code");
                    return ok("result", 0);
                }
                case 84:
                    return buddyTransfer(u, p);
                case 98:
                case 99:
                    return subscriptions(u, p, key == 99);
                case 134:
                    return ok("details", u.path("bank").isMissingNode() ? obj() : u.get("bank"));
            }
            return ok();
        }

        private Object[] login(JsonNode p) {
            ObjectNode u = st.userByLogin(text(p, "username", "login", "email", "user_name"));
            if (u == null || !u.get("password").asText().equals(text(p, "password"))) return error(BAD_LOGIN, "Invalid username or password");
            if (excluded(u)) return error(EXCLUDED, "This account is self-excluded");
            user = u.get("id").asInt();
            return ok("auth_token", st.newToken(st.authTokens, user), "user_id", user);
        }

        private Object[] register(JsonNode p) {
            String username = text(p, "username", "user_name", "login"), email = text(p, "email"), password = text(p, "password");
            if (username == null || username.isBlank() || email == null || email.isBlank() || password == null || password.isBlank()) {
                return ok("result", "FAILED", "result_text", "Fill in the user name, e-mail and password");
            }
            if (st.userByLogin(username) != null || st.userByLogin(email) != null) return ok("result", "FAILED", "result_text", "This user name or e-mail is taken");
            int id = st.next() + 2000;
            ObjectNode u = obj("id", id, "username", username, "email", email, "password", password, "balance", 0, "casino_balance", 0,
                    "currency", text(p, "currency_name", "currency"), "first_name", text(p, "first_name"), "last_name", text(p, "last_name"),
                    "gender", text(p, "gender"), "birth_date", text(p, "birth_date"), "address", text(p, "address"), "city", text(p, "city"),
                    "country_code", text(p, "country_code"), "country_name", text(p, "country_name", "country"),
                    "phone", text(p, "contact_number", "phone", "phone_number"), "subscribe_to_email", find(p, "subscribe", "subscribe_to_email") != null
                            && find(p, "subscribe", "subscribe_to_email").asBoolean());
            if (u.get("currency").isNull()) u.remove("currency");
            st.users.put(id, u);
            JsonNode ticket = st.data.get("promoCodes").get(String.valueOf(text(p, "promo_code")).trim().toUpperCase());
            if (ticket != null) {
                u.withArray("promo_used").add(text(p, "promo_code").trim().toUpperCase());
                u.with("tickets").put(ticket.asText(), 1);
            }
            return ok("result", "OK");
        }

        /** The one argument of the client's builder may be the e-mail or user name; a separate new password is set when given. */
        private Object[] resetPassword(JsonNode p) {
            String login = text(p, "email", "username", "login");
            ObjectNode u = st.userByLogin(login);
            String password = text(p, "new_password", "password");
            if (u == null && login == null) {
                u = st.userByLogin(password);
                if (u == null && user != null) u = st.users.get(user);
                else password = null;
            }
            if (u == null) return ok("result", "1", "details", "No user with this e-mail or user name");
            if (password != null && !password.isEmpty()) u.put("password", password);
            st.addMessage(0, u.get("id").asInt(), "Password reset", "<p>Your password was reset.</p>", System.currentTimeMillis() / 1000, true);
            return ok("result", "0");
        }

        private Object[] updateUser(ObjectNode u, JsonNode p) {
            if (!u.get("password").asText().equals(text(p, "password"))) return ok("result", "1", "details", "Wrong password");
            for (String k : new String[]{"address", "city", "country_code", "country_name", "phone"}) {
                String v = text(p, k);
                if (v != null) u.put(k, v);
            }
            return ok("result", "OK");
        }

        private Object[] history(ObjectNode u, String wallet, JsonNode p) {
            long from = find(p, "from_date") == null ? 0 : find(p, "from_date").asLong(), to = find(p, "to_date") == null ? Long.MAX_VALUE : find(p, "to_date").asLong();
            JsonNode type = find(p, "type");
            List<ObjectNode> list = st.transactions.stream().filter(t -> t.get("user").asInt() == user && t.get("wallet").asText().equals(wallet)
                            && t.get("time").asLong() >= from && t.get("time").asLong() <= to && (type == null || t.get("type").asInt() == type.asInt()))
                    .sorted(Comparator.comparingLong((ObjectNode t) -> -t.get("time").asLong()))
                    .map(t -> obj("amount", String.valueOf(t.get("amount").asDouble()), "balance", String.valueOf(t.get("balance").asDouble()),
                            "date_time", t.get("time").asText(), "operation_name", t.get("op"), "game", "Fantasy", "round", ""))
                    .collect(Collectors.toList());
            return ok("history", arr(list));
        }

        private Object[] transfer(ObjectNode u, JsonNode p) {
            double amount = find(p, "amount") == null ? 0 : find(p, "amount").asDouble();
            String from = String.valueOf(text(p, "from", "from_product", "from_wallet")), to = String.valueOf(text(p, "to", "to_product", "to_wallet"));
            String source = from.equalsIgnoreCase("Casino") ? "casino" : from.equalsIgnoreCase("Sport") ? "main" : null;
            String target = to.equalsIgnoreCase("Casino") ? "casino" : to.equalsIgnoreCase("Sport") ? "main" : null;
            if (source == null || target == null || source.equals(target)) return ok("result", "1", "details", "Choose two different wallets");
            if (amount <= 0) return ok("result", "1", "details", "Enter an amount");
            if (State.wallet(u, source) < amount) return ok("result", "2", "details", "Not enough money");
            st.move(u, source, -amount, State.TRANSFER, "Transfer to " + to);
            st.move(u, target, amount, State.TRANSFER, "Transfer from " + from);
            return ok("result", "0");
        }

        private Object[] buddyTransfer(ObjectNode u, JsonNode p) {
            ObjectNode to = st.userByLogin(text(p, "to_user"));
            double amount = find(p, "amount") == null ? 0 : find(p, "amount").asDouble();
            if (to == null || to == u) return ok("result", "1", "details", "No such user");
            if (amount <= 0 || State.wallet(u, "main") < amount) return ok("result", "2", "details", "Not enough money");
            st.move(u, "main", -amount, State.TRANSFER, "Transfer to " + to.get("username").asText());
            st.move(to, "main", amount, State.TRANSFER, "Transfer from " + u.get("username").asText());
            return ok("result", "0");
        }

        /** Notification flags: each by its profile key or the key without "subscribe_to_"; 99 (profile settings) needs the password. */
        private Object[] subscriptions(ObjectNode u, JsonNode p, boolean needsPassword) {
            if (needsPassword && !u.get("password").asText().equals(text(p, "password"))) return ok("result", 1, "details", "Wrong password");
            ObjectNode changed = obj();
            for (String flag : FLAGS) {
                JsonNode v = find(p, flag, flag.substring("subscribe_to_".length()));
                if (v != null) {
                    u.put(flag, v.asBoolean());
                    changed.put(flag, v.asBoolean());
                }
            }
            if (changed.size() > 0) st.push(u, changed);
            return ok("result", 0, "details", "");
        }

        private Object[] messages(ObjectNode u, boolean inbox) {
            List<ObjectNode> list = new ArrayList<>();
            st.messages.stream().filter(m -> m.get(inbox ? "to" : "from").asInt() == user).sorted(Comparator.comparingLong(m -> -m.get("time").asLong()))
                    .forEach(m -> list.add(obj("id", m.get("id").asText(), "subject", m.get("subject"), "body", m.get("body"), "date", m.get("time"),
                            "checked", m.get("info").asBoolean() ? null : !inbox || m.get("read").asBoolean(), "info", m.get("info"))));
            return ok("messages", arr(list));
        }
    }
}
