// Stand-in for Braintree Android v4's DataCollectorCallback: Braintree is a billing service and can't be
// used here; DataCollector's stand-in answers through it.
package com.braintreepayments.api;

public interface DataCollectorCallback {

    void onResult(String deviceData, Exception error);
}
