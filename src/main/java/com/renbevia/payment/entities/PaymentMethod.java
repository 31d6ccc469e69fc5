package com.renbevia.payment.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A deposit or withdraw method of the payment service. paymentSystem_id is unique: the screens use
 * it as a view id, and 9999 is the buddy-to-buddy transfer. With hasAmount the screen adds an
 * amount row titled amountFieldTitle after the method's own fields. minAmount and maxAmount bound
 * the amount when both are given. With hasActiveRequest a withdrawal of this method waits for the
 * code that is sent to verifyRequestUrl with activeRequestMethod.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentMethod {

    @JsonProperty("paymentSystem_id")
    private int paymentSystem_id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("paymentSystemIconUrl")
    private String paymentSystemIconUrl;

    @JsonProperty("infoText")
    private String infoText;

    @JsonProperty("minAmount")
    private String minAmount;

    @JsonProperty("maxAmount")
    private String maxAmount;

    @JsonProperty("hasActiveRequest")
    private boolean hasActiveRequest;

    @JsonProperty("verifyRequestUrl")
    private String verifyRequestUrl;

    @JsonProperty("activeRequestMethod")
    private String activeRequestMethod;

    @JsonProperty("fields")
    private List<PaymentField> fields = new ArrayList<>();

    @JsonProperty("hasAmount")
    private boolean hasAmount;

    @JsonProperty("amountFieldTitle")
    private String amountFieldTitle;

    public int getPaymentSystem_id() {
        return paymentSystem_id;
    }

    public int getPaymentSystemId() {
        return paymentSystem_id;
    }

    public String getName() {
        return name;
    }

    public List<PaymentField> getFields() {
        return fields;
    }

    public boolean isHasAmount() {
        return hasAmount;
    }

    public String getAmountFieldTitle() {
        return amountFieldTitle;
    }

    public String getPaymentSystemIconUrl() {
        return paymentSystemIconUrl;
    }

    /**
     * HTML.
     */
    public String getInfoText() {
        return infoText;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public boolean isHasActiveRequest() {
        return hasActiveRequest;
    }

    public String getVerifyRequestUrl() {
        return verifyRequestUrl;
    }

    public String getActiveRequestMethod() {
        return activeRequestMethod;
    }
}
