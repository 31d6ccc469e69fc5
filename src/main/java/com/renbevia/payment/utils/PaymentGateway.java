package com.renbevia.payment.utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.fasterxml.jackson.databind.JsonNode;
import com.renbevia.payment.IPaymentSystemHandler;
import com.renbevia.payment.entities.ActionType;
import com.renbevia.payment.entities.DepositFields;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request to the payment service at baseUrl, answered to the handler on the UI thread. The
 * request is a JSON object POSTed to baseUrl + "methods" (the list of deposit or withdraw methods)
 * or baseUrl + "submit" (a deposit, or a step of a withdrawal, with the form under "fields"). The
 * answer is a JSON object whose "status" is null, or else an error told by "message": a list
 * answer holds "methods"; a form answer holds the second step of a withdrawal ("step" and
 * "fields"), the payment page ("method", "action", "fields"), a fee to confirm ("feeConfirmation",
 * "confirmationMessage"), or else only the "message" of a request that is done.
 */
public class PaymentGateway extends AsyncTask<ActionType, Void, Object> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String baseUrl;
    private final IPaymentSystemHandler handler;
    private final JsonParserPayment parser;
    private final Map<String, Object> request = new LinkedHashMap<>();
    private ActionType action;

    /**
     * Asks for the methods of paymentType ("DEPOSIT" or "WITHDRAW"), run with no action.
     */
    public PaymentGateway(String baseUrl, IPaymentSystemHandler handler, int userId, int siteId, String currency,
                          String countryCode, String paymentType, ActionType action, String lang, Context context,
                          boolean operatorIntegration, String partnerSharedKey) {
        this.baseUrl = baseUrl;
        this.handler = handler;
        this.action = action;
        parser = new JsonParserPayment(context);
        request.put("userId", userId);
        request.put("siteId", siteId);
        request.put("currency", currency);
        request.put("country", countryCode);
        request.put("type", paymentType);
        request.put("lang", lang);
        request.put("operatorIntegration", operatorIntegration);
    }

    /**
     * Sends the form of method paymentSystemId, run with its action. The payment page goes back to
     * returnUrl when it is done.
     */
    public PaymentGateway(String baseUrl, IPaymentSystemHandler handler, int userId, int siteId, String currency,
                          Map<String, String> fields, String lang, int paymentSystemId, String returnUrl,
                          String paymentType, String authToken, String clientId, Context context,
                          boolean operatorIntegration, String partnerSharedKey) {
        this(baseUrl, handler, userId, siteId, currency, null, paymentType, null, lang, context, operatorIntegration,
                partnerSharedKey);
        request.put("paymentSystemId", paymentSystemId);
        request.put("returnUrl", returnUrl);
        request.put("authToken", authToken);
        request.put("clientId", clientId);
        request.put("fields", fields);
    }

    public PaymentGateway(String baseUrl, IPaymentSystemHandler handler, int userId, int siteId, String currency,
                          Map<String, String> fields, String lang, int paymentSystemId, String returnUrl,
                          String paymentType, String authToken, Context context, boolean operatorIntegration,
                          String partnerSharedKey) {
        this(baseUrl, handler, userId, siteId, currency, fields, lang, paymentSystemId, returnUrl, paymentType,
                authToken, null, context, operatorIntegration, partnerSharedKey);
    }

    /**
     * The payment page's form data: "key=value" pairs joined by "&", keys and values URL-encoded. The callers
     * pass the page's method, "post".
     */
    public static String getPaymentPageData(List<DepositFields> fields, String method) {
        StringBuilder data = new StringBuilder();
        for (DepositFields field : fields) {
            if (data.length() > 0) {
                data.append('&');
            }
            data.append(Uri.encode(field.getKey())).append('=').append(Uri.encode(field.getValue()));
        }
        return data.toString();
    }

    /**
     * The answer as a JsonNode, or the text of the failure.
     */
    @Override
    protected Object doInBackground(ActionType... actions) {
        if (actions.length > 0) {
            action = actions[0];
        }
        try {
            Request call = new Request.Builder()
                    .url(baseUrl + (action == ActionType.GET_PAYMENT_LIST ? "methods" : "submit"))
                    .post(RequestBody.create(JSON, parser.toJson(request)))
                    .build();
            try (Response response = new OkHttpClient().newCall(call).execute()) {
                if (!response.isSuccessful()) {
                    return response.code() + " " + response.message();
                }
                return parser.readAnswer(response.body().string());
            }
        } catch (IOException e) {
            return String.valueOf(e.getMessage());
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (!(result instanceof JsonNode)) {
            handler.paymentError((String) result);
            return;
        }
        JsonNode answer = (JsonNode) result;
        if (answer.hasNonNull("status")) {
            handler.paymentError(answer.path("message").asText());
        } else if (action == ActionType.GET_PAYMENT_LIST) {
            handler.drawPaymentMethods(parser.getPaymentMethods(answer));
        } else if (answer.has("step") || answer.has("action") || answer.path("feeConfirmation").asBoolean()) {
            handler.drawPaymentMethodFields(parser.getPaymentFields(answer));
        } else {
            handler.paymentFinish(answer.path("message").asText());
        }
    }
}
