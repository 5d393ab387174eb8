// Stand-in for Braintree Android v4's CardTokenizeCallback: Braintree is a billing service and can't be
// used here; CardClient's stand-in answers through it.
package com.braintreepayments.api;

public interface CardTokenizeCallback {

    void onResult(CardNonce cardNonce, Exception error);
}
