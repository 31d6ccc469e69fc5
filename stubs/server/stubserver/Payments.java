/*
 * Stand-in for the payment service and its payment page (test code only), under
 * payment.payment_system_base_url: "methods" lists the deposit or withdraw methods with their
 * fields, "submit" takes a deposit (answered with its payment page) or the two withdraw steps (the
 * second one holds the request until its code comes), "page" is the payment page that sends the
 * app back to its return URL with status=ok|cancelled|fail, "verify" confirms a pending withdrawal
 * by the code sent to the inbox. Parameters may come as query, form or JSON (the app's gateway
 * POSTs JSON with the form under "fields"). The page answers unpaid (cancelled) unless a test
 * switches the stand-in to paid (StubServer.setPaid).
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static stubserver.State.M;
import static stubserver.State.arr;
import static stubserver.State.obj;

/**
 * Each call reads its parameters from the query and body first, then holds the shared State's lock
 * for the whole action, so request records in st.payments, wallets and the inbox never change
 * halfway through a Rest call, which locks the same object. A deposit record starts as pending and
 * is settled on the payment page. A withdrawal record starts as a draft, becomes pending with a
 * code from 1000 to 9999 in the second step, and is then settled by verify, which checks the
 * wallet again before moving money. A user is found by an auth token first and by a numeric id
 * second. Parameter names match whatever their case or underscores. An unknown user or method, an
 * amount outside the method's min and max, or a field that fails its regexp is answered with HTTP
 * 200 and status "error".
 */
class Payments {
    private final State st;

    Payments(State st) {
        this.st = st;
    }

    MockResponse handle(RecordedRequest req, String action) {
        Map<String, String> p = params(req);
        synchronized (st) {
            switch (action) {
                case "methods":
                    return methods(p);
                case "submit":
                    return submit(p);
                case "page":
                    return page(p);
                case "verify":
                    return verify(p);
                case "return":
                    return new MockResponse().setHeader("Content-Type", "text/html").setBody("<html><body>Payment finished.</body></html>");
            }
            return new MockResponse().setResponseCode(404);
        }
    }

    /** Query, then form or JSON body; a JSON object value (e.g. "fields") is merged in too. */
    private static Map<String, String> params(RecordedRequest req) {
        Map<String, String> p = new LinkedHashMap<>();
        HttpUrl url = req.getRequestUrl();
        for (int i = 0; i < url.querySize(); i++) p.put(url.queryParameterName(i), url.queryParameterValue(i));
        String body = req.getBody().readUtf8().trim();
        if (body.startsWith("{")) {
            try {
                M.readTree(body).fields().forEachRemaining(e -> {
                    if (e.getValue().isObject()) e.getValue().fields().forEachRemaining(f -> p.put(f.getKey(), f.getValue().asText()));
                    else p.put(e.getKey(), e.getValue().asText());
                });
            } catch (Exception ignored) {
                // not JSON after all: no body parameters
            }
        } else if (!body.isEmpty()) {
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return p;
    }

    /** A parameter under any of the names, whatever their case and underscores. */
    private static String get(Map<String, String> p, String... names) {
        for (String name : names) {
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (e.getKey().replace("_", "").equalsIgnoreCase(name.replace("_", ""))) return e.getValue();
            }
        }
        return null;
    }

    private ObjectNode user(Map<String, String> p) {
        Integer byToken = st.authTokens.get(String.valueOf(get(p, "authToken", "passwordHash", "token")));
        if (byToken != null) return st.users.get(byToken);
        String id = get(p, "userId", "uniqueId", "clientId");
        return id != null && id.matches("\\d+") ? st.users.get(Integer.parseInt(id)) : null;
    }

    private static MockResponse answer(JsonNode body) {
        return Rest.json(200, body);
    }

    private static MockResponse error(String message) {
        return answer(obj("status", "error", "message", message));
    }

    private static boolean withdraw(Map<String, String> p) {
        return "WITHDRAW".equalsIgnoreCase(get(p, "type", "paymentType"));
    }

    private JsonNode method(boolean withdraw, String id) {
        for (JsonNode m : st.data.at(withdraw ? "/payment/withdraw" : "/payment/deposit")) if (m.get("id").asText().equals(id)) return m;
        return null;
    }

    private ObjectNode request(String id) {
        for (ObjectNode r : st.payments) if (r.get("id").asText().equals(id)) return r;
        return null;
    }

    private MockResponse methods(Map<String, String> p) {
        ObjectNode u = user(p);
        if (u == null) return error("Unknown user");
        boolean withdraw = withdraw(p);
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode m : st.data.at(withdraw ? "/payment/withdraw" : "/payment/deposit")) {
            int id = m.get("id").asInt();
            boolean active = st.payments.stream().anyMatch(r -> r.get("user").equals(u.get("id")) && r.get("method").asInt() == id
                    && r.get("state").asText().equals("pending") && r.get("type").asText().equals("WITHDRAW"));
            List<ObjectNode> fields = new ArrayList<>();
            m.get("fields").forEach(f -> fields.add(((ObjectNode) f.deepCopy()).put("value", "")));
            list.add(obj("paymentSystem_id", id, "paymentSystemId", id, "name", m.get("name"), "paymentSystemIconUrl", st.base + "images/payment/" + id + ".png",
                    "hasAmount", true, "amountFieldTitle", "Amount", "infoText", m.path("info").asText(""), "minAmount", m.get("min"),
                    "maxAmount", m.get("max"), "fields", arr(fields), "hasActiveRequest", active, "verifyRequestUrl", st.base + "payment/verify",
                    "activeRequestMethod", id));
        }
        return answer(obj("status", null, "methods", arr(list)));
    }

    /** A deposit, or a withdrawal's first step (no "step") and second step ("step"=2, then "confirmed"=1 after the fee question). */
    private MockResponse submit(Map<String, String> p) {
        ObjectNode u = user(p);
        if (u == null) return error("Unknown user");
        boolean withdraw = withdraw(p);
        JsonNode m = method(withdraw, get(p, "paymentSystemId", "paymentSystem_id", "method"));
        if (m == null) return error("Unknown payment method");
        String returnUrl = get(p, "returnUrl");
        if (returnUrl == null || returnUrl.isEmpty()) returnUrl = st.base + "payment/return";
        if (withdraw && "2".equals(get(p, "step"))) return secondStep(u, p);
        String text = get(p, "amount");
        double amount = text != null && text.matches("\\d+(\\.\\d+)?") ? Double.parseDouble(text) : 0;
        if (amount < m.get("min").asDouble() || amount > m.get("max").asDouble()) {
            return error("The amount must be from " + m.get("min").asText() + " to " + m.get("max").asText());
        }
        for (JsonNode f : m.get("fields")) {
            String v = get(p, f.get("key").asText()), regexp = f.path("regexp").asText("");
            if (v == null || v.isEmpty() || !regexp.isEmpty() && !v.matches(regexp)) return error("Invalid " + f.get("title").asText());
        }
        ObjectNode r = obj("id", String.valueOf(st.next()), "user", u.get("id"), "type", withdraw ? "WITHDRAW" : "DEPOSIT", "method", m.get("id"),
                "amount", amount, "fee", m.path("fee").asDouble(), "state", withdraw ? "draft" : "pending");
        if (!withdraw) {
            String over = overLimit(u, amount);
            if (over != null) return error("This deposit is over your " + over + " deposit limit");
            st.payments.add(r);
            return pageFields(r, returnUrl);
        }
        if (State.wallet(u, "main") < amount + r.get("fee").asDouble()) return error("Not enough money");
        st.payments.add(r);
        List<ObjectNode> banks = new ArrayList<>();
        for (JsonNode b : st.data.at("/payment/banks")) banks.add(obj("key", b.get(0), "title", b.get(1)));
        return answer(obj("status", null, "step", 2, "fields", arr(List.of(
                obj("key", "step", "label", "", "type", "hidden", "value", "2"),
                obj("key", "request", "label", "", "type", "hidden", "value", r.get("id")),
                obj("key", "amount", "label", "Amount", "type", "number", "value", text),
                obj("key", "bank", "label", "Bank", "type", "select", "value", "", "opts", arr(banks))))));
    }

    private MockResponse secondStep(ObjectNode u, Map<String, String> p) {
        ObjectNode r = request(String.valueOf(get(p, "request")));
        if (r == null || !r.get("user").equals(u.get("id")) || !r.get("state").asText().equals("draft")) return error("Unknown withdrawal request");
        double fee = r.get("fee").asDouble();
        if (fee > 0 && !"1".equals(get(p, "confirmed"))) {
            return answer(obj("status", null, "feeConfirmation", true, "fields", List.of(), "confirmationMessage",
                    "A fee of " + fee + " " + st.currency(u) + " applies to this withdrawal of " + r.get("amount").asDouble() + ". Continue?"));
        }
        String code = String.valueOf(1000 + new Random().nextInt(9000));
        r.put("state", "pending").put("code", code).put("bank", get(p, "bank"));
        st.addMessage(0, u.get("id").asInt(), "Withdrawal code", "<p>The code of your withdrawal request is " + code + ".</p>",
                System.currentTimeMillis() / 1000, true);
        return answer(obj("status", null, "message", "Your withdrawal of " + r.get("amount").asDouble() + " " + st.currency(u)
                + " waits for the code sent to your inbox"));
    }

    private MockResponse pageFields(ObjectNode r, String returnUrl) {
        return answer(obj("status", null, "method", "get", "action", st.base + "payment/page", "feeConfirmation", false,
                "fields", arr(List.of(obj("key", "request", "value", r.get("id")), obj("key", "return_url", "value", returnUrl)))));
    }

    private String overLimit(ObjectNode u, double amount) {
        long now = System.currentTimeMillis() / 1000;
        String[][] limits = {{"max_day_deposit", "daily", "86400"}, {"max_week_deposit", "weekly", "604800"}, {"max_month_deposit", "monthly", "2592000"}};
        for (String[] l : limits) {
            double max = u.path("limits").path(l[0]).asDouble();
            double sum = st.transactions.stream().filter(t -> t.get("user").equals(u.get("id")) && t.get("type").asInt() == State.DEPOSIT
                    && t.get("time").asLong() >= now - Long.parseLong(l[2])).mapToDouble(t -> t.get("amount").asDouble()).sum();
            if (max > 0 && sum + amount > max) return l[1];
        }
        return null;
    }

    /** The payment page of a deposit: paid, it books the deposit and answers ok; unpaid, it answers cancelled. */
    private MockResponse page(Map<String, String> p) {
        ObjectNode r = request(String.valueOf(get(p, "request")));
        String returnUrl = get(p, "return_url", "returnUrl"), status;
        if (returnUrl == null || returnUrl.isEmpty()) returnUrl = st.base + "payment/return";
        if (r == null || !r.get("state").asText().equals("pending")) {
            status = "fail";
        } else if (!st.paid) {
            if (r.get("type").asText().equals("DEPOSIT")) r.put("state", "cancelled");
            status = "cancelled";
        } else {
            status = complete(r) ? "ok" : "fail";
        }
        String target = returnUrl + (returnUrl.contains("?") ? "&" : "?") + "status=" + status;
        return new MockResponse().setResponseCode(302).setHeader("Location", target).setHeader("Content-Type", "text/html")
                .setBody("<html><body><a href=\"" + target + "\">Back to the app</a></body></html>");
    }

    private boolean complete(ObjectNode r) {
        ObjectNode u = st.users.get(r.get("user").asInt());
        double amount = r.get("amount").asDouble(), fee = r.get("fee").asDouble();
        if (r.get("type").asText().equals("DEPOSIT")) {
            st.move(u, "main", amount, State.DEPOSIT, "Deposit");
        } else {
            if (State.wallet(u, "main") < amount + fee) {
                r.put("state", "failed");
                return false;
            }
            st.move(u, "main", -amount, State.WITHDRAW, "Withdrawal");
            if (fee > 0) st.move(u, "main", -fee, State.WITHDRAW, "Withdrawal fee");
        }
        r.put("state", "done");
        return true;
    }

    private MockResponse verify(Map<String, String> p) {
        ObjectNode u = user(p);
        String code = get(p, "code");
        for (ObjectNode r : st.payments) {
            if (r.get("state").asText().equals("pending") && r.path("code").asText().equals(code) && (u == null || r.get("user").equals(u.get("id")))) {
                return complete(r) ? answer(obj("status", null, "message", "Your withdrawal is confirmed")) : error("Not enough money");
            }
        }
        return error("Invalid code");
    }
}
