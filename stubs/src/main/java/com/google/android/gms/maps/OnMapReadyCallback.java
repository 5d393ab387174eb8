// Stand-in for Google Maps' OnMapReadyCallback (play-services-maps): the Maps SDK can't be used here (no
// Play services on the device); SupportMapFragment's stand-in calls it with its GoogleMap.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
