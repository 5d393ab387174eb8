/*
 * Shows a paged, searchable list of offers around the hosting activity's location. onCreateView
 * builds the views and a progress dialog, observes the fragment's own HomeViewModel2 and sends the
 * first request. A search change, a distance posted through the activity-scoped HomeViewModel2, or
 * refreshOffers resets page to 1 and fetches again, while the scroll listener raises page and
 * fetches the next one. Each answer either rebuilds the adapter (page 1) or appends to it. The
 * page and loading fields are shared by the listeners, the observer and getOffersList.
 */
package com.brarera.ui.home.Fragments;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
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
import com.brarera.Model.ApiResponses.OffersList.Offer;
import com.brarera.Model.ApiResponses.OffersList.OffersListResponse;
import com.brarera.R;
import com.brarera.ViewModel.HomeViewModel2;
import com.brarera.ui.home.Adapters.OffersRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OffersListFragment extends BaseFragment {

    private HomeViewModel2 homeViewModel2;
    private OffersRecyclerAdapter adapter;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    EditText searchet;
    ImageView searchlay;
    SearchView searchView;
    LinearLayout loadinglay;

    /**
     * Pages count from 1, with limit offers asked for per request.
     */
    int page = 1;
    int limit = 25;
    List<Offer> dataItemslist=new ArrayList<>();
    /**
     * Radius sent with every request until the activity-scoped view model posts another one in
     * onViewCreated.
     */
    double distance=18500000;
    /**
     * Cleared when a request goes out and set again when its answer arrives, unless that answer is
     * empty (past the last page), so the scroll listener asks for one page at a time.
     */
    boolean loading = true;

    LocalDataStorage localDataStorage;

    String theme;
    /**
     * Progress dialog that cannot be dismissed by the user; it is shown only for page-1 requests
     * and closed by every answer.
     */
    Dialog m_Dialog;
    @Override
    public void onResume() {
        super.onResume();
        // Clearing focus together with the always-hidden input mode keeps the keyboard down when
        // the fragment comes back.
        searchView.clearFocus();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);




    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_offers_list, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Loader shown by pagination for later pages and hidden again when any answer arrives.
        loadinglay=view.findViewById(R.id.loadinglay);



        m_Dialog = new Dialog(getActivity());
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progressbar);
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));



        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        searchView=(SearchView) view.findViewById(R.id.sv);
        searchet=(EditText) view.findViewById(R.id.searchet);
        searchlay=(ImageView) view.findViewById(R.id.searchlay);

        localDataStorage=new LocalDataStorage(getActivity());










        // This instance is scoped to the fragment and carries the offer requests and answers; the
        // distance comes from a different, activity-scoped instance.
        homeViewModel2 = ViewModelProviders.of(this).get(HomeViewModel2.class);

        // Only the answer to the latest request arrives here, and no page is asked for while one is
        // loading, so page is the page this answer was asked for.
        homeViewModel2.getofferlist1().observe(getViewLifecycleOwner(), new Observer<OffersListResponse>() {
            @Override
            public void onChanged(OffersListResponse offersListResponse) {

                loadinglay.setVisibility(View.GONE);
                m_Dialog.dismiss();
                // A failed request posts null: the loaders close and the list stays as it is.
                if (offersListResponse == null) return;
                // An empty page leaves loading false, so scrolling asks for nothing more until a
                // new request gets a non-empty answer.
                loading = !offersListResponse.getData().getOffers().isEmpty();

                if (page==1){
                    Log.d("getbloack","1");
                    // Page 1 replaces the whole list with a new adapter and layout manager; the
                    // scroll listener reads this layoutManager.
                    dataItemslist=offersListResponse.getData().getOffers();
                    adapter =new OffersRecyclerAdapter(dataItemslist, getActivity(),theme);
                    layoutManager =new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);


                    if (offersListResponse.getData().getOffers().isEmpty()){
                        Toast.makeText(getActivity(),"No offers found",Toast.LENGTH_SHORT).show();
                    }


                }else {
                    Log.d("getbloack","2");
                    // Later pages are appended to the adapter already shown.
                    adapter.adddata(offersListResponse.getData().getOffers());
                }


            }
        });
        // Reads theme before the first request, so the page-1 adapter is built with it.
        getconsumerdata();


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Every keystroke restarts from page 1 with the current query, so the list is
                // replaced rather than extended.
                page=1;
                getOffersList();

                return false;
            }
        });


        // Does nothing while the activity's coordinates are still 0.0.
        getOffersList();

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
                    // only when scrolling towards the end of the list
                    int visibleItemCount = layoutManager.getChildCount();

                    int totalItemCount = layoutManager.getItemCount();

                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // Example: 25 items loaded, first visible position 18 and 7 rows on screen
                        // give 18 + 7 = 25 >= 25, so page becomes 2 and the next page is
                        // requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Cleared at once so further scroll events before the answer do not
                            // raise page again.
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

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        homeViewModel2 = ViewModelProviders.of(this).get(HomeViewModel2.class);

        // Activity-scoped instance, so a distance posted by the activity or another fragment
        // reaches this observer.
        HomeViewModel2 viewModel = ViewModelProviders.of(getActivity()).get(HomeViewModel2.class);

        viewModel.getMessage().observe(getViewLifecycleOwner(), new Observer<Double>() {
            @Override
            public void onChanged(Double s) {
                // A new radius makes the loaded pages stale, so loading restarts from page 1.
                distance=s;
                page=1;
                getOffersList();
            }
        });
    }

    /**
     * Needs a BaseActivity host; if latitude or longitude is exactly 0.0, nothing is sent and page
     * and loading keep their values.
     */
    void getOffersList(){
        double lt=((BaseActivity) getActivity()).latitude;
        double ln=((BaseActivity) getActivity()).longitude;


        if (lt!=0.0 && ln!=0.0 ){

            if (page==1){
                m_Dialog.show();
            }
            loading = false;


            // An empty query is sent as null rather than as an empty string.
            String searchkey=null;
            if (searchView.getQuery().length()==0){
                searchkey=null;
            }else {
                searchkey=searchView.getQuery().toString();
            }

            homeViewModel2.fetchOfferList(getActivity(),lt,ln,page,
                    limit,distance,searchkey);

        }
    }

    /**
     * Public entry that reloads from the first page with the current query and distance.
     */
    public void refreshOffers(){
        page=1;
        getOffersList();
    }

    /**
     * page has already been raised by the scroll listener before this runs.
     */
    public void  pagination(){



        loadinglay.setVisibility(View.VISIBLE);



        getOffersList();

    }

    /**
     * The login session holds JSON array text under "keylogin"; its first element's "theme" is
     * read. An exception inside the try, such as no first element or no theme key, leaves theme as
     * it was.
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
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }
}
