/*
 * Shows the subcategories of one category in a vertical list, with a search box that narrows the
 * list as the user types. onCreate binds the views, reads the category id and name from the
 * launching intent and takes the theme colour from the stored login session. It attaches an
 * adapter before any data exists. The view model's response later fills that adapter with the
 * fetched list, headed by a synthetic "All" entry. The filter works on that same list field, so it
 * does nothing until the response has arrived, and the menu image closes the screen.
 */
package com.brarera.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.brarera.Adapters.SubCategoryAdapter;
import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiResponses.Subcatgeory.SubCategory;
import com.brarera.Model.ApiResponses.Subcatgeory.Subcatresponse;
import com.brarera.R;
import com.brarera.ViewModel.SubcategoryViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Subcategory extends AppCompatActivity {
    SubCategoryAdapter subCategoryAdapter;
    RecyclerView recyclerView;
    SearchView searchview;
    LinearLayout linearLayout1;
    List<SubCategory> datumList;
    RecyclerView.LayoutManager layoutManager;
    int id;
    String cat_name;
    ImageView menuimage;
    SubcategoryViewModel subcategoryViewModel;
    LocalDataStorage localDataStorage;
    String token, appname, theme;
    LinearLayout drawerLayout;
    private TabLayout tabLayout;

    String splashscreenimage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategory);
        // Must run first, because it creates localDataStorage and the view model that
        // getconsumerdata and the observer below rely on.
        widgetinint();
        Intent intent = getIntent();
        // getInt gives 0 when the extras hold no "cat_id"; the id is used both as the request key
        // and by the adapter.
        id = intent.getExtras().getInt("cat_id");
        cat_name = intent.getStringExtra("cat_name");
        getconsumerdata();
        // theme is set by getconsumerdata, so that call has to come before this one.
        linearLayout1.setBackgroundColor(Color.parseColor(theme));
        // The adapter is built here while datumList is still unset; the observer hands it the real
        // list later through setlistdata.
        showdata();

        searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default action, since
                // filtering already happens on every change.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                filter(newText);
                return false;
            }
        });

        subcategoryViewModel.getdata(this,String.valueOf(id)).
                observe(Subcategory.this, new Observer<Subcatresponse>() {
                    @Override
                    public void onChanged(Subcatresponse subcatresponse) {
                        // Responses that report no success are ignored, and the list stays as it
                        // was.
                        if (subcatresponse.getSuccess()) {
                            datumList=subcatresponse.getData().getSubCategories();
                            // A synthetic entry named "All" with id 0 goes in at index 0 of the
                            // fetched list, so three subcategories show as four rows with "All"
                            // first.
                            SubCategory subCategory=new SubCategory();
                            subCategory.setName("All");
                            subCategory.setId(0);
                            datumList.add(0,subCategory);

                            subCategoryAdapter.setlistdata(datumList);
                        }
                    }
                });

        menuimage.setOnClickListener(v -> finish());
    }

    public void showdata(){

        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        subCategoryAdapter = new SubCategoryAdapter(datumList, Subcategory.this,id,cat_name);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(subCategoryAdapter);
    }

    /**
     * The "keylogin" value is a JSON array whose first element is an object holding appname,
     * theme, splashscreenimage, token and refreshtoken. Gson turns the array into a list, which is
     * rewrapped as a JSONArray for keyed access.
     */
    public void getconsumerdata() {
        Gson gson = new Gson();
        HashMap<String, String> profileSession = localDataStorage.getloginsession();
        String jsonText = profileSession.get("keylogin");
        ArrayList<String> logindetails = gson.fromJson(jsonText, ArrayList.class);
        JSONArray jsonArray = new JSONArray(logindetails);
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            appname = jsonObject.getString("appname");
            theme = jsonObject.getString("theme");
            splashscreenimage = jsonObject.getString("splashscreenimage");
            token = jsonObject.getString("token");
            // The value is discarded, but a missing key still throws here, after the other fields
            // have been set.
            jsonObject.getString("refreshtoken");
        } catch (Exception e) {
            // No stored session, or a key missing before theme: the layouts' default colour.
            if (theme == null) theme = getString(R.color.green);
        }
    }

    private void filter(String text) {
        // Typed before the subcategories have arrived: nothing to filter yet.
        if (datumList == null) return;
        ArrayList<SubCategory> filteredlist = new ArrayList<>();
        for (SubCategory item : datumList) {
            // The match is a case-insensitive substring test, so "vid" keeps "Video tips". An
            // empty query keeps every item, including "All", which restores the full list when the
            // box is cleared.
            if (item.getName().toLowerCase().contains(text.toLowerCase())) {
                filteredlist.add(item);
            }
        }
        // With no match, the adapter keeps showing the previous rows and only a toast appears.
        if (filteredlist.isEmpty()) {
            Toast.makeText(this, "No Data Found..", Toast.LENGTH_SHORT).show();
        } else {
            subCategoryAdapter.filterList(filteredlist);
        }
    }

    private void widgetinint() {
        linearLayout1 = (LinearLayout) findViewById(R.id.lay1);
        searchview = (SearchView) findViewById(R.id.searchview);
        recyclerView=(RecyclerView) findViewById(R.id.rvid);
        menuimage=(ImageView) findViewById(R.id.menu_image);
        drawerLayout = (LinearLayout) findViewById(R.id.lay);
        localDataStorage=new LocalDataStorage(this);
        // The view model is scoped to this activity, so it outlives configuration changes of this
        // screen.
        subcategoryViewModel = ViewModelProviders.of(Subcategory.this).get(SubcategoryViewModel.class);
    }
}
