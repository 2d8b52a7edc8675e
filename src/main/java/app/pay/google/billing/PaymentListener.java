/*
 * One-method callback; every value, the price included, arrives as a String.
 */
package app.pay.google.billing;

/**
 * Receives a consumed Google Play purchase: its signature, original JSON, order id, price and currency.
 */
public interface PaymentListener {
    void onSuccess(String signature, String purchaseData, String orderId, String price, String currency);
}
