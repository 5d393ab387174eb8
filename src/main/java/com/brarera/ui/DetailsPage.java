/*
 * Shows one place: its name, address and distance come from the launching intent, a map marks its
 * coordinates, and its offers are fetched once the device location is known. onCreate sets up the
 * views and the map, reads the stored theme, starts the location lookup from the base class, then
 * reads the extras and wires the buttons. onGetLocation then calls showdata, which asks the view
 * model for the details and splits the offers into flagship and regular lists. The details
 * response also fills the phone number, the web links and the server's favourite flag, which the
 * call, link and favourite handlers read at tap time.
 */
package com.brarera.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.brarera.Adapters.OfferAdapter;
import com.brarera.Adapters.OfferAdapter1;
import com.brarera.BaseActivity;
import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiResponses.MarkFavResponse;
import com.brarera.Model.ApiResponses.RemoveFavResponse;
import com.brarera.Model.Detailspageresponse.DetailsPageResponse;
import com.brarera.Model.Detailspageresponse.Offer;
import com.brarera.Model.FlagshipModel;
import com.brarera.Model.RegualrModel;
import com.brarera.R;
import com.brarera.ViewModel.DetailspageViewModel;
import com.brarera.ViewModel.RefreshTokenViewModel;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailsPage extends BaseActivity implements OnMapReadyCallback {
    RecyclerView recyclerView, recyclerView2;
    OfferAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.LayoutManager layoutManager1;
    String name, id, navigate;
    ImageView backlay;
    String address;
    String state;
    String city;
    String zip, distance;
    TextView tv1, tv2, tv3;
    /**
     * Favourite state passed in by the caller; it only draws the star before the server's answer
     * redraws it.
     */
    boolean favstatus;
    ImageView starimage;
    Boolean favcheck;
    LinearLayout call_lay, retailerapplay, retaurentlay, addtofav_lay;
    LinearLayout direction_lay;
    String appname, theme, splashscreenimage, token;
    LocalDataStorage localDataStorage;
    LinearLayout laytop;
    DetailspageViewModel detailspageViewModel;
    TextView distancetv;
    LinearLayout enablelay;

    RefreshTokenViewModel refreshTokenViewModel;
    /**
     * Offers with isFlagship true, shown in recyclerView by OfferAdapter; the rest go to
     * offerArrayList_regular for recyclerView2 and OfferAdapter1.
     */
    List<FlagshipModel> offerArrayList_flagship;
    OfferAdapter1 adapter2;
    List<RegualrModel> offerArrayList_regular;
    List<Offer> offerList = new ArrayList<>();

    /**
     * Destination from the "lat" and "long" extras; Bundle.getDouble returns 0.0 when a key is
     * absent, which would put the marker at 0,0.
     */
    double to_latitude, to_longitude;
    private GoogleMap m_googleMap;

    String rest_url;

    private Boolean isPlaytore;
    private String playstoreUrl;
    /**
     * Server's favourite flag; it decides whether a tap on the favourite button adds or removes,
     * and the observers of those calls flip it.
     */
    boolean isFavstatus ;
    String mobile;
    String url;

    LinearLayout dismislay;

    /**
     * Passed to OfferAdapter together with rest_url, isPlaytore and playstoreUrl; it stays false
     * until the details response arrives.
     */
    private Boolean is_restaurant_com_store = false;
    Dialog dialog_location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_page);

        widgetinit();
        getconsumerdata();
        // showdata runs from the location callback and reads id, so that callback must come after
        // the extras below are read.
        getLocation();
        // theme comes from getconsumerdata just above, or from its fallback in the catch.
        laytop.setBackgroundColor(Color.parseColor(theme));
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        id = intent.getStringExtra("id");
        address = intent.getStringExtra("address");
        state = intent.getStringExtra("state");
        city = intent.getStringExtra("city");
        zip = intent.getStringExtra("zip");
        navigate = intent.getStringExtra("navigate");
        distance = intent.getStringExtra("distance");

        // getBoolean returns false when "fav_status" is absent, so the star then starts empty.
        favstatus = intent.getExtras().getBoolean("fav_status");

        to_latitude = intent.getExtras().getDouble("lat");
        to_longitude = intent.getExtras().getDouble("long");


        // The extra is shown as it is: a distance of "2.4" appears as "2.4 Mi", with no
        // conversion.
        distancetv.setText(distance+" Mi");

        clicks();
    }

    /**
     * Runs after the base class handles a location fix; showdata then queries the details with the
     * inherited latitude and longitude.
     */
    @Override
    public void onGetLocation(LatLng ltln) {
        super.onGetLocation(ltln);
        showdata();

    }

    @Override
    public void onGetLocationError() {
        // View.post queues the dialog on the main thread, where dialogs must be shown.
        distancetv.post(new Runnable() {
            @Override
            public void run() {
                locationErrorDialog();
            }
        });
    }

    @Override
    public void onGetLocationFailure(String message) {
        super.onGetLocationFailure(message);
        // The toast is posted to the main thread in the same way, with the base class's message on
        // a second line.
        distancetv.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DetailsPage.this, "Unable to fetch the current location\n" + message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button: Retry closes it and restarts
     * the lookup, which on success leads back to showdata, while Cancel leaves the page without
     * offers.
     */
    public void locationErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Error getting location.")
                .setCancelable(false)
                .setPositiveButton("Retry", ((di, vi) -> {
                    di.cancel();
                    getLocation();
                }))
                .setNegativeButton("Cancel", ((di, vi) -> {
                    di.cancel();
                }));
        AlertDialog alert = builder.create();
        alert.show();
    }


    public void showdata() {
        // Each emission rebuilds both adapters from the response, and the star is redrawn from the
        // server's isFavourite, replacing the one drawn from the intent in clicks.
        detailspageViewModel.getdata(DetailsPage.this, id,String.valueOf(latitude),String.valueOf(longitude)).observe(DetailsPage.this, new Observer<DetailsPageResponse>() {
            @Override
            public void onChanged(DetailsPageResponse detailsPageResponse) {
                is_restaurant_com_store = detailsPageResponse.getData().getIs_restaurant_com_store();

                isFavstatus = detailsPageResponse.getData().getIsFavourite();
                url = detailsPageResponse.getData().getUrl();
                rest_url = detailsPageResponse.getData().getRestaurant_com_url();
                mobile = detailsPageResponse.getData().getPhone();
                isPlaytore = detailsPageResponse.getData().getIs_app_link();
                playstoreUrl = detailsPageResponse.getData().getPlaystore_url();
                if (detailsPageResponse.getData().getIsFavourite())
                {
                    starimage.setImageDrawable(getResources().getDrawable(R.drawable.ic_star2));
                }else {
                    starimage.setImageDrawable(getResources().getDrawable(R.drawable.ic_star1));
                }
                // Offers are routed by isFlagship: true goes to the flagship list and false to the
                // regular one. For example, three offers flagged true, false, true yield two
                // flagship rows and one regular row.
                offerList = detailsPageResponse.getData().getOffers();

                for (int i = 0; i < offerList.size(); i++) {
                    FlagshipModel dm = new FlagshipModel();
                    RegualrModel rm = new RegualrModel();
                    if (offerList.get(i).getIsFlagship()) {
                        String type = offerList.get(i).getType();
                        String description = offerList.get(i).getDescription();
                        String title = offerList.get(i).getTitle();
                        boolean isFlagship = offerList.get(i).getIsFlagship();
                        int offer_id = offerList.get(i).getId();
                        String code = offerList.get(i).getPromoCode();
                        dm.setTitle(title);
                        dm.setDescp(description);
                        dm.setType(type);
                        dm.setFlagship(isFlagship);
                        dm.setPromoCode(code);
                        dm.setOffer_id(offer_id);
                        offerArrayList_flagship.add(dm);

                    } else {
                        String type = offerList.get(i).getType();
                        String description = offerList.get(i).getDescription();
                        String title = offerList.get(i).getTitle();
                        boolean isFlagship = offerList.get(i).getIsFlagship();
                        int offer_id = offerList.get(i).getId();
                        String code = offerList.get(i).getPromoCode();
                        rm.setTitle(title);
                        rm.setDescp(description);
                        rm.setType(type);
                        rm.setFlagship(isFlagship);
                        rm.setPromoCode(code);
                        rm.setOffer_id(offer_id);
                        offerArrayList_regular.add(rm);
                    }
                }
                LinearLayout flagsship_layout = findViewById(R.id.flagshiplay);
                LinearLayout offer_layout = findViewById(R.id.offerlay);
                // A section whose list is empty is hidden entirely rather than shown with no rows.
                if (offerArrayList_flagship.isEmpty()) {
                    flagsship_layout.setVisibility(View.GONE);
                }
                if (offerArrayList_regular.isEmpty()) {
                    offer_layout.setVisibility(View.GONE);
                }

                layoutManager = new LinearLayoutManager(DetailsPage.this, LinearLayoutManager.VERTICAL, false);
                // Integer.valueOf needs id to be a decimal string such as "42"; anything else
                // throws NumberFormatException inside this observer.
                adapter = new OfferAdapter(DetailsPage.this, offerArrayList_flagship, Integer.valueOf(id),distance, theme, is_restaurant_com_store, rest_url, isPlaytore, playstoreUrl);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);


                layoutManager1 = new LinearLayoutManager(DetailsPage.this, LinearLayoutManager.VERTICAL, false);
                // The regular adapter gets only distance and theme, without the restaurant and
                // store link values.
                adapter2 = new OfferAdapter1(DetailsPage.this, offerArrayList_regular, Integer.valueOf(id),distance, theme);
                recyclerView2.setLayoutManager(layoutManager1);
                recyclerView2.setAdapter(adapter2);

            }
        });
    }

    /**
     * Fills the header from the extras and attaches the button handlers. It runs once from
     * onCreate, before any details response, so the handlers read fields such as mobile and url at
     * tap time, not here.
     */
    public void clicks() {
        favcheck = favstatus;
        if (favstatus) {
            starimage.setImageResource(R.drawable.ic_star2);
        } else {
            starimage.setImageResource(R.drawable.ic_star1);
        }
        tv1.setText(name);
        // The parts are joined with bare commas: address "A", city "B", state "C" and zip "D" show
        // as "A,B,C,D".
        tv2.setText(address + "," + city + "," + state + "," + zip);
        tv3.setText(name);

        //calllay
        call_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // No number until the details response has set it.
                if (mobile == null) return;
                // Every non-digit is removed before dialling, so "(555) 010-0000" becomes
                // "5550100000". ACTION_DIAL only opens the dialer with the number filled in, so no
                // call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile.replaceAll("[^0-9]", "")));
                startActivity(intent);
            }
        });

        //direction_lay
        direction_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // With fine location granted, maps opens directions from the current coordinates
                // (saddr) to the place (daddr).
                if (checkPermission()) {
                        double default_lat = 0.0;
                        if (latitude == default_lat && longitude == default_lat) {
                        }
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?saddr="
                                        + latitude + "," + longitude
                                        + "&daddr=" + to_latitude + "," + to_longitude));
                        startActivity(intent);
                } else {
                    // Without permission, the custom dialog explains the need; its Enable button
                    // asks for ACCESS_FINE_LOCATION with request code 1 and then closes the
                    // dialog.
                    dialog_location.show();

                    // setOnClickListener replaces any earlier listener, so reattaching on each tap
                    // does not stack handlers.
                    enablelay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestPermission();
                            dialog_location.dismiss();

                        }
                    });
                    dismislay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog_location.dismiss();
                        }
                    });
                }


            }
        });

        //retaurentlay
        retaurentlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (rest_url!=null) {
                try {
                    // The URL object only checks the text: a value with no protocol, for example,
                    // throws MalformedURLException and shows the same toast as a null URL. The
                    // original string is what gets sent on.
                    URL url = new URL(rest_url);

                    Intent intent = new Intent(DetailsPage.this, WebViewActivity.class);
                    intent.putExtra("url", rest_url);
                    intent.putExtra("isPlaytore", isPlaytore);
                    intent.putExtra("playstoreUrl", playstoreUrl);
                    startActivity(intent);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    Toast.makeText(DetailsPage.this, "Restaurant URL not found", Toast.LENGTH_SHORT).show();
                }

                }else {
                    Toast.makeText(DetailsPage.this, "Restaurant URL not found", Toast.LENGTH_SHORT).show();
                }

            }
        });

        //retailerapplay
        retailerapplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the same extras as the restaurant link, but with the details response url
                // and no format check. No page to open until that response has set it.
                if (url == null) return;
                Intent intent = new Intent(DetailsPage.this, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("isPlaytore", isPlaytore);
                intent.putExtra("playstoreUrl", playstoreUrl);
                startActivity(intent);
            }
        });


        //addtofav_lay
        addtofav_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // isFavstatus chooses between adding and removing, and it is false until the
                // details response sets it; the observers below update it and the star once the
                // server replies.
                if (!isFavstatus)
                {
                    detailspageViewModel.markfav(DetailsPage.this,id).observe(DetailsPage.this, new Observer<MarkFavResponse>() {
                        @Override
                        public void onChanged(MarkFavResponse markFavResponse) {

                            favcheck = Boolean.valueOf(markFavResponse.getMessage());
                            starimage.setImageResource(R.drawable.ic_star2);
                            favcheck = true;
                            isFavstatus = true;

                        }
                    });
                }


                if (isFavstatus) {
                    detailspageViewModel.removemarkfav(DetailsPage.this,id).observe(DetailsPage.this, new Observer<RemoveFavResponse>() {
                        @Override
                        public void onChanged(RemoveFavResponse removeFavResponse) {

                            // Removal redraws the empty star and clears both flags.
                            starimage.setImageResource(R.drawable.ic_star1);
                            favcheck = false;
                            isFavstatus = false;

                        }
                    });
                }

            }
        });


        backlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both "home" and "fav" just close the page; with any other value the tap does
                // nothing. navigate must be non-null, since equals is called on it.
                if (navigate.equals("home")) {
                    finish();
                } else {
                    if (navigate.equals("fav")) {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Reads appname, theme, splashscreenimage and token from the first element of the stored login
     * JSON array, as Category does, but without reading refreshtoken. A lookup that throws leaves
     * the later fields null, and theme falls back in the catch.
     */
    public void getconsumerdata() {
        HashMap<String, String> user = localDataStorage.getloginsession();
        String loadedlogin = user.get("keylogin");
        ArrayList<String> arrayList = new Gson().fromJson(loadedlogin, ArrayList.class);
        JSONArray jsonArray = new JSONArray(arrayList);
        try {
            JSONObject jobj = jsonArray.getJSONObject(0);
            appname = jobj.getString("appname");
            theme = jobj.getString("theme");
            splashscreenimage = jobj.getString("splashscreenimage");
            token = jobj.getString("token");

        } catch (Exception ex) {
            // No stored session, or a key missing before theme: the layouts' default colour.
            if (theme == null) theme = getString(R.color.green);
        }

    }

    @Override
    public void onBackPressed() {
        // The back image's rule also applies here: the system back press closes the page only for
        // "home" or "fav". Because super is not called, any other value keeps the page open.
        if (navigate.equals("home")) {
            finish();
        } else {
            if (navigate.equals("fav")) {
                finish();
            }
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Drops a marker titled with the place name at the destination, jumps the camera there at
        // zoom 15, then animates to zoom 15 over 2000 ms.
        m_googleMap = googleMap;
        LatLng destination = new LatLng(to_latitude, to_longitude);
        m_googleMap.addMarker(new MarkerOptions().position(destination).title(name));
        m_googleMap.moveCamera(CameraUpdateFactory.newLatLng(destination));
        m_googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(destination, 15));
        m_googleMap.animateCamera(CameraUpdateFactory.zoomIn());
        m_googleMap.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);

    }

    /**
     * Only ACCESS_FINE_LOCATION is checked, so coarse permission alone counts as not granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }


    /**
     * Must run first in onCreate: it finds the views and creates the dialog, view models, storage
     * and both offer lists that later steps and callbacks use.
     */
    public void widgetinit() {
        // Setup map fragment
        SupportMapFragment m_supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called back later and uses the destination read from the extras in
        // onCreate.
        m_supportMapFragment.getMapAsync(this);

        dialog_location = new Dialog(this);
        dialog_location.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_location.setContentView(R.layout.location_permission);
        dialog_location.setCancelable(false);
        dialog_location.setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog_location.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // These two views live in the dialog's layout, so they are looked up on the dialog, not on
        // the activity.
        dismislay = dialog_location.findViewById(R.id.laydisable);
        enablelay = dialog_location.findViewById(R.id.layloc);
        detailspageViewModel = ViewModelProviders.of(this).get(DetailspageViewModel.class);
        refreshTokenViewModel = ViewModelProviders.of(this).get(RefreshTokenViewModel.class);
        // Created empty here and appended to in showdata.
        offerArrayList_flagship = new ArrayList<>();
        offerArrayList_regular = new ArrayList<>();
        recyclerView2 = findViewById(R.id.rv2id);
        distancetv = findViewById(R.id.distance);
        localDataStorage = new LocalDataStorage(this);
        retailerapplay = findViewById(R.id.retailerapplay);
        retaurentlay = findViewById(R.id.retaurentlay);
        recyclerView = findViewById(R.id.rvid);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        call_lay = findViewById(R.id.calllay);
        direction_lay = findViewById(R.id.directionlay);
        addtofav_lay = findViewById(R.id.addtofavaroite);
        backlay = findViewById(R.id.back);
        starimage = findViewById(R.id.star);
        laytop = findViewById(R.id.laytop);




    }
}
