/*
 * Shows a paged, searchable list of stores near the hosting activity's location. Requests go out
 * through getnearstorelist with the current distance, page, limit and query, and answers come back
 * through getneareststorelist_data1, observed in observe(). Page 1 replaces the adapter and later
 * pages are appended. Two HomeViewModel2 instances take part: the activity-scoped one publishes
 * distance changes, while onViewCreated switches the field to a fragment-scoped one that carries
 * requests and results. The search listener, the scroll listener, the distance observer and
 * refreshNearByStore share page, loading and distance. Each restarts at page 1 or advances page
 * before calling getNearStoreList.
 */
package com.brarera.ui.home.Fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brarera.BaseActivity;
import com.brarera.BaseFragment;
import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiResponses.NearStoreList.NearStoreResponse;
import com.brarera.Model.ApiResponses.NearStoreList.Store;
import com.brarera.R;
import com.brarera.ViewModel.HomeViewModel2;
import com.brarera.ViewModel.RefreshTokenViewModel;
import com.brarera.ui.home.Adapters.NearbyStoresRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class NearbyStoresListingFragment extends BaseFragment {

    private NearbyStoresRecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    HomeViewModel2 homeViewModel2;
    LinearLayout loadinglay;
    LinearLayout lay;
    RefreshTokenViewModel refreshTokenViewModel;
    List<Store> dataItemslist = new ArrayList<>();
    /**
     * page is 1-based and sent with every request; limit is the page size, 25 stores per request.
     */
    int page = 1, limit = 25;
    /**
     * Sent as the search distance with every request until the activity-scoped view model posts a
     * new value.
     */
    double distance = 18500000;
    /**
     * Cleared when a request goes out and set again when its answer arrives, unless that answer is
     * empty (past the last page), so the scroll listener asks for one page at a time.
     */
    boolean loading = true;

    EditText searchet;
    ImageView searchlay;
    Dialog m_Dialog;
    LocalDataStorage localDataStorage;
    String theme;
    SearchView searchView;
    @Override
    public void onResume() {
        super.onResume();
        // Drops focus from the search box and keeps the soft keyboard hidden when the screen comes
        // back.
        searchView.clearFocus();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_nearby_stores_listing, container, false);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Blocking, non-cancelable spinner shown only for page-1 requests; later pages show
        // loadinglay instead.
        m_Dialog = new Dialog(getActivity());
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progressbar);
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        localDataStorage=new LocalDataStorage(getActivity());
        loadinglay = root.findViewById(R.id.loadinglay);
        lay=root.findViewById(R.id.mainlay);
        refreshTokenViewModel = ViewModelProviders.of(getActivity()).get(RefreshTokenViewModel.class);
        recyclerView = root.findViewById(R.id.recycler_view);
        searchView=root.findViewById(R.id.sv);
        searchlay=root.findViewById(R.id.searchlay);
        // Activity-scoped instance; the distance observer below stays attached to it even after
        // onViewCreated replaces this field.
        homeViewModel2 = ViewModelProviders.of(requireActivity()).get(HomeViewModel2.class);
        searchet=root.findViewById(R.id.searchet);
        // Created once here, so the scroll listener always reads the same manager and page-1
        // answers only swap the adapter.
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Each distance posted on the shared instance resets to page 1 and reloads. The request
        // goes through whatever homeViewModel2 holds at that moment, which after onViewCreated is
        // the fragment-scoped one.
        homeViewModel2.getMessage().observe(getViewLifecycleOwner(), new Observer<Double>() {
            @Override
            public void onChanged(Double s) {
                distance= s;
                page=1;
                getNearStoreList();
            }
        });

        getconsumerdata();


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;

            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke restarts at page 1 with the current query text, so the results
                // replace the list.
                page = 1;
                getNearStoreList();

                return false;
            }

        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) { //check for scroll down

                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Fires once the last item is on screen: with 25 items, first visible
                        // position 19 and 6 children, 19 + 6 = 25 >= 25, so page 2 is requested.
                        // loading is cleared first, so the same page is not asked for twice.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loading = false;
                            page++;
                            pagination();
                            //do pagination.. i.e. fetch new data
                        }
                    } else {
                        loading = false;
                    }
                }
            }
        });

        return root;
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replaces the activity-scoped instance with one scoped to this fragment before observing,
        // so results and every later request use this fragment's own view model.
        homeViewModel2 = ViewModelProviders.of(this).get(HomeViewModel2.class);
        observe();
        // The first request goes out once the observer is in place; it is skipped while the
        // activity has no location.
        getNearStoreList();

    }

    void getNearStoreList() {
        double latitude = ((BaseActivity) getActivity()).latitude;
        double longitude = ((BaseActivity) getActivity()).longitude;
        // Location comes from the hosting BaseActivity; 0 in either coordinate counts as not yet
        // known, and then no request is sent.
        if(latitude!=0 && longitude!=0) {

            if (page == 1)
                m_Dialog.show();
            // Cleared before sending, so the scroll listener cannot ask for another page until
            // this answer sets it again.
            loading = false;
            // An empty search box is sent as null rather than as an empty string.
            homeViewModel2.getnearstorelist(getActivity(), latitude, longitude, distance,page, limit,searchView.getQuery().length() == 0 ? null : searchView.getQuery().toString());
        }
    }
    /**
     * Reloads from page 1 with the current distance and query.
     */
    public void refreshNearByStore()
    {
        page = 1;
        getNearStoreList();

    }
    public void pagination(){
        // Shows the inline loading row rather than the dialog, because page is already above 1
        // here.
        loadinglay.setVisibility(View.VISIBLE);
        getNearStoreList();
    }

    /**
     * Takes the theme from the first object of the JSON array stored under keylogin in the login
     * session; if reading that object's theme throws, theme keeps its previous value.
     */
    public void getconsumerdata(){
        String keylogin = "keylogin";
        HashMap<String,String > profiledata=localDataStorage.getloginsession();
        String consumerdata = profiledata.get(keylogin);
        Gson gson = new Gson();
        ArrayList itemlist = gson.fromJson(consumerdata, ArrayList.class);
        JSONArray a = new JSONArray(itemlist);
        try{
            theme=a.getJSONObject(0).getString("theme");
        }
        catch(Exception e){

        }
    }

    public  void observe(){
        homeViewModel2.getneareststorelist_data1().observe(getViewLifecycleOwner(), new Observer<NearStoreResponse>() {
            @Override
            public void onChanged(NearStoreResponse response) {

                // Both loaders are closed before any check, so a failed or empty answer never
                // leaves them on screen.
                loadinglay.setVisibility(View.GONE);
                m_Dialog.dismiss();
                // A failed request posts null: the loaders close and the list stays as it is.
                if (response == null) return;
                // A non-null response is expected to carry data with a stores list. An empty list
                // marks the end and leaves loading false, so scrolling stops asking.
                loading = !response.getData().getStores().isEmpty();
                // Page 1 covers the first load, a new query, a new distance and a refresh; it
                // builds a fresh adapter on the shared layout manager.
                if(page==1){
                    dataItemslist = response.getData().getStores();
                    adapter=new NearbyStoresRecyclerAdapter(dataItemslist,getActivity(),theme);
                    recyclerView.setAdapter(adapter);

                    if (response.getData().getStores().isEmpty()) {
                        Toast.makeText(getActivity(), "No stores found", Toast.LENGTH_SHORT).show();

                    }

                }
                else{

                    // Later pages are appended to the adapter built by the last page-1 answer.
                    adapter.adddata(response.getData().getStores());

                }

            }
        });

    }

}
