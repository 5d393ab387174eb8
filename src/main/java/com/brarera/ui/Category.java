/*
 * Lists categories in a vertical RecyclerView and narrows them as the user types in a search box.
 * onCreate runs widgetinit first, because it finds the views and creates the storage and view
 * models. It then runs getconsumerdata, which fills theme before the header colour is parsed, and
 * then showdata, which attaches the adapter. The categories arrive through a LiveData observer
 * that stores them in datumList and hands them to the adapter. filter later reads that same list
 * and passes the matches to the adapter without changing datumList.
 */
package com.brarera.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiResponses.DataCategory;
import com.brarera.R;
import com.brarera.ViewModel.CategoryViewModel;
import com.brarera.ViewModel.RefreshTokenViewModel;
import com.brarera.ui.home.Adapters.CategoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Category extends AppCompatActivity {
    SearchView searchView;
    LocalDataStorage localDataStorage;
    String appname;
    String theme;
    String splashscreenimage;
    String token;
    /**
     * Full category list from the latest response; null until the first one arrives, so the
     * adapter starts without data.
     */
    List<DataCategory.Datum> datumList;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    CategoryAdapter categoryAdapter;
    CategoryViewModel categoryViewModel;
    ImageView menuimage;
    LinearLayout linearLayout1;
    LinearLayout drawerLayout;
    RefreshTokenViewModel refreshTokenViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        widgetinit();
        getconsumerdata();
        showdata();
        // Color.parseColor throws IllegalArgumentException on text that is not a colour such as
        // "#RRGGBB", so theme must hold one by this point.
        linearLayout1.setBackgroundColor(Color.parseColor(theme));

        // Each new response replaces datumList, so a later search filters the newest data.
        categoryViewModel.getdata(Category.this).observe(Category.this, new Observer<DataCategory>() {
            @Override
            public void onChanged(DataCategory dataCategory) {

                datumList = dataCategory.getData();
                categoryAdapter.setlistdata(datumList);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                filter(newText);
                return false;
            }
        });

        getconsumerdata();
        menuimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void showdata() {
        // The adapter is built while datumList is still null; the observer in onCreate supplies
        // the data later through setlistdata.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        categoryAdapter = new CategoryAdapter(datumList, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(categoryAdapter);
    }

    /**
     * The stored login value is JSON array text whose first element holds appname, theme,
     * splashscreenimage and token. getString throws on a missing key, so every field after that
     * key stays null, save theme, which then takes the default colour.
     */
    public void getconsumerdata() {
        HashMap<String, String> user = localDataStorage.getloginsession();
        String loadedlogin = user.get("keylogin");
        // Gson reads the array's objects as maps even though the declared type says String, and
        // the JSONArray constructor wraps each map as a JSONObject, which is why getJSONObject(0)
        // succeeds.
        ArrayList<String> arrayList = new Gson().fromJson(loadedlogin, ArrayList.class);
        JSONArray jsonArray = new JSONArray(arrayList);
        try {
            JSONObject jobj = jsonArray.getJSONObject(0);
            appname = jobj.getString("appname");
            theme = jobj.getString("theme");
            splashscreenimage = jobj.getString("splashscreenimage");
            token = jobj.getString("token");
            String refreshtoken = jobj.getString("refreshtoken");
        } catch (Exception ex) {
            // No stored session, or a key missing before theme: the layouts' default colour.
            if (theme == null) theme = getString(R.color.green);
        }

    }

    // Method to filter the list based on the search query
    private void filter(String text) {
        // Typed before the categories have arrived: nothing to filter yet.
        if (datumList == null) return;
        // Matching is a case-insensitive substring test: "piz" keeps "Pizza" but not "Pasta". An
        // empty query matches every item, since contains("") is always true, so clearing the box
        // restores the full list.
        ArrayList<DataCategory.Datum> filteredList = new ArrayList<>();
        for (DataCategory.Datum item : datumList) {
            if (item.getName().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }

        // With no match the adapter is left as it was, so the previous results stay on screen
        // behind the toast.
        if (filteredList.isEmpty()) {

            Toast.makeText(this, "No Data Found..", Toast.LENGTH_SHORT).show();
        } else {

            categoryAdapter.filterList(filteredList);
        }
    }

    public void widgetinit() {
        refreshTokenViewModel = ViewModelProviders.of(this).get(RefreshTokenViewModel.class);
        linearLayout1 = findViewById(R.id.lay1);
        searchView = findViewById(R.id.searchview);
        recyclerView = findViewById(R.id.rvid);
        menuimage = findViewById(R.id.menu_image);

        drawerLayout = findViewById(R.id.lay);
        localDataStorage = new LocalDataStorage(this);
        // Shows a Done action on the keyboard instead of a search or enter key.
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // ViewModelProviders ties both view models to this activity, so they outlive configuration
        // changes such as rotation.
        categoryViewModel = ViewModelProviders.of(Category.this).get(CategoryViewModel.class);


    }
}
