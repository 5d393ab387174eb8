/*
 * Lists stores near the current location, fetched through FavoriteViewModel, in a vertical list
 * that a search box narrows by name. onCreate binds the views and view models, reads the app name,
 * theme colour and token from the stored login session, asks for the location, and wires up the
 * adapter, the search box and the menu icon. When a location arrives, showdata requests page 1
 * with a limit of 1000 stores. If that response reports failure, it asks RefreshTokenViewModel for
 * new tokens, stores them and repeats the request, or logs out when the refresh fails.
 * dataItemslist holds the last non-empty store list received and is the source the search filter
 * narrows.
 */
package com.brarera.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.brarera.Adapters.FavNearbyStoresRecyclerAdapter;
import com.brarera.BaseActivity;
import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiResponses.NearStoreList.NearStoreResponse;
import com.brarera.Model.ApiResponses.NearStoreList.Store;
import com.brarera.Model.ApiResponses.RefreshTokenresponse;
import com.brarera.R;
import com.brarera.ViewModel.FavoriteViewModel;
import com.brarera.ViewModel.RefreshTokenViewModel;
import com.brarera.ui.home.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoritesActivity extends BaseActivity {

    private FavoriteViewModel favoriteViewModel;
    RecyclerView recyclerView;
    private FavNearbyStoresRecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;
    LocalDataStorage localDataStorage;
    LinearLayout linearLayout1;
    LinearLayout drawerLayout;
    SearchView searchView;

    /**
     * theme is a colour string later given to Color.parseColor, so it must be non-null by the time
     * onCreate applies it.
     */
    String appname, theme, splashscreenimage, token;

    /**
     * page and limit are fixed, so a single request covers up to 1000 stores and no further pages
     * are ever asked for.
     */
    int page =1;
    int limit =1000;

    RefreshTokenViewModel refreshTokenViewModel;

    ImageView menuimage;
    /**
     * Starts empty so the adapter and filter can work before the first response. Each non-empty
     * response replaces the list rather than adding to it.
     */
    List<Store> dataItemslist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);

        // widgetinit must run first: it creates localDataStorage, which getconsumerdata reads, and
        // the view models that showdata uses.
        widgetinit();

        getconsumerdata();
        getLocation();

        // The adapter takes theme, so it is built only after getconsumerdata has filled that
        // field.
        adapter = new FavNearbyStoresRecyclerAdapter(dataItemslist, FavoritesActivity.this, theme);
        layoutManager = new LinearLayoutManager(FavoritesActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs on every keystroke. Returning false leaves the SearchView's
                // default handling in place.
                filter(newText);
                return false;
            }
        });

        linearLayout1.setBackgroundColor(Color.parseColor(theme));

        menuimage = findViewById(R.id.menu_image);

        menuimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens HomeActivity as a new activity; this one is not finished here.
                Intent intent = new Intent(FavoritesActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onGetLocation(LatLng location) {
        super.onGetLocation(location);

        // The base handler runs first; showdata then reads the inherited latitude and longitude
        // fields.
        showdata();
    }

    @Override
    public void onGetLocationError() {
        // Posting through a view queues the dialog on the main thread, whatever thread the
        // callback arrives on.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                locationErrorDialog();
            }
        });
    }

    @Override
    public void onGetLocationFailure(String err) {
        super.onGetLocationFailure(err);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The error text from the base class is shown on a second line after the fixed
                // message.
                Toast.makeText(FavoritesActivity.this, "Unable to fetch the current location\n" + err, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The dialog can't be dismissed by tapping outside it. Retry calls getLocation again, which
     * leads back to one of the three location callbacks.
     */
    public void locationErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Error getting location.")
                .setCancelable(false)
                .setPositiveButton("Retry", (dialog, id) -> {
                    dialog.cancel();
                    getLocation();
                })
                .setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    private void showdata(){
        // Each call creates a new request and a new observer tied to this activity's lifecycle.
        favoriteViewModel.fetchNearestStoreList(FavoritesActivity.this, latitude, longitude, page, limit).observe(FavoritesActivity.this, new Observer<NearStoreResponse>() {
            @Override
            public void onChanged(NearStoreResponse nearStoreResponse) {
                if(nearStoreResponse.getSuccess()){
                    // A successful but empty result only shows a toast; the adapter keeps whatever
                    // it showed before.
                    if (nearStoreResponse.getData().getStores().isEmpty()){
                        Toast.makeText(FavoritesActivity.this, "No Favorite stores", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // Replacing dataItemslist keeps the search filter working on the newest
                        // full result.
                        dataItemslist = nearStoreResponse.getData().getStores();
                        adapter.setListdata(dataItemslist);
                    }

                }
                else {
                    // request failed: refresh the tokens and retry once, or log out
                    refreshTokenViewModel.getrefreshtoken(FavoritesActivity.this).observe(FavoritesActivity.this, new Observer<RefreshTokenresponse>() {
                        @Override
                        public void onChanged(RefreshTokenresponse refreshTokenresponse) {

                            if(refreshTokenresponse.isSuccess()){
                                Log.d("log", "log1");

                                // Both tokens are saved before the repeated request is made.
                                localDataStorage.setrefreshToken(refreshTokenresponse.getData().getRefreshToken());
                                localDataStorage.setAccessToken(refreshTokenresponse.getData().getAccessToken());

                                // The repeated request acts only on success. A second failure does
                                // nothing more, so each showdata call triggers at most one
                                // refresh.
                                favoriteViewModel.fetchNearestStoreList(FavoritesActivity.this, latitude, longitude, page, limit).observe(FavoritesActivity.this, new Observer<NearStoreResponse>() {
                                    @Override
                                    public void onChanged(NearStoreResponse nearStoreResponse) {
                                        if(nearStoreResponse.getSuccess()){
                                            if (nearStoreResponse.getData().getStores().isEmpty()){
                                                Toast.makeText(FavoritesActivity.this, "No Favorite stores", Toast.LENGTH_SHORT).show();
                                            }
                                            else {
                                                dataItemslist = nearStoreResponse.getData().getStores();
                                                adapter.setListdata(dataItemslist);
                                            }

                                        }
                                    }
                                });

                            }

                            else if(!refreshTokenresponse.isSuccess()){
                                Log.d("log", "log2");
                                // Reached on any failed refresh, since this condition is just the
                                // negation of the one above.
                                localDataStorage.logout();
                            }

                        }
                    });

                }

            }
        });
    }

    public void getconsumerdata(){
        // The session keeps a JSON array string under "keylogin", and only its first element is
        // read. Any exception leaves these fields as they were, including null, save a null theme.
        HashMap<String,String> userdata= localDataStorage.getloginsession();
        String key=userdata.get("keylogin");
        // Gson turns the stored string into a plain ArrayList, and JSONArray wraps it so that
        // fields can be read by key.
        ArrayList jobsonstring = new Gson().fromJson(key, ArrayList.class);
        JSONArray jArray= new JSONArray(jobsonstring);
        try{
            JSONObject object = jArray.getJSONObject(0);
            appname=object.getString("appname");
            theme=object.getString("theme");
            splashscreenimage=object.getString("splashscreenimage");
            token=object.getString("token");
            // The value is discarded, but a missing key still throws and lands in the catch.
            object.getString("refreshtoken");


        }catch (Exception e){
            // No stored session, or a key missing before theme: the layouts' default colour.
            if (theme == null) theme = getString(R.color.green);
        }
    }

    @Override
    public void onBackPressed() {

        Intent intent = new Intent(FavoritesActivity.this, HomeActivity.class);
        startActivity(intent);

    }

    /**
     * Compares each store name against the query case-insensitively, always starting from the full
     * dataItemslist. Deleting characters therefore widens the result again, and an empty query
     * matches every store. For example, "mart" matches "City Mart".
     */
    private void filter(String newText) {

        ArrayList<Store> filterdlist = new ArrayList<>();
        for (Store item : dataItemslist){
            if (item.getName().toLowerCase().contains(newText.toLowerCase())){
                filterdlist.add(item);
            }
        }

        // When nothing matches, the toast appears and the adapter keeps showing the previous
        // result.
        if (filterdlist.isEmpty()){
            Toast.makeText(FavoritesActivity.this, "No Data Found..", Toast.LENGTH_SHORT).show();
        }

        else {
            adapter.filterList(filterdlist);
        }
    }

    private void widgetinit(){

        drawerLayout = findViewById(R.id.lay);
        // ViewModelProviders.of(this) hands back the same view model instances across
        // configuration changes of this activity.
        refreshTokenViewModel = ViewModelProviders.of(this).get(RefreshTokenViewModel.class);
        searchView = findViewById(R.id.searchview);
        localDataStorage = new LocalDataStorage(this);
        linearLayout1 = findViewById(R.id.lay1);
        recyclerView = findViewById(R.id.rvid);
        favoriteViewModel = ViewModelProviders.of(this).get(FavoriteViewModel.class);
        // The view model is given the application context rather than the activity.
        favoriteViewModel.init(getApplicationContext());


    }



}
