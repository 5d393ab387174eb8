// Stand-in for android-maps-utils' ClusterManager: the Maps SDK it builds on can't be used here (no Play
// services on the device); the map screen only declares a field of this type.
package com.google.maps.android.clustering;

public class ClusterManager<T extends ClusterItem> {
}
