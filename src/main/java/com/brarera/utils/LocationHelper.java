/*
 * Only keeps the Context it was built with; nothing here reads it.
 */
package com.brarera.utils;

import android.content.Context;

public class LocationHelper {
    Context context;

    public LocationHelper(Context context) {
        this.context = context;
    }
}
