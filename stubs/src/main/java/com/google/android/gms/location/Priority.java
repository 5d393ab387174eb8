// Stand-in for Google Play services' location Priority constants (play-services-location): Play services
// is not on the device here; only the constant the app passes is given.
package com.google.android.gms.location;

public final class Priority {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private Priority() {
    }
}
