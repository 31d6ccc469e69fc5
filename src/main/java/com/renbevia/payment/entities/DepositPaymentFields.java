package com.renbevia.payment.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The service's answer to a sent form: the payment page to open (action, its method "post" or
 * "get" and its fields), or, with feeConfirmation, a fee that the user must accept first. A status
 * means an error, told by message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DepositPaymentFields {

    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private String message;

    @JsonProperty("fields")
    private List<DepositFields> fields;

    @JsonProperty("method")
    private String method;

    @JsonProperty("action")
    private String action;

    @JsonProperty("feeConfirmation")
    private boolean feeConfirmation;

    @JsonProperty("confirmationMessage")
    private String confirmationMessage;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DepositFields> getFields() {
        return fields;
    }

    public String getMethod() {
        return method;
    }

    public String getAction() {
        return action;
    }

    public boolean isFeeConfirmation() {
        return feeConfirmation;
    }

    public String getConfirmationMessage() {
        return confirmationMessage;
    }
}
