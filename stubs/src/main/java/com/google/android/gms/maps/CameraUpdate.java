// Stand-in for Google Maps' CameraUpdate (play-services-maps): the Maps SDK can't be used here (no Play
// services on the device); a change that the GoogleMap stand-in applies to its camera position.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    abstract CameraPosition apply(CameraPosition current);
}
