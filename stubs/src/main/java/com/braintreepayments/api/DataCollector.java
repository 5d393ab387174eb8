// Stand-in for Braintree Android v4's DataCollector: Braintree is a billing service and can't be used
// here; collectDeviceData answers, on the calling thread, a device-data JSON string
// {"correlation_id":"<random>"}.
package com.braintreepayments.api;

import android.content.Context;

import java.util.UUID;

public class DataCollector {

    private final BraintreeClient braintreeClient;

    public DataCollector(BraintreeClient braintreeClient) {
        this.braintreeClient = braintreeClient;
    }

    public void collectDeviceData(Context context, DataCollectorCallback callback) {
        String correlationId = UUID.randomUUID().toString().replace("-", "");
        callback.onResult("{\"correlation_id\":\"" + correlationId + "\"}", null);
    }
}
