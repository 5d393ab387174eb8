/*
 * Screens observe the three list getters once. The fetch methods read a bearer token from
 * LocalDataStorage with the caller's context and enqueue a Retrofit call. Each fetch bumps its own
 * counter and captures the new number, so the callback posts only if no newer fetch of that kind
 * has started. The near-store and offer paths post the whole response body, while the flagship
 * path posts only its offer list.
 */
package com.brarera.ViewModel;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiResponses.NearStoreList.NearStoreResponse;
import com.brarera.Model.ApiResponses.OffersList.Offer;
import com.brarera.Model.ApiResponses.OffersList.OffersListResponse;
import com.brarera.Network.ApiEndPoints;
import com.brarera.Network.RetrofitClient;
import com.brarera.Repository.HomeActiivityRepo;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home-screen state. Nearest stores, offers and flagship offers each live in one long-lived
 * LiveData that the latest fetch of each kind posts into; the answer to a fetch that a newer one
 * has replaced is dropped, so a list never shows a page it no longer asks for. A Double is also
 * passed between components through sendData and getMessage.
 */
public class HomeViewModel2 extends ViewModel {
    /**
     * Rebuilt on each fetch from that call's context. It is not read between calls.
     */
    LocalDataStorage localDataStorage;
    private HomeActiivityRepo homeActiivityRepo;

    private MutableLiveData<NearStoreResponse> listMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<OffersListResponse> listMutableLiveDataoffer = new MutableLiveData<>();
    /**
     * Unlike the other two lists, this holds the unwrapped offer list, not the full response.
     */
    private MutableLiveData<List<Offer>> listMutableLiveDataflagship = new MutableLiveData<>();
    private MutableLiveData<Double> doubleMutableLiveData = new MutableLiveData<>();
    /**
     * One counter per list kind, so a new offer fetch never cancels a pending near-store or
     * flagship answer.
     */
    private int nearStoreRequests, offerRequests, flagshipRequests;

    public HomeViewModel2() {
        homeActiivityRepo = new HomeActiivityRepo();
    }

    public void sendData(Double message) {
        // setValue, so sendData must be called on the main thread.
        doubleMutableLiveData.setValue(message);
    }

    public LiveData<Double> getMessage() {
        return doubleMutableLiveData;
    }

    /**
     * Returns the same instance that getnearstorelist posts into, so an observer attached once
     * sees every later fetch that is not replaced by a newer one.
     */
    public MutableLiveData<NearStoreResponse> getneareststorelist_data1() {
        // The field is set at construction and never cleared here, so this returns that same
        // instance.
        if (listMutableLiveData == null)
            listMutableLiveData = new MutableLiveData<>();
        return listMutableLiveData;

    }

    public MutableLiveData<OffersListResponse> getofferlist1() {
        if (listMutableLiveDataoffer == null)
            listMutableLiveDataoffer = new MutableLiveData<>();
        return listMutableLiveDataoffer;

    }

    public MutableLiveData<List<Offer>> getflagship() {
        if (listMutableLiveDataflagship == null)
            listMutableLiveDataflagship = new MutableLiveData<>();
        return listMutableLiveDataflagship;

    }

    public void getnearstorelist(Context context, Double latitude, Double longitude, Double distance, int page, int pageSize, String filter) {
        localDataStorage = new LocalDataStorage(context);
        String authToken = "Bearer " + localDataStorage.getAccessToken();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        Log.d("distance", String.valueOf(distance));
        // Example: pages 1 then 2 are requested and get numbers 1 and 2. If page 1 replies last, 1
        // != 2 and it is dropped.
        int request = ++nearStoreRequests;
        // Longitude comes before latitude, then the caller's distance, paging and filter.
        apiEndPoints.fetchNearestStoreList(authToken, longitude, latitude, distance, page, pageSize, filter).enqueue(new Callback<NearStoreResponse>() {
            @Override
            public void onResponse(Call<NearStoreResponse> call, Response<NearStoreResponse> response) {

                int code = response.code();
                switch (code) {
                    case 200:
                        NearStoreResponse stores = response.body();
                        // The body is posted without checking its success flag.
                        if (request == nearStoreRequests) listMutableLiveData.postValue(response.body());
                        break;
                    default:
                        // Any non-200 from the latest request posts null, and observers must
                        // handle a null value.
                        if (request == nearStoreRequests) listMutableLiveData.postValue(null);
                }

            }

            @Override
            public void onFailure(Call<NearStoreResponse> call, Throwable t) {
                // A transport failure on the latest request also posts null, the same as an error
                // code.
                if (request == nearStoreRequests) listMutableLiveData.postValue(null);
            }
        });
    }

    public void fetchOfferList(Context context, Double latitude, Double longitude, int page, int pageSize, double distance, String filter) {
        localDataStorage = new LocalDataStorage(context);
        String authToken = "Bearer " + localDataStorage.getAccessToken();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);

        int request = ++offerRequests;
        // Same argument order as the near-store call: longitude, latitude, distance, paging,
        // filter.
        apiEndPoints.fetchOfferList(authToken, longitude, latitude, distance, page, pageSize, filter).enqueue(new Callback<OffersListResponse>() {
            @Override
            public void onResponse(Call<OffersListResponse> call, Response<OffersListResponse> response) {
                int code = response.code();
                switch (code) {
                    case 200:
                        OffersListResponse offersListResponse = response.body();
                        // Posts the whole response, so observers read success and data themselves.
                        if (request == offerRequests) listMutableLiveDataoffer.postValue(offersListResponse);
                        break;
                    default:
                        Log.d("NetworkFailureo2", code + " ");
                        if (request == offerRequests) listMutableLiveDataoffer.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<OffersListResponse> call, Throwable t) {
                Log.d("NetworkFailureo3", String.valueOf(t.getMessage()));
                if (request == offerRequests) listMutableLiveDataoffer.postValue(null);
            }
        });
    }

    /**
     * Posts only getData().getOffers() on 200. Other codes and failures post null, which only
     * closes the loaders and leaves the previous list.
     */
    public void fetchflagshipoffers(Context context, Double latitude, Double longitude, int page, int pageSize, double distance, String filter) {
        localDataStorage = new LocalDataStorage(context);
        String authToken = "Bearer " + localDataStorage.getAccessToken();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        int request = ++flagshipRequests;
        // The true flag sits between distance and paging. Keep this order matched to the endpoint.
        apiEndPoints.fetchFlagshipList(authToken, longitude, latitude, distance, true, page, pageSize, filter).enqueue(new Callback<OffersListResponse>() {
            @Override
            public void onResponse(Call<OffersListResponse> call, Response<OffersListResponse> response) {
                int code = response.code();
                switch (code) {
                    case 200:
                        OffersListResponse offersListResponse = response.body();
                        // Reads getData() without a null check, unlike the offer path, which
                        // passes the body through.
                        if (request == flagshipRequests) listMutableLiveDataflagship.postValue(offersListResponse.getData().getOffers());

                        break;
                    default:
                        Log.d("NetworkFailureo2", code + " ");
                        if (request == flagshipRequests) listMutableLiveDataflagship.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<OffersListResponse> call, Throwable t) {
                Log.d("NetworkFailureo3", String.valueOf(t.getMessage()));
                if (request == flagshipRequests) listMutableLiveDataflagship.postValue(null);
            }
        });
    }




}
