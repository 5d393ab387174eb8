// Stand-in for Braintree Android v4's BraintreeClient: Braintree is a billing service and can't be used
// here, so this only keeps the context and client authorization the app's card and data clients take.
package com.braintreepayments.api;

import android.content.Context;

public class BraintreeClient {

    private final Context context;
    private final String authorization;

    public BraintreeClient(Context context, String authorization) {
        this.context = context;
        this.authorization = authorization;
    }
}
