/*
 * Holds three payment-provider key strings as public static, non-final fields that any code can
 * read or reassign.
 */
package com.brarera.Keys;

public class Keys {
    static public String STRIPE_KEY_LIVE = "YOUR_STRIPE_LIVE_PUBLISHABLE_KEY";
    static public String STRIPE_KEY_TEST = "YOUR_STRIPE_TEST_PUBLISHABLE_KEY";
    static public String PAYPAL_KEY_TEST = "YOUR_PAYPAL_TEST_CLIENT_ID";
}
