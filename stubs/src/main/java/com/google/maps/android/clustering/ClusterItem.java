// Stand-in for android-maps-utils' ClusterItem: the Maps SDK it builds on can't be used here (no Play
// services on the device); the app's MarkerClusterItem implements it.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {

    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
