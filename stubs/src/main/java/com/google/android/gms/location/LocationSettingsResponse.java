// Stand-in for Google Play services' LocationSettingsResponse (play-services-location): Play services is
// not on the device here; the SettingsClient stand-in answers with this empty success value.
package com.google.android.gms.location;

public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
