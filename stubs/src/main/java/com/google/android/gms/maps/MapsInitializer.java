// Stand-in for Google Maps' MapsInitializer (play-services-maps): the Maps SDK can't be used here (no Play
// services on the device) and the stand-in map needs no set-up, so initialize does nothing.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
