/*
 * Shows the same paged, searchable offer list filtered by category and subcategory instead of
 * distance. onCreateView sets up the views, dialog, search listener and scroll listener but sends
 * no request. onActivityCreated observes the activity-scoped FilterOffersViewModel for the
 * category pair and for offer lists. Requests come from search changes, scroll paging or
 * refreshOfferList, and each one needs nonzero coordinates from the hosting BaseActivity.
 */
package com.brarera.ui.home.Fragments;

import android.app.Dialog;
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
import com.brarera.ViewModel.RefreshTokenViewModel;
import com.brarera.ui.home.Adapters.OffersRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OffersListFragment2 extends BaseFragment {
    private FilterOffersViewModel homeViewModel;
    private OffersRecyclerAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    EditText searchet;
    ImageView searchlay;
    SearchView searchView;
    int page = 1;
    int limit = 25;
    /**
     * Cleared when a request goes out and set again when its answer arrives, unless that answer is
     * empty (past the last page), so the scroll listener asks for one page at a time.
     */
    boolean loading = true;
    String theme;
    /**
     * Both stay 0 until the category observer fires; they are sent with each request, and a change
     * does not trigger a reload by itself.
     */
    int catid,subcatid;
    LocalDataStorage localDataStorage;
    Dialog m_Dialog;
    FilterOffersViewModel filterOffersViewModel;

    RefreshTokenViewModel refreshTokenViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_offers_list, container, false);

        refreshTokenViewModel=ViewModelProviders.of(getActivity()).get(RefreshTokenViewModel.class);

        // Scoped to the activity, so the list observer and fetchOfferList share the instance the
        // activity uses.
        homeViewModel = ViewModelProviders.of(getActivity()).get(FilterOffersViewModel.class);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        searchet=(EditText) view.findViewById(R.id.searchet);
        searchlay=(ImageView) view.findViewById(R.id.searchlay);
        searchView=(SearchView) view.findViewById(R.id.sv);

        localDataStorage=new LocalDataStorage(getActivity());

        m_Dialog = new Dialog(getActivity());
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progressbar);
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Theme must be read before any adapter is built in the list observer.
        getconsumerdata();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Each query change restarts from page 1 and replaces the list.
                page=1;
                getOfferList();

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

                if(dy > 0)
                {
                    int visibleItemCount = layoutManager.getChildCount();

                    int totalItemCount = layoutManager.getItemCount();

                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // Same end-of-list test as the distance-based list: first visible position
                        // plus visible rows reaching the item count triggers the next page.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Cleared at once so more scroll events before the answer cannot skip
                            // pages.
                            loading = false;
                            page++;
                            pagination();
                        }
                    } else {
                        loading = false;
                    }
                }
            }
        });




        return  view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        filterOffersViewModel=ViewModelProviders.of(this).get(FilterOffersViewModel.class);

        FilterOffersViewModel viewmodel = ViewModelProviders.of(getActivity()).get(FilterOffersViewModel.class);
        viewmodel.getcatid().observe(getViewLifecycleOwner(), new Observer<List<Integer>>() {
            @Override
            public void onChanged(List<Integer> s) {
                // The first element is the category id and the second the subcategory id; a list
                // with fewer than two entries throws here.
                catid=s.get(0);
                subcatid=s.get(1);
            }
        });

        homeViewModel.getOfferList().observe(getViewLifecycleOwner(), new Observer<List<Offer>>() {
            @Override
            public void onChanged(List<Offer> offers) {

                m_Dialog.dismiss();

                // A null answer only closes the dialog; loading stays false, so paging waits for
                // the next non-null list.
                if (offers != null) {
                    // An empty page leaves loading false and stops further page requests.
                    loading = !offers.isEmpty();

                    if (page==1){
                         // Page 1 builds a new adapter over the answer's list and a new layout
                         // manager, which the scroll listener then reads.
                         adapter =new OffersRecyclerAdapter(offers, getActivity(),theme);
                         layoutManager =new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                         recyclerView.setLayoutManager(layoutManager);
                         recyclerView.setAdapter(adapter);
                         if (offers.isEmpty()){
                             Toast.makeText(getActivity(),"No offers found",Toast.LENGTH_SHORT).show();
                         }
                     }else {
                         // Later pages are appended to the existing adapter.
                         adapter.adddata(offers);
                     }

                }

            }
        });
    }

    /**
     * Unlike the distance-based list, later pages show no loader; only page 1 shows the dialog.
     */
    public void pagination(){
        getOfferList();
    }

    /**
     * Skips the request when either coordinate is exactly 0.0, leaving page and loading unchanged.
     */
    void getOfferList(){
        double lt=((BaseActivity) getActivity()).latitude;
        double ln=((BaseActivity) getActivity()).longitude;
        if (lt!=0.0 && ln!=0.0 ){
            if (page==1){
                m_Dialog.show();
            }
            loading = false;
            // An empty query is sent as null.
            String searchkey=null;
            if (searchView.getQuery().length()==0){
                searchkey=null;
            }else {
                searchkey=searchView.getQuery().toString();
            }

            // Sends whatever category pair was last observed, or 0 and 0 if none has arrived.
            homeViewModel.fetchOfferList(getActivity(),lt,ln,page,limit,catid,subcatid,searchkey);
        }

    }

    /**
     * Public entry that reloads from the first page with the current query and categories.
     */
    public void refreshOfferList(){
        page=1;
        getOfferList();
    }



    /**
     * Takes theme from the first element of the JSON array stored under "keylogin"; an exception
     * inside the try leaves theme unchanged.
     */
    public  void  getconsumerdata(){
        String s=localDataStorage.getloginsession().get("keylogin");

        Gson gson = new Gson();

        ArrayList<String> yourPrefList = gson.fromJson(s, ArrayList.class);
        JSONArray jsonArray = new JSONArray(yourPrefList);

        try {
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            theme=jsonObject.getString("theme");
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Drops focus from the search box when the fragment comes back.
        searchView.clearFocus();



    }
}
