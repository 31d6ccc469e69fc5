package com.renbevia.payment.utils;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.renbevia.fantasysports.R;
import com.renbevia.payment.entities.DepositPaymentFields;
import com.renbevia.payment.entities.PaymentMethod;
import com.renbevia.payment.entities.WithdrawSecondStepFields;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the payment service's JSON into payment entities. The Context gives the texts of the
 * methods that the app adds itself.
 */
public class JsonParserPayment {
    /**
     * The id by which the withdraw screen tells the buddy-to-buddy transfer from the service's
     * methods.
     */
    private static final int BUDDY_TO_BUDDY_ID = 9999;

    private final Context context;
    private final ObjectMapper mapper = new ObjectMapper();

    public JsonParserPayment(Context context) {
        this.context = context;
    }

    /**
     * The transfer to another user, as a withdraw method: the recipient's user name in one text
     * field (row 0, sent as "to_user"), then the amount row (row 1). It has no icon and no limits.
     */
    public PaymentMethod getBuddyToBuddyData() {
        ObjectNode method = mapper.createObjectNode()
                .put("paymentSystem_id", BUDDY_TO_BUDDY_ID)
                .put("name", context.getString(R.string.wallet_info_tab_transfer))
                .put("hasAmount", true)
                .put("amountFieldTitle", context.getString(R.string.payment_amount));
        method.putArray("fields").addObject()
                .put("key", "to_user")
                .put("title", context.getString(R.string.acc_username))
                .put("type", "text");
        return mapper.convertValue(method, PaymentMethod.class);
    }

    public JsonNode readAnswer(String json) throws IOException {
        return mapper.readTree(json);
    }

    public String toJson(Map<String, Object> request) throws IOException {
        return mapper.writeValueAsString(request);
    }

    /**
     * The "methods" of a list answer, in a list that may be added to.
     */
    public List<PaymentMethod> getPaymentMethods(JsonNode answer) {
        List<PaymentMethod> methods = new ArrayList<>();
        for (JsonNode method : answer.path("methods")) {
            methods.add(mapper.convertValue(method, PaymentMethod.class));
        }
        return methods;
    }

    /**
     * A form answer: the second step of a withdrawal when it names its "step", else the payment
     * page or the fee to confirm.
     */
    public Object getPaymentFields(JsonNode answer) {
        Class<?> type = answer.has("step") ? WithdrawSecondStepFields.class : DepositPaymentFields.class;
        return mapper.convertValue(answer, type);
    }
}
