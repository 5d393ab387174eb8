// Stand-in for Braintree Android v4's CardClient: Braintree is a billing service and can't be used here,
// so the app stays unpaid: tokenize answers (null, an Exception saying the card was declined) on the
// calling thread. Nothing in here approves a card; only test code may put an approving Gateway in
// CardClient.gateway.
package com.braintreepayments.api;

public class CardClient {

    /** Turns a card into a nonce or throws; the default one declines every card. */
    public interface Gateway {
        CardNonce tokenize(Card card) throws Exception;
    }

    public static final Gateway DECLINING = new Gateway() {
        @Override
        public CardNonce tokenize(Card card) throws Exception {
            throw new Exception("The card was declined (payments are not taken in this build)");
        }
    };

    /** The gateway every CardClient uses; test code may replace it (and should put DECLINING back). */
    public static Gateway gateway = DECLINING;

    private final BraintreeClient braintreeClient;

    public CardClient(BraintreeClient braintreeClient) {
        this.braintreeClient = braintreeClient;
    }

    public void tokenize(Card card, CardTokenizeCallback callback) {
        CardNonce nonce;
        try {
            nonce = gateway.tokenize(card);
        } catch (Exception e) {
            callback.onResult(null, e);
            return;
        }
        callback.onResult(nonce, null);
    }
}
