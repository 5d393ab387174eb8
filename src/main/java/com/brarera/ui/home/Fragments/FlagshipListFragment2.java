/*
 * Shows a paged, searchable list of offers near the activity's location, filtered by category and
 * subcategory. It uses an activity-scoped FilterOffersViewModel: fetchFlagshipList sends the page,
 * limit, catid, subcatid and query. The answer comes back through that view model's
 * getFlagshipList LiveData, where page 1 replaces the adapter and later pages are appended. catid
 * and subcatid arrive from the same view model's getcatid stream and are sent with the next
 * request rather than starting one. Requests start from a query change, a scroll to the end, or
 * refreshFlagshipList; nothing is fetched while the view is being created.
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
import android.widget.EditText;
import android.widget.ImageView;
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
import com.brarera.Model.ApiResponses.OffersList.Offer;
import com.brarera.R;
import com.brarera.ViewModel.FilterOffersViewModel;
import com.brarera.ui.home.Adapters.FlagshipRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class FlagshipListFragment2 extends BaseFragment {
    private FlagshipRecyclerAdapter adapter;
    private FilterOffersViewModel homeViewModel;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;

    /**
     * page is 1-based and sent with every request; limit is the page size, 25 offers per request.
     */
    int page = 1, limit = 25;
    /**
     * Cleared when a request goes out and set again when its answer arrives, unless that answer is
     * empty (past the last page), so the scroll listener asks for one page at a time.
     */
    boolean loading = true;
    double distance = 18500000;
    EditText searchet;
    ImageView searchlay;
    Dialog m_Dialog;
    LocalDataStorage localDataStorage;
    String theme;
    SearchView searchView;

    /**
     * Sent with every request; both stay 0 until getcatid first delivers a value.
     */
    int catid,subcatid;
    private int viewthrehold=10;
    boolean isloading = true;

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_flagship, container, false);

        recyclerView =root.findViewById(R.id.recycler_view);
        localDataStorage=new LocalDataStorage(getActivity());
        searchet=root.findViewById(R.id.searchet);
        searchlay=root.findViewById(R.id.searchlay);
        searchView=root.findViewById(R.id.sv);
        // Activity-scoped, so the filter values and the results are shared with the hosting
        // screen.
        homeViewModel= ViewModelProviders.of(getActivity()).get(FilterOffersViewModel.class);

        m_Dialog = new Dialog(getActivity());
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progressbar);
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // Reads the theme before any answer can build an adapter with it.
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
                getFlagshipList();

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

                    // Reads the layout manager installed by the last page-1 answer.
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Fires once the last item is on screen: with 25 items, first visible
                        // position 20 and 5 children, 20 + 5 = 25 >= 25, so page 2 is requested.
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

        // Only the dialog is closed here, because later pages show no loading row in this
        // fragment; a null answer leaves the list as it is.
        homeViewModel.getFlagshipList().observe(getViewLifecycleOwner(), new Observer<List<Offer>>() {
            @Override
            public void onChanged(List<Offer> dataItems) {
                m_Dialog.dismiss();

                if (dataItems != null) {
                    // An empty page marks the end and leaves loading false, so scrolling stops
                    // asking; a non-empty page re-arms it.
                    loading = !dataItems.isEmpty();
                    // Page 1 installs a fresh adapter and layout manager, so the scroll listener
                    // reads positions from the new list.
                    if(page==1) {
                        adapter = new FlagshipRecyclerAdapter(dataItems, getActivity(), theme);
                        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);

                        recyclerView.setAdapter(adapter);

                        if (dataItems.isEmpty()) {
                            Toast.makeText(getActivity(), "No offers found", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        adapter.adddata(dataItems);
                    }

                }
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FilterOffersViewModel sharedViewModel = ViewModelProviders.of(getActivity()).get(FilterOffersViewModel.class);
        sharedViewModel.getcatid().observe(getViewLifecycleOwner(), new Observer<List<Integer>>() {
            @Override
            public void onChanged(List<Integer> data) {

                // Index 0 holds the category id and index 1 the subcategory id; storing them does
                // not reload, so the next refresh or query change picks them up.
                catid=data.get(0);
                subcatid=data.get(1);
            }
        });
    }

    void getFlagshipList(){
        double latitude = ((BaseActivity) getActivity()).latitude;
        double longitude = ((BaseActivity) getActivity()).longitude;
        // Location comes from the hosting BaseActivity; 0 in either coordinate means it is not yet
        // known, and then no request is sent.
        if(latitude!=0 && longitude!=0) {
            if (page == 1)
                m_Dialog.show();
            loading = false;

            // An empty search box is sent as null; catid and subcatid go with every page of the
            // same filter.
            homeViewModel.fetchFlagshipList(getActivity(),latitude, longitude, page, limit,catid,subcatid,searchView.getQuery().length() == 0 ? null : searchView.getQuery().toString());
        }
    }
    /**
     * Reloads from page 1 with the current filter and query.
     */
    public void refreshFlagshipList()
    {
        page = 1;
        getFlagshipList();

    }

    /**
     * Called after the scroll listener has advanced page, so no dialog is shown and the fetch runs
     * with no indicator.
     */
    public void pagination(){
        getFlagshipList();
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

    @Override
    public void onResume() {
        super.onResume();
        // Takes focus off the search box when the tab comes back.
        searchView.clearFocus();
    }
}
