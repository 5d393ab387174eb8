/*
 * Shows stores on a map and opens a store's detail screen from its marker. onCreate shows a
 * non-cancelable progress dialog, calls getLocation(), reads theme and user fields from the stored
 * login session, and observes the store list. Each emitted store becomes a marker tagged with its
 * id. Location results recentre the camera, while location errors or failures dismiss the progress
 * dialog and show a retry dialog or a toast. Tapping a marker's info window fetches that store's
 * details using the current coordinates and passes them, with a distance in miles, to DetailsPage.
 */
package com.brarera.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.maps.android.clustering.ClusterManager;
import com.brarera.BaseActivity;
import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiResponses.PlotStoreModel;
import com.brarera.Model.Detailspageresponse.DetailsPageResponse;
import com.brarera.R;
import com.brarera.ViewModel.DetailspageViewModel;
import com.brarera.ViewModel.MapStoresViewModel;
import com.brarera.utils.LocationClass;
import com.brarera.utils.MarkerClusterItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapStoresActivity extends BaseActivity implements OnMapReadyCallback {
    LinearLayout laytop;
    ImageView back;
    Dialog m_Dialog;
    private GoogleMap m_googleMap;
    SupportMapFragment mapFragment;
    /**
     * Replaced wholesale on each store-list emission; the marker callbacks read it by index to get
     * the id they set as the tag.
     */
    List<PlotStoreModel.Datum> plotStoreModelArrayList = new ArrayList<>();
    MapStoresViewModel mapStoresViewModel;
    private ClusterManager<MarkerClusterItem> clusterManager;
    private List<MarkerClusterItem> items = new ArrayList<>();
    LocalDataStorage localDataStorage;
    String theme, appname, fundraisername, logo, splashscreenimage, token, usermail, username;
    DetailspageViewModel detailspageViewModel;
    LocationClass location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_stores);
        mapStoresViewModel = ViewModelProviders.of(this)
                .get(MapStoresViewModel.class);
        detailspageViewModel = ViewModelProviders.of(this)
                .get(DetailspageViewModel.class);
        // Results come back through the onGetLocation, onGetLocationError and onGetLocationFailure
        // overrides below, which use mapFragment, back and m_Dialog.
        getLocation();
        localDataStorage = new LocalDataStorage(this);
        location = new LocationClass(this);
        laytop = findViewById(R.id.laytop);
        back = findViewById(R.id.back);
        // Stays up until the store list arrives or a location error or failure dismisses it; being
        // non-cancelable, neither the back key nor a touch outside closes it.
        m_Dialog = new Dialog(this);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progressbar);
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        m_Dialog.show();
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // Must follow the creation of localDataStorage, which it reads, and precede the colour
        // call below, which needs theme set; Color.parseColor throws IllegalArgumentException for
        // a null or unparsable colour string.
        getconsumerdata();
        laytop.setBackgroundColor(Color.parseColor(theme));


        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                // Centres on whatever latitude and longitude hold when the map becomes ready, at
                // zoom 13 and a 45 degree tilt over 1000 ms; onGetLocation repeats the same move
                // once a location arrives.
                googleMap.animateCamera(CameraUpdateFactory
                        .newCameraPosition(CameraPosition.builder()
                                .target(new LatLng(latitude, longitude))
                                .zoom(13)
                                .bearing(0)
                                .tilt(45)
                                .build()), 1000, null);
                // Opening a marker's info window loads that store's details
                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {

                        // The tag is the store id set when the marker was added, so a click maps
                        // back to its store without searching the list.
                        getStoreData(marker.getTag().toString());
                    }
                });


            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each emission plots every store it contains; markers from earlier emissions are not
        // removed here.
        mapStoresViewModel.getstores(this).observe(MapStoresActivity.this, new Observer<PlotStoreModel>() {
            @Override
            public void onChanged(PlotStoreModel plotStoreModel) {
                m_Dialog.dismiss();
                plotStoreModelArrayList = plotStoreModel.getData();
                for (int i = 0; i < plotStoreModelArrayList.size(); i++) {
                    try {

                        // Coordinates are stored as [longitude, latitude]
                        Double latitude = plotStoreModelArrayList.get(i).getLocation().getCoordinates().get(1);
                        Double longitude = plotStoreModelArrayList.get(i).getLocation().getCoordinates().get(0);
                        String storename = plotStoreModelArrayList.get(i).getName();
                        // Copied into an effectively final local so the anonymous callback can
                        // capture it.
                        int finalI1 = i;
                        // Each store schedules its own map callback; the surrounding catch covers
                        // only this scheduling, not code that runs later inside onMapReady.
                        mapFragment.getMapAsync(new OnMapReadyCallback() {
                            @Override
                            public void onMapReady(GoogleMap googleMap) {
                                Marker marker = googleMap
                                        .addMarker(new MarkerOptions().position(
                                                new LatLng(Double.valueOf(latitude), Double.valueOf(longitude))).title(storename));
                                marker.setTag(plotStoreModelArrayList.get(finalI1).getId());


                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }


            }
        });
    }

    @Override
    public void onGetLocation(LatLng location) {
        super.onGetLocation(location);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                googleMap.animateCamera(CameraUpdateFactory
                        .newCameraPosition(CameraPosition.builder()
                                .target(new LatLng(latitude, longitude))
                                .zoom(13)
                                .bearing(0)
                                .tilt(45)
                                .build()), 1000, null);
            }
        });
    }

    @Override
    public void onGetLocationError() {
        // Posting through a view's queue runs the dismissal and the dialog on the main thread,
        // whichever thread reports the error.
        back.post(new Runnable() {
            @Override
            public void run() {
                m_Dialog.dismiss();
                locationErrorDialog();
            }
        });


    }

    @Override
    public void onGetLocationFailure(String errorMessage) {
        super.onGetLocationFailure(errorMessage);
        back.post(new Runnable() {
            @Override
            public void run() {
                m_Dialog.dismiss();
                Toast.makeText(MapStoresActivity.this, "Unable to fetch the current location\n" + errorMessage, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Retry cancels the dialog and calls getLocation again, which can end in another error dialog;
     * Cancel only closes it and requests nothing further.
     */
    public void locationErrorDialog() {
        String message = "Error getting location.";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton("Retry", (dialog, id) -> {
                    dialog.cancel();
                    getLocation();
                })
                .setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void getStoreData(String id) {

        // Sends the store id with the current latitude and longitude as strings; the response
        // supplies the distance in metres used below.
        detailspageViewModel.getdata(this, id, String.valueOf(latitude), String.valueOf(longitude)).observe(this, new Observer<DetailsPageResponse>() {
            @Override
            public void onChanged(DetailsPageResponse detailsPageResponse) {
                // For example 2500 metres gives 2500 × 0.000621371 = 1.5534 miles, which the #.##
                // format renders as 1.55; 1609.344 metres gives 0.9999998 and renders as 1.
                double meter = detailsPageResponse.getData().getInMeters();
                // Metres to miles
                float miles = (float) (meter * 0.000621371);
                DecimalFormat df = new DecimalFormat("#.##");
                Intent intent = new Intent(MapStoresActivity.this, DetailsPage.class);
                intent.putExtra("name", detailsPageResponse.getData().getName());
                intent.putExtra("address", detailsPageResponse.getData().getStreetAddress());
                intent.putExtra("city", detailsPageResponse.getData().getCity());
                intent.putExtra("state", detailsPageResponse.getData().getState());
                intent.putExtra("zip", detailsPageResponse.getData().getZip());
                intent.putExtra("navigate", "fav");
                intent.putExtra("distance", df.format(miles));
                intent.putExtra("fav_status", detailsPageResponse.getData().getIsFavourite());
                intent.putExtra("id", detailsPageResponse.getData().getId().toString());
                // Same [longitude, latitude] order as the store list, so index 0 goes to long and
                // index 1 to lat.
                intent.putExtra("long", detailsPageResponse.getData().getLocation().getCoordinates().get(0));
                intent.putExtra("lat", detailsPageResponse.getData().getLocation().getCoordinates().get(1));
                startActivity(intent);
            }
        });

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        m_googleMap = googleMap;
    }

    // Reads the stored login session and fills in the user's app and theme details
    public void getconsumerdata() {
        Gson gson = new Gson();
        // The session is a JSON array string; Gson parses it into a list of maps, which JSONArray
        // wraps as objects. Parsing happens outside the try, so malformed JSON throws out of this
        // method and out of onCreate.
        String json = localDataStorage.getloginsession().get("keylogin");
        ArrayList list = gson.fromJson(json, ArrayList.class);
        JSONArray jsonarray = new JSONArray(list);
        try {
            // Only the first entry is read. An empty array throws here and leaves every field
            // null but theme, which takes the default colour.
            JSONObject jsonObject = jsonarray.getJSONObject(0);
            // getString throws on the first missing key, so that field and every one after it stay
            // null.
            appname = jsonObject.getString("appname");
            fundraisername = jsonObject.getString("fundraisername");
            theme = jsonObject.getString("theme");
            splashscreenimage = jsonObject.getString("splashscreenimage");
            token = jsonObject.getString("token");
            usermail = jsonObject.getString("email");
            username = jsonObject.getString("name");
            logo = jsonObject.getString("logo");
            jsonObject.getString("refreshtoken");
        } catch (Exception e) {
            // No stored session, or a key missing before theme: the layouts' default colour.
            if (theme == null) theme = getString(R.color.green);
        }


    }
}
