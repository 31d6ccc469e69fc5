package com.renbevia.payment.entities;

/**
 * The side of the wallet a request is for; its name is the value sent as "type".
 */
public enum PaymentType {
    DEPOSIT,
    WITHDRAW
}
