package com.renbevia.payment;

import com.renbevia.payment.entities.PaymentMethod;

import java.util.List;

/**
 * The screen that a PaymentGateway answers. The gateway calls it on the UI thread.
 */
public interface IPaymentSystemHandler {
    /**
     * The methods of the service; the list may be added to.
     */
    void drawPaymentMethods(List<PaymentMethod> methods);

    /**
     * A DepositPaymentFields (the payment page to open, or a fee to confirm) or a
     * WithdrawSecondStepFields (the form of a withdrawal's second step).
     */
    void drawPaymentMethodFields(Object fields);

    void paymentError(String error);

    /**
     * The service's message when a request is done without a payment page.
     */
    void paymentFinish(String result);

    /**
     * The return URL that the payment page reached, with its status=ok|cancelled|fail.
     */
    void resultHandlerPayment(String result);
}
