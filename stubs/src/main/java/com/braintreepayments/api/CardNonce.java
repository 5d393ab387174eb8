// Stand-in for Braintree Android v4's CardNonce: Braintree is a billing service and can't be used here;
// the one-time payment token a CardClient.Gateway returns (only test code creates one).
package com.braintreepayments.api;

public class CardNonce {

    private final String string;

    public CardNonce(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}
