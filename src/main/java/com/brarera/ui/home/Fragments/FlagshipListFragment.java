/*
 * Shows a paged, searchable list of offers near the hosting activity's current location. Requests
 * go out through fetchflagshipoffers on a view model scoped to this fragment, and answers come
 * back through its getflagship LiveData. In that observer, page 1 replaces the adapter and later
 * pages are appended to it. The search listener, the scroll listener, the distance observer and
 * refreshFlagship share page, loading, distance and the search text. Each of them either restarts
 * at page 1 or advances page, then calls getFlagshipList. The theme read from the stored login
 * session is handed to each new adapter.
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
import com.brarera.Model.ApiResponses.OffersList.Offer;
import com.brarera.R;
import com.brarera.ViewModel.HomeViewModel2;
import com.brarera.ui.home.Adapters.FlagshipRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class FlagshipListFragment extends BaseFragment {

    /**
     * Null until the first answer arrives, then rebuilt on each page-1 answer and appended to on
     * later pages.
     */
    private FlagshipRecyclerAdapter adapter;
    private HomeViewModel2 homeViewModel;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;

    /**
     * Replaced by the delivered list on each page-1 answer; later pages are passed to
     * adapter.adddata instead.
     */
    List<Offer> dataItemslist = new ArrayList<>();
    /**
     * page is 1-based and sent with every request; limit is the page size, 25 offers per request.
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
    LinearLayout loadinglay;
    EditText searchet;
    ImageView searchlay;
    Dialog m_Dialog;
    LocalDataStorage localDataStorage;
    String theme;
    SearchView searchView;
    @Override
    public void onResume() {
        super.onResume();
        // Keeps the soft keyboard hidden when the screen comes back; onPause and onCreateView set
        // the same mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_flagship, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Scoped to this fragment, so its results are kept apart from the activity-scoped instance
        // that onViewCreated observes for the distance.
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel2.class);
        loadinglay=root.findViewById(R.id.loadinglay);
        // Blocking, non-cancelable spinner shown only for page-1 requests; later pages show
        // loadinglay instead.
        m_Dialog = new Dialog(getActivity());
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progressbar);
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        searchView=root.findViewById(R.id.sv);
        localDataStorage=new LocalDataStorage(getActivity());
        recyclerView =root.findViewById(R.id.recycler_view);
        searchet=root.findViewById(R.id.searchet);
        searchlay=root.findViewById(R.id.searchlay);
        homeViewModel.getflagship().observe(getViewLifecycleOwner(), new Observer<List<Offer>>() {
            @Override
            public void onChanged(List<Offer> dataItems) {
                loadinglay.setVisibility(View.GONE);
                m_Dialog.dismiss();
                // A failed request posts null: the loaders close and the list stays as it is.
                if (dataItems == null) return;
                // An empty page means the end was reached, so loading stays false and the scroll
                // listener stops asking; any non-empty page re-arms it.
                loading = !dataItems.isEmpty();
                // Page 1 covers the first load, a new query, a new distance and a refresh; each
                // installs a fresh adapter and layout manager, and the scroll listener reads the
                // layoutManager field, so it follows the new one.
                if(page==1){
                    dataItemslist = dataItems;
                    adapter=new FlagshipRecyclerAdapter(dataItemslist,getActivity(),theme);
                    layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                    recyclerView.setLayoutManager(layoutManager);

                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    if (dataItems.isEmpty()) {
                        Toast.makeText(getActivity(), "No offers found", Toast.LENGTH_SHORT).show();
                    }

                }
                else{

                    // Later pages are appended to the adapter built by the last page-1 answer.
                    adapter.adddata(dataItems);

                }

            }
        });
        // The first request goes out as soon as the view is built; getFlagshipList skips it while
        // the activity has no location.
        getFlagshipList();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;

            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke restarts at page 1 with the current query text, so the results
                // replace the list rather than add to it.
                page = 1;
                getFlagshipList();

                return false;
            }

        });

        getconsumerdata();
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
                        // position 18 and 7 children, 18 + 7 = 25 >= 25, so page 2 is requested.
                        // loading is cleared first, so further scrolling cannot send it again
                        // before its answer arrives.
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
        // Activity-scoped instance that publishes the chosen distance; each new value resets to
        // page 1 and reloads.
        HomeViewModel2 sharedViewModel2 = ViewModelProviders.of(getActivity()).get(HomeViewModel2.class);
        sharedViewModel2.getMessage().observe(getViewLifecycleOwner(), new Observer<Double>() {
            @Override
            public void onChanged(Double s) {
                distance= s;
                page=1;
                getFlagshipList();
            }
        });
    }

    /**
     * Shows the inline loading row rather than the dialog, because page is already above 1 when
     * this runs.
     */
    public void pagination(){
        loadinglay.setVisibility(View.VISIBLE);
        getFlagshipList();
    }

    void getFlagshipList(){
        // Location is read from the hosting activity, which must be a BaseActivity; 0 in either
        // coordinate counts as not yet known, and then no request is sent.
        double latitude = ((BaseActivity) getActivity()).latitude;
        double longitude = ((BaseActivity) getActivity()).longitude;
        if(latitude!=0 && longitude!=0) {
            if (page == 1)
                m_Dialog.show();
            // Cleared before sending, so the scroll listener cannot ask for another page until
            // this answer sets it again.
            loading = false;

            // An empty search box is sent as null rather than as an empty string.
            homeViewModel.fetchflagshipoffers(getActivity(),latitude,longitude,page, limit,distance,searchView.getQuery().length() == 0 ? null : searchView.getQuery().toString());
        }
    }

    /**
     * Reloads from page 1 with the current distance and query.
     */
    public void refreshFlagship()
    {
        page = 1;
        getFlagshipList();
    }

    /**
     * Takes the theme from the first object of the JSON array stored under keylogin in the login
     * session; if reading that object's theme throws, theme keeps its previous value, which starts
     * as null.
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
}
