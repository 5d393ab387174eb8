/*
 * Shows offers for one category or subcategory in a ViewPager with two tabs, Offers and Flagship.
 * onCreate reads the category ids and names from the launching intent, sets the screen title, and
 * passes [cat_id, subcat_id] to FilterOffersViewModel, which FragmentAdapter2 also receives. It
 * then applies the app name and theme colour from the stored session. A new location can be
 * requested from onCreate, a swipe-to-refresh, a tab tap, a later resume or the retry dialog; each
 * fix makes the adapter refresh the fragment at the current page. Location errors open a retry
 * dialog and failures show a toast, both posted through the ViewPager.
 */
package com.brarera.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.brarera.BaseActivity;
import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.R;
import com.brarera.ViewModel.FilterOffersViewModel;
import com.brarera.ui.home.Fragments.FragmentAdapter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterOffers extends BaseActivity {

    private FilterOffersViewModel filterOffersViewModel;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    LocalDataStorage localDataStorage;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    LinearLayout linearLayout1;
    ImageView menuimage;
    FragmentAdapter2 adapter;
    SwipeRefreshLayout swipeRefresh;

    String token,appname,splashscreenimage,theme, username, usermail, logo;
    TextView appnametv, typenametv;

    /**
     * Stays false until the first onPostResume, because onCreate already requests a location.
     */
    boolean shouldExecuteOnResume;
    String cat_name, subcat_name, cat_name1;
    /**
     * Both ids stay 0 when the intent carries no extras.
     */
    int cat_id, subcat_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_offers);

        widgetinit();

        shouldExecuteOnResume = false;

        Intent intent= getIntent();

        getLocation();

        try {
            // If getExtras returns null, the exception skips every assignment in this block,
            // leaving the ids at 0 and the names null.
            cat_id = intent.getExtras().getInt("cat_id");
            subcat_id = intent.getExtras().getInt("subcat_id");
            cat_name = intent.getStringExtra("cat_name");
            subcat_name = intent.getStringExtra("subcat_name");
            cat_name1 = intent.getStringExtra("cat_name1");
        }catch (Exception e){

        }

        // cat_name sets the title first, and a non-empty subcat_name then overrides it. If neither
        // is set, typenametv keeps its layout text.
        if (cat_name != null && !cat_name.equals("")){
            typenametv.setText(cat_name);
        }

        if (subcat_name != null && !subcat_name.equals("")){

            // A subcategory such as "All Shoes" shows cat_name1 instead of its own name.
            if(subcat_name.contains("All")){
                typenametv.setText(cat_name1);
            }
            else {
                typenametv.setText(subcat_name);
            }

        }

        // The view model must exist before FragmentAdapter2 is built below, since the adapter
        // takes it as an argument.
        filterOffersViewModel = ViewModelProviders.of(FilterOffers.this).get(FilterOffersViewModel.class);

        filterOffersViewModel.init(getApplicationContext());

        // cat_id is at index 0 and subcat_id at index 1.
        List<Integer> filterlist = new ArrayList<>();
        filterlist.add(cat_id);
        filterlist.add(subcat_id);

        filterOffersViewModel.sendcatid(filterlist);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLocation();
                // The spinner stops at once instead of waiting for the fetch. Fresh data arrives
                // later through onGetLocation.
                swipeRefresh.setRefreshing(false);
            }
        });

        // Both tabs are added before the adapter is built, because the adapter takes the tab
        // count, here 2.
        tabLayout.addTab(tabLayout.newTab().setText("Offers"));
        tabLayout.addTab(tabLayout.newTab().setText("Flagship"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        adapter = new FragmentAdapter2(this,getSupportFragmentManager(),
                tabLayout.getTabCount(),filterOffersViewModel);
        viewPager.setAdapter(adapter);
        // This listener and the tab listener below keep the pager and the tab strip in step.
        // Selecting or reselecting a tab also requests a location, which refreshes the page on
        // screen.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                getLocation();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                getLocation();
            }
        });


        // Runs after widgetinit has created localDataStorage, and before appname and theme are
        // used just below.
        getconsumerdata();

        appnametv.setText(appname);

        linearLayout1.setBackgroundColor(Color.parseColor(theme));
        tabLayout.setBackgroundColor(Color.parseColor(theme));

        menuimage = findViewById(R.id.menu_image);

        menuimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu icon goes through onBackPressed, so it acts like the back key.
                onBackPressed();
            }
        });



    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // refresh the location on every resume after the first one
        if (shouldExecuteOnResume) {

            getLocation();
        } else {
            shouldExecuteOnResume = true;
        }
    }

    @Override
    public void onGetLocation(LatLng location) {
        super.onGetLocation(location);

        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // The current item is 0 for Offers and 1 for Flagship, so only the visible page
                // reloads.
                adapter.refreshFragmentList(viewPager.getCurrentItem());
            }
        });

    }


    @Override
    public void onGetLocationError() {
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                locationErrorDialog();
            }
        });
    }

    @Override
    public void onGetLocationFailure(String err) {
        super.onGetLocationFailure(err);
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FilterOffers.this, "Unable to fetch the current location\n" + err, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Cannot be dismissed by tapping outside; Retry asks for the location again.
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

    public void getconsumerdata(){
        HashMap<String,String> userdata= localDataStorage.getloginsession();
        String key=userdata.get("keylogin");
        // Gson parses the stored string into a plain ArrayList, which JSONArray wraps so that
        // fields can be read by key.
        ArrayList jobsonstring = new Gson().fromJson(key, ArrayList.class);
        JSONArray jArray= new JSONArray(jobsonstring);
        try{
            JSONObject object = jArray.getJSONObject(0);
            appname=object.getString("appname");
            theme=object.getString("theme");
            splashscreenimage=object.getString("splashscreenimage");
            token=object.getString("token");
            object.getString("refreshtoken");
            // A missing email, name or logo keeps the theme already read but skips the keys after
            // it.
            usermail=object.getString("email");
            username=object.getString("name");
            logo=object.getString("logo");


        }catch (Exception e){
            // No stored session, or a key missing before theme: the layouts' default colour.
            if (theme == null) theme = getString(R.color.green);
        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void widgetinit(){

        drawerLayout = findViewById(R.id.lay);
        navigationView = findViewById(R.id.nav_view);
        appnametv = findViewById(R.id.appnametv);
        typenametv = findViewById(R.id.typenametv);
        localDataStorage = new LocalDataStorage(this);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        linearLayout1 = findViewById(R.id.lay1);
        swipeRefresh = findViewById(R.id.swipeRefresh);

    }
}
