package com.renbevia.payment.entities;

/**
 * What a PaymentGateway asks the payment service: the list of methods, or a form sent (a deposit,
 * or a step of a withdrawal).
 */
public enum ActionType {
    GET_PAYMENT_LIST,
    SEND_PAYMENT_FIELDS,
    SEND_PAYMENT_FIELDS_WITHDRAW
}
