/*
 * Screens push the chosen category list and subcategory through the send methods and read them
 * back through the matching getters. fetchOfferList and fetchFlagshipList each raise their own
 * counter before enqueueing. The callback compares its captured number with the counter, so only
 * the newest request writes to its list. init must run before either fetch, since getToken builds
 * LocalDataStorage from the stored context.
 */
package com.brarera.ViewModel;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiResponses.NearStoreList.Store;
import com.brarera.Model.ApiResponses.OffersList.Offer;
import com.brarera.Model.ApiResponses.OffersList.OffersListResponse;
import com.brarera.Network.ApiEndPoints;
import com.brarera.Network.RetrofitClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shares the chosen category ids and subcategory id between screens, and holds the offer and
 * flagship lists fetched for those filters. Only the latest fetch of each list posts its answer.
 */
public class FilterOffersViewModel extends ViewModel {

    /**
     * These two hold filter choices passed between screens. setValue in the send methods means
     * they must be called on the main thread.
     */
    private MutableLiveData<List<Integer>> catidMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> subcatidMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<List<Store>> nearestStoreList = new MutableLiveData<>();
    private MutableLiveData<List<Offer>> offersList = new MutableLiveData<>();
    private MutableLiveData<List<Offer>> flagshipList = new MutableLiveData<>();
    private Context mContext;
    /**
     * Request counters. Example: fetch A takes 1 and fetch B takes 2. A's reply then arrives, and
     * 1 != 2, so it is dropped. B's reply matches and is posted.
     */
    private int offerRequests, flagshipRequests;

    public void sendcatid(List<Integer> catid_value) {
        catidMutableLiveData.setValue(catid_value);
    }

    public LiveData<List<Integer>> getcatid() {
        return catidMutableLiveData;
    }

    public void sendsubcatid(Integer subcategory_value) {
        subcatidMutableLiveData.setValue(subcategory_value);
    }

    public LiveData<Integer> getsubcatid() {
        return subcatidMutableLiveData;
    }

    public LiveData<List<Store>> getNearestStoreList(Context context, Double latitude, Double longitude, int page, int pageSize) {
        // Returns the same field every time. The arguments are ignored.
        return nearestStoreList;
    }

    public LiveData<List<Offer>> getOfferList() {
        return offersList;
    }

    public LiveData<List<Offer>> getFlagshipList() {
        return flagshipList;
    }

    public void init(Context context) {
        // Supplies the context that getToken uses. Without it, LocalDataStorage is built with a
        // null context.
        this.mContext = context;

    }

    public void fetchOfferList(Context context, Double latitude, Double longitude, int page, int pageSize, int categoryId, int subCategoryId, String filter) {
        // The context parameter is not used for the token. getToken relies on the context from
        // init.
        String authToken = "Bearer " + getToken();

        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        // Argument order is category, subcategory, longitude, latitude, then paging and filter. Keep
        // it aligned with the endpoint declaration.
        int request = ++offerRequests;
        apiEndPoints.fetchfilteroffer(authToken, categoryId, subCategoryId, longitude, latitude, 1000000000000.0, page, pageSize, filter).enqueue(new Callback<OffersListResponse>() {
            @Override
            public void onResponse(Call<OffersListResponse> call, Response<OffersListResponse> response) {
                int code = response.code();
                switch (code) {
                    case 200:
                        OffersListResponse offersListResponse = response.body();
                        // A 200 from the latest request with a false success flag posts nothing,
                        // so the list keeps its previous value.
                        if (offersListResponse.getSuccess() && request == offerRequests) {
                            // setValue works here because Retrofit on Android runs callbacks on
                            // the main thread. The flagship path uses postValue instead.
                            offersList.setValue(offersListResponse.getData().getOffers());
                        }
                        break;
                    default:
                        Log.d("NetworkFailureo2", code + " ");
                        // Any non-200 from the latest request clears the list to null.
                        if (request == offerRequests) offersList.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<OffersListResponse> call, Throwable t) {
                Log.d("NetworkFailureo3", String.valueOf(t.getMessage()));
                if (request == offerRequests) offersList.setValue(null);
            }
        });
    }

    public void fetchFlagshipList(Context context, Double latitude, Double longitude, int page, int pageSize, int categoryId, int subCategoryId, String filter) {
        String authToken = "Bearer " + getToken();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        int request = ++flagshipRequests;
        // Unlike the offer call, this passes a true flag and puts the filter before page and
        // pageSize. Keep it matched to its endpoint.
        apiEndPoints.fetchfilterflagshipoffer(authToken, categoryId, subCategoryId, longitude, latitude, 1000000000000.0, true, filter, page, pageSize).enqueue(new Callback<OffersListResponse>() {
            @Override
            public void onResponse(Call<OffersListResponse> call, Response<OffersListResponse> response) {
                int code = response.code();
                switch (code) {
                    case 200:
                        OffersListResponse offersListResponse = response.body();
                        // The success flag is not checked here. getData().getOffers() is posted
                        // for the latest request as long as the body parses.
                        if (request == flagshipRequests) flagshipList.postValue(offersListResponse.getData().getOffers());
                        break;
                    default:
                        Log.d("NetworkFailure", code + " ");
                        if (request == flagshipRequests) flagshipList.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<OffersListResponse> call, Throwable t) {
                Log.d("NetworkFailure", String.valueOf(t.getMessage()));
                if (request == flagshipRequests) flagshipList.postValue(null);
            }
        });
    }

    private String getToken() {
        // Builds a new storage object on every call, so the token read is always the one saved
        // most recently.
        LocalDataStorage localDataStorage = new LocalDataStorage(mContext);
        return localDataStorage.getAccessToken();
    }

}
