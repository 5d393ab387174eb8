/*
 * Shows one offer at one store, lets the user redeem it, and links to a map route, the store's
 * phone, its site and its restaurant page. onCreate reads the offer and store ids from the
 * launching intent, binds the views, applies the stored theme colour and starts a location
 * request. The details are fetched only in onGetLocation, because the request sends the current
 * coordinates. A successful response fills the views, stores the destination and link fields the
 * click handlers read, and asks the map fragment for its map, which onMapReady centres on the
 * store. Until that response succeeds, the redeem, site and call handlers return early, the route
 * handler also returns early once permission is held, and the restaurant link shows a toast.
 */
package com.brarera.ui;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.brarera.BaseActivity;
import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiResponses.OfferDetailsPageResponse;
import com.brarera.Model.ApiResponses.RedeemResponse;
import com.brarera.Network.NetworkConstants;
import com.brarera.R;
import com.brarera.ViewModel.OfferDetailViewModel;
import com.brarera.ViewModel.RefreshTokenViewModel;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * Implements the map callback so the details handler can pass this activity to getMapAsync.
 * latitude and longitude, used for requests and routes, are not declared here but inherited.
 */
public class OfferDetailsPage extends BaseActivity implements OnMapReadyCallback {

    ImageView imageid, back;
    TextView tvaddress, offername, offercode;
    TextView tvinfomsg, redeeemtv,distancetv,textView1,textView2,textView3,textView4;
    LocalDataStorage localDataStorage;
    LinearLayout calllay,retailerapplay, retaurentlay, directionlay, lay,redeemlay,dismislay,enablelay,laytop;
    private GoogleMap m_googleMap;
    OfferDetailViewModel detailspageViewModel;
    /**
     * Store coordinates from the details response. Both stay 0.0 until it succeeds, and onMapReady
     * reads them.
     */
    double to_latitude, to_longitude;
    /**
     * theme holds a colour string for Color.parseColor, which throws on a value it cannot parse.
     * mobile, url and rest_url stay null until a successful response.
     */
    String splashscreenimage, appname, theme, token, mobile, url,distance,rest_url;
    /**
     * Read from the intent extras and sent with both the details and the redeem requests.
     */
    int offer_id, store_id;
    /**
     * Null until a successful details response; the redeem and route handlers check it before use.
     */
    OfferDetailsPageResponse offerDetailsPageResponse;
    String infomsg;
    private String playstoreUrl;
    /**
     * Passed with the web-view intents; null before a successful response.
     */
    private Boolean isPlaytore;
    /**
     * Built once in onCreate and reused each time the route is tapped without location permission.
     */
    Dialog dialog_location;
    ArrayList<Double> locationarray = new ArrayList<>();
    boolean gps_enabled = false;
    RefreshTokenViewModel refreshTokenViewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_details_page);
        detailspageViewModel = ViewModelProviders.of(this).get(OfferDetailViewModel.class);

        // Starts the location request early; the details fetch waits for onGetLocation because it
        // needs the current coordinates.
        getLocation();
        // Prepares the Maps SDK before the map fragment is used; a failure is only logged and
        // onCreate carries on.
        try {
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        localDataStorage = new LocalDataStorage(this);


     imageid=findViewById(R.id.imageid);
        redeemlay=findViewById(R.id.redeemlay);
        Intent intent = getIntent();
        // Bundle.getInt gives 0 for a missing key; getExtras() must not be null or this line
        // throws.
        offer_id = intent.getExtras().getInt("offer_id");
        store_id = intent.getExtras().getInt("store_id");
        // A distance string already formatted by the caller, shown as-is with a " Mi" suffix, so a
        // missing extra displays "null Mi".
        distance=intent.getStringExtra("distance");
     tvinfomsg=findViewById(R.id.tvinfomsg);
        redeeemtv=findViewById(R.id.redeeemtv);
        distancetv=findViewById(R.id.distance);
     distancetv=findViewById(R.id.distance);
     retailerapplay = findViewById(R.id.retailerapplay);
     tvaddress=findViewById(R.id.tvaddress);
        offercode=findViewById(R.id.offerpromocode);
        offername=findViewById(R.id.offername);
        lay=findViewById(R.id.lay);
        back=findViewById(R.id.back);
        calllay=findViewById(R.id.calllay);
        retaurentlay=findViewById(R.id.retaurentlay);
        textView2=findViewById(R.id.tv2);
        textView1=findViewById(R.id.tv1);
        textView3=findViewById(R.id.tv3);
        textView4=findViewById(R.id.tv4);
        directionlay=findViewById(R.id.directionlay);

        // The permission prompt has a custom layout, no title and a transparent window, and closes
        // only through its own buttons because back and outside taps are disabled.
        dialog_location = new Dialog(this);
        dialog_location.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_location.setContentView(R.layout.location_permission);
        dialog_location.setCancelable(false);
        dialog_location.setCanceledOnTouchOutside(false);
        dialog_location.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The prompt's two buttons; their click listeners are set again each time the route is
        // tapped.
        dismislay=(LinearLayout)dialog_location.findViewById(R.id.laydisable);
        enablelay=(LinearLayout)dialog_location.findViewById(R.id.layloc);
        refreshTokenViewModel = ViewModelProviders.of(this).get(RefreshTokenViewModel.class);

        laytop=findViewById(R.id.laytop);

        // Must run before the two Color.parseColor(theme) calls below, which need theme to be set.
        getconsumerdata();
        laytop.setBackgroundColor(Color.parseColor(theme));
distancetv.setText(distance+" Mi");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        // Null and malformed values end in the same toast; isPlaytore and playstoreUrl go with the
        // URL to the web view.
        retaurentlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(rest_url!=null){
                    try {
                        // only opens the page if the URL is well-formed
                        URL url=new URL(rest_url);
                        Intent intent = new Intent(OfferDetailsPage.this, WebViewActivity.class);
                        intent.putExtra("url",rest_url);
                        intent.putExtra("isPlaytore", isPlaytore);
                        intent.putExtra("playstoreUrl", playstoreUrl);
                        startActivity(intent);
                    }catch (MalformedURLException e){
                        e.printStackTrace();
                        Toast.makeText(OfferDetailsPage.this, "Restaurant URL not found", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(OfferDetailsPage.this, "Restaurant URL not found", Toast.LENGTH_SHORT).show();
                }

            }
        });

        directionlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


               // Without fine-location permission no route is opened; the prompt is shown instead.
               if (checkPermission()) {
                    // No store to route to until a successful details response has set it.
                    if (offerDetailsPageResponse == null) return;

                    // The route runs from the current location (saddr) to the store (daddr).
                    // to_latitude and to_longitude are set by the details response.
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?saddr=" + latitude + "," + longitude + "&daddr=" + to_latitude + "," + to_longitude));
                    startActivity(intent);

                } else {

                        dialog_location.show();
                    // enablelay asks the system for the permission and closes the prompt;
                    // dismislay only closes it. Both listeners are replaced on each tap, so each
                    // button has one listener at a time.
                    enablelay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestPermission();


                            dialog_location.dismiss();


                        }
                    });


                    dismislay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog_location.dismiss();

                        }
                    });

                }
            }
        });
        // Tints the redeem button's background with the theme colour; SRC_ATOP keeps its shape and
        // replaces its colour.
        redeemlay.getBackground().setColorFilter(Color.parseColor(theme), android.graphics.PorterDuff.Mode.SRC_ATOP);
        redeemlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to redeem until a successful details response has arrived.
                if (offerDetailsPageResponse == null) return;
                // When the store keeper must be told, the server's toast_message is shown and
                // redemption waits for Yes; otherwise it is requested at once. Both paths handle
                // the result the same way.
                if (offerDetailsPageResponse.getData().getNotify_store_keeper()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(OfferDetailsPage.this);
                    builder.setTitle("Before you proceed");
                    builder.setMessage(offerDetailsPageResponse.getData().getToast_message());
                    builder.setCancelable(true);
                    builder.setPositiveButton(
                            "Yes", (dialog, id) -> {
                                dialog.dismiss();
                                // Sends the current coordinates with the redeem request. On
                                // success the button is disabled, dimmed to 60% opacity and
                                // relabelled, matching the state the details response gives an
                                // already redeemed offer; on failure the server message appears in
                                // a long snackbar.
                                detailspageViewModel.redeem(OfferDetailsPage.this, offer_id, store_id, latitude, longitude).observe(OfferDetailsPage.this, new Observer<RedeemResponse>() {
                                    @Override
                                    public void onChanged(RedeemResponse redeemResponse) {
                                        if (redeemResponse.getSuccess()) {
                                            redeemlay.setClickable(false);
                                            redeemlay.setAlpha(0.6f);
                                            redeeemtv.setText("Redeemed");
                                        } else {
                                            Snackbar snackbar = Snackbar.make(lay, redeemResponse.getMessage(), Snackbar.LENGTH_LONG);
                                            snackbar.getView().setBackgroundResource(R.color.green);
                                            snackbar.show();

                                        }

                                    }
                                });
                            }
                    );
                    builder.setNegativeButton(
                            "No", (dialog, id) -> dialog.dismiss());
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    // Set after show so the dialog closes only through Yes or No.
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setCancelable(false);
                } else {
                    // Same request and result handling as the confirmed path above.
                    detailspageViewModel.redeem(OfferDetailsPage.this, offer_id, store_id, latitude, longitude).observe(OfferDetailsPage.this, new Observer<RedeemResponse>() {
                        @Override
                        public void onChanged(RedeemResponse redeemResponse) {
                            if (redeemResponse.getSuccess()) {
                                redeemlay.setClickable(false);
                                redeemlay.setAlpha(0.6f);
                                redeeemtv.setText("Redeemed");
                            } else {

                                Snackbar snackbar = Snackbar.make(lay, redeemResponse.getMessage(), Snackbar.LENGTH_LONG);
                                snackbar.getView().setBackgroundResource(R.color.green);
                                snackbar.show();
                            }

                        }
                    });
                }
            }
        });
        retailerapplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No page to open until a successful details response has set it.
                if (url == null) return;
                Intent intent = new Intent(OfferDetailsPage.this, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("isPlaytore", isPlaytore);
                intent.putExtra("playstoreUrl", playstoreUrl);
                startActivity(intent);
            }

        });
        calllay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No number until a successful details response has set it.
                if (mobile == null) return;
                // Keeps only the digits before dialling, e.g. "(12) 34-56" becomes tel:123456, and
                // a leading + is dropped too. ACTION_DIAL opens the dialer without placing the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (mobile.replaceAll("[^0-9]", ""))));
                startActivity(intent);



            }
        });
    }
    /**
     * After the base class has handled the new location, fetches the offer details with the access
     * token and the current coordinates. A response whose getSuccess is false changes nothing, so
     * the handlers keep returning early.
     */
    @Override
    public void onGetLocation(LatLng l) {
        super.onGetLocation(l);

        detailspageViewModel.getdata(this, offer_id, store_id, latitude, longitude,
                localDataStorage.getAccessToken()).observe(this, new Observer<OfferDetailsPageResponse>() {
            @Override
            public void onChanged(OfferDetailsPageResponse detailsPageResponse) {
                if (detailsPageResponse.getSuccess()) {
                    offerDetailsPageResponse=detailsPageResponse;

                    textView1.setText(detailsPageResponse.getData().getStores().getName());
                    infomsg = detailsPageResponse.getData().getInfo_message();
                    tvinfomsg.setText(infomsg);
                    offername.setText(detailsPageResponse.getData().getTitle());
                    // An empty promo code hides the line rather than showing a bare label.
                    if(!detailsPageResponse.getData().getPromoCode().isEmpty()){
                        offercode.setText("Promo Code : "+detailsPageResponse.getData().getPromoCode());}else{
                        offercode.setVisibility(View.GONE);
                    }
                    if(detailsPageResponse.getData().getIsFlagship()){
                        textView2.setText("Flagship");

                    }else{
                        textView2.setText("Offer");
                    }
                    // Joined with bare commas, giving street,city,state,zip.
                    tvaddress.setText(detailsPageResponse.getData().getStores().getStreetAddress()+","+detailsPageResponse.getData().getStores().getCity()+","+detailsPageResponse.getData().getStores().getState()+","+detailsPageResponse.getData().getStores().getZip());

                    textView3.setText(detailsPageResponse.getData().getType());
                    textView4.setText(detailsPageResponse.getData().getDescription());

                    // Coordinates come longitude first, latitude second, as in GeoJSON points: for
                    // [lng, lat], get(1) is the latitude and get(0) the longitude.
                    to_latitude = detailsPageResponse.getData().getStores().getLocation().getCoordinates().get(1);
                    to_longitude = detailsPageResponse.getData().getStores().getLocation().getCoordinates().get(0);

                    // Requested only after the destination is set, because onMapReady places its
                    // marker at to_latitude, to_longitude.
                    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.map);
                    mapFragment.getMapAsync(OfferDetailsPage.this);

                    // Disabled redemption leaves the button dimmed and unclickable, labelled "Not
                    // Yet" when a later redemption is possible and "Redeemed" otherwise. Enabled
                    // redemption only restores clickability and keeps the default label.
                    if (detailsPageResponse.getData().getIs_redemption_disabled()) {
                        redeemlay.setClickable(false);
                        redeemlay.setAlpha(0.6f);

                        if ((detailsPageResponse.getData().getIs_next_redemption_available())) {
                            redeeemtv.setText("Not Yet");
                            redeemlay.setVisibility(View.VISIBLE);

                        } else {

                            redeeemtv.setText("Redeemed");
                            redeemlay.setVisibility(View.VISIBLE);

                        }

                    } else {
                        redeemlay.setClickable(true);

                    }
                    // Shows a loading image until the download finishes and a fallback image on
                    // error; ALL caches both the source and the transformed image on disk.
                    RequestOptions options = new RequestOptions()
                            .centerInside()
                            .placeholder(R.drawable.image_loading)
                            .error(R.drawable.no_image_available)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.HIGH);


                    // The image path from the response is appended to the image base URL.
                    Glide.with(OfferDetailsPage.this).load(NetworkConstants.BASE_URL_IMAGE +detailsPageResponse.getData().getImage_file()).apply(options).into(imageid);

                    // Saved for the call, site and restaurant handlers, which return early or show
                    // a toast while these are null.
                    mobile = detailsPageResponse.getData().getStores().getPhone();
                    url = detailsPageResponse.getData().getStores().getUrl();
                    rest_url=detailsPageResponse.getData().getStores().getRestaurant_com_url();
                    isPlaytore = detailsPageResponse.getData().getIs_app_link();
                    playstoreUrl = detailsPageResponse.getData().getPlaystore_url();
                }

            }



        });
    }


    /**
     * Posted through a view so the dialog is shown on the main thread, whichever thread reports
     * the error.
     */
    @Override
    public void onGetLocationError() {
        back.post(new Runnable() {
            @Override
            public void run() {
                locationErrorDialog();
            }
        });
    }
    /**
     * Posted the same way; the toast puts the failure text s after a line break.
     */
    @Override
    public void onGetLocationFailure(final String s) {
        super.onGetLocationFailure(s);
        back.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(OfferDetailsPage.this, "Unable to fetch the current location\n" + s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Retry calls getLocation for another attempt. Cancel only closes the dialog, and since the
     * details are fetched only in onGetLocation, they are not loaded.
     */
    public void locationErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Error getting location.")
                .setCancelable(false)
                .setPositiveButton("Retry", (dialog, id) -> {
                    dialog.cancel();
                    getLocation();
                })
                .setNegativeButton("Cancel", (dialog, id) -> {
                    dialog.cancel();
                });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * The login session is stored under "keylogin" as a JSON array whose first element holds the
     * app settings. Values are read in order. Any exception, such as an empty array or a missing
     * key, is swallowed, so every field after the failing read stays null, save theme, which then
     * takes the default colour.
     */
    public void getconsumerdata() {
        String jsonText = localDataStorage.getloginsession().get("keylogin");
        JSONObject jsonObject = null;
        Gson gson = new Gson();
        // These parse steps sit outside the try, so only failures in the reads below are caught
        // and given the fallback.
        ArrayList<String> logindetails = gson.fromJson(jsonText, ArrayList.class);
        JSONArray jsonArray = new JSONArray(logindetails);
        try {
            jsonObject = jsonArray.getJSONObject(0);
            appname = jsonObject.getString("appname");
            theme = jsonObject.getString("theme");
            splashscreenimage = jsonObject.getString("splashscreenimage");
            token = jsonObject.getString("token");
            String refreshtoken = jsonObject.getString("refreshtoken");
        } catch (Exception e) {
            // No stored session, or a key missing before theme: the layouts' default colour.
            if (theme == null) theme = getString(R.color.green);
        }
    }

    /**
     * Places an untitled marker on the store and centres on it at zoom 15. Each camera call
     * replaces the view the one before set, and a new animateCamera interrupts one still running,
     * so the page settles on a two-second animation to zoom 15.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.m_googleMap = googleMap;

            LatLng destination = new LatLng(to_latitude, to_longitude);
            googleMap.addMarker(new MarkerOptions().position(destination).title(""));
            m_googleMap.moveCamera(CameraUpdateFactory.newLatLng(destination));
            m_googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(destination,15f));
            m_googleMap.animateCamera(CameraUpdateFactory.zoomIn());
            m_googleMap.animateCamera(CameraUpdateFactory.zoomTo(15f), 2000, null);


    }



    /**
     * True only when ACCESS_FINE_LOCATION is granted; coarse location alone does not count.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request code 1 identifies this request in the permission-result callback.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION}, 1);
    }





}
