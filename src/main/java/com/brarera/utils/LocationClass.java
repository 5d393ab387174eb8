/*
 * Location helpers that take the context on each call: a dialog that offers to open the system
 * location settings, a check that every permission in PERMISSIONS is granted, and a check whether
 * location services are on.
 */
package com.brarera.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.location.LocationManagerCompat;

public class LocationClass {
    Context context;

    String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    LocationManager locationManager;


    public LocationClass(Context context) {
        this.context = context;
    }

    /**
     * The dialog can't be dismissed by back or an outside touch; Yes opens the location source
     * settings screen and No just closes it.
     */
    public void OnGPS(Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Enable GPS").setCancelable(false).setPositiveButton("Yes", (dialog, id) -> {
            dialog.cancel();
            context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }).setNegativeButton("No", (dialog, id) -> dialog.cancel());
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Returns false at the first permission not granted; with a null context the loop is skipped
     * and true is returned.
     */
    public boolean Permission(Context context) {

        if (context != null && PERMISSIONS != null) {
            for (String permission : PERMISSIONS) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isLocationEnabled(Context mContext) {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return LocationManagerCompat.isLocationEnabled(locationManager);
    }
}
