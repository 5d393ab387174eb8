/*
 * Base activity that gets one high-accuracy current location from the fused location provider and
 * reports the result through hook methods that subclasses override. onCreate must run before
 * getLocation, since it creates the helpers and the location client. getLocation first checks that
 * location is enabled, then that fine or coarse permission is granted, and only then requests a
 * fix. A valid fix is stored in the public fields and passed to onGetLocation. A null or (0,0)
 * fix, a failed task, missing permission and disabled location each go to their own empty hook.
 */
package com.brarera;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.brarera.utils.LocationClass;
import com.brarera.utils.LocationHelper;

public class BaseActivity extends AppCompatActivity {

    /**
     * Stay 0.0 until a successful fix arrives, and keep the last fix after that.
     */
    public double latitude = 0.0;
    public double longitude = 0.0;

    LocationClass location;
    LocationHelper locationHelper;
    private FusedLocationProviderClient fusedLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses get the home layout unless they call setContentView again with their own.
        setContentView(R.layout.activity_home);

        location = new LocationClass(this);
        locationHelper = new LocationHelper(this);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    public void getLocation() {


        if (location.isLocationEnabled(this)) {

            // Getting the User Location Latitude and Longitude

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                onPermissionDisabled();
                return;
            }

            // This token never reports cancellation, so the request runs until the task succeeds
            // or fails.
            fusedLocationClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, new CancellationToken() {
                @NonNull
                @Override
                public CancellationToken onCanceledRequested(@NonNull OnTokenCanceledListener onTokenCanceledListener) {
                    return null;
                }

                @Override
                public boolean isCancellationRequested() {
                    return false;
                }
            }).addOnSuccessListener(this, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        // A fix of exactly (0.0, 0.0) is treated as bad data, not a real position,
                        // so the stored fields are left as they were.
                        if (location.getLatitude() == 0.0 && location.getLongitude() == 0.0) {
                            onGetLocationError();
                        } else {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            onGetLocation(new LatLng(latitude, longitude));
                        }
                    } else {
                        onGetLocationError();
                    }

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    onGetLocationFailure(e.getMessage());
                }
            });

        } else {
            onLocationDisabled();
        }
    }

    public void onLocationDisabled() {

    }

    public void onPermissionDisabled() {

    }

    public void onGetLocationError() {

    }

    public void onGetLocationFailure(String message) {

    }

    public void onGetLocation(LatLng location) {

    }

}
