/*
 * Loads the home screen's nearby stores, offers and flagship offers from location-based search
 * endpoints. Each fetch method reads the stored access token, converts a radius in miles to
 * meters, starts an asynchronous Retrofit call, and returns a LiveData held in a field. Repeated
 * calls therefore return the same instance, and observers see each newer result. Callbacks use
 * setValue, which relies on Retrofit delivering them on the Android main thread. Replies update
 * the LiveData only on HTTP 200 with a success flag, and the nearby store call also clears the
 * session on any other status.
 */
package com.brarera.Repository;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiResponses.NearStoreList.NearStoreResponse;
import com.brarera.Model.ApiResponses.OffersList.Offer;
import com.brarera.Model.ApiResponses.OffersList.OffersListResponse;
import com.brarera.Network.ApiEndPoints;
import com.brarera.Network.RetrofitClient;
import com.brarera.ViewModel.RefreshTokenViewModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActiivityRepo {
    /**
     * These LiveData fields last as long as the repository, so a new observer receives the last
     * list loaded, even one from an earlier location or radius.
     */
    private MutableLiveData<NearStoreResponse> nearestStoreList = new MutableLiveData<>();
    private MutableLiveData<List<Offer>> offersList = new MutableLiveData<>();

    private MutableLiveData<List<Offer>> flagshipList = new MutableLiveData<>();

    LocalDataStorage localDataStorage;
    Context context;
    RefreshTokenViewModel refreshTokenViewModel;
    private MutableLiveData<List<Offer>> nearestStoreList1 = new MutableLiveData<>();

    /**
     * Callers pass the distance in miles; page and size are forwarded unchanged.
     */
    public MutableLiveData<NearStoreResponse> fetchNearestStoreList( Context context,Double latitude, Double longitude,int page, int size, double distance) {
        localDataStorage = new LocalDataStorage(context);
        Log.d("distance", String.valueOf(distance));
        // meters per mile
        double metersPerMile = 1609.344;
        RetrofitClient retrofitClient = new RetrofitClient();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        // Example: distance 5 sends 5 × 1609.344 = 8046.72 meters. Longitude is passed before
        // latitude, and an empty store name is sent.
        Call<NearStoreResponse> userCall = apiEndPoints.fetchNearestStoreList("Bearer "+localDataStorage.getAccessToken(), longitude, latitude, metersPerMile*distance, page, size,"");
        userCall.enqueue(new Callback<NearStoreResponse>() {
            @Override
            public void onResponse(Call<NearStoreResponse> call, Response<NearStoreResponse> response) {
                if (response.code() == 200)
                {
                    // A 200 reply whose body reports success as false leaves the previous value in
                    // place.
                    if(response.body().getSuccess()) {
                        nearestStoreList.setValue(response.body());
                    }
                }
                else{
                    // Any non-200 status, not only 401, clears the stored session here. A network
                    // failure below changes nothing.
                    localDataStorage.logout();
                }
            }

            @Override
            public void onFailure(Call<NearStoreResponse> call, Throwable t) {
            }
        });
        return nearestStoreList;

    }

    /**
     * The page and pageSize arguments are not forwarded; the request always asks for page 1 with
     * 10 offers and a null store name. Example: a radius of 2 becomes 2 × 1609.344 = 3218.688
     * meters.
     */
    public MutableLiveData<List<Offer>> fetchOfferList(Context context, Double latitude, Double longitude, int page, int pageSize,double radius) {
        localDataStorage = new LocalDataStorage(context);
        Log.d("distance111", String.valueOf(radius));
        String token = "Bearer " + localDataStorage.getAccessToken();
        RetrofitClient retrofitClient = new RetrofitClient();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        // meters per mile
        double metersPerMile = 1609.344;
        double distance=radius*metersPerMile;
        int page1 = 1;
        int size = 10;
        String storename= null;

        Call<OffersListResponse> userCall1 = apiEndPoints.fetchOfferList(token,longitude, latitude,distance,page1,size,storename);
        userCall1.enqueue(new Callback<OffersListResponse>() {
            @Override
            public void onResponse(Call<OffersListResponse> call, Response<OffersListResponse> response) {

                if (response.code()==200)
                {
                    Log.d("NetworkFailureo1", response.code()+" ");
                    OffersListResponse offersListResponse = response.body();
                    if (offersListResponse.getSuccess() ){
                        // Only the offers list from the reply's data is kept; the rest of the
                        // response is dropped.
                        offersList.setValue(offersListResponse.getData().getOffers());
                    }
                }

                else{
                    Log.d("NetworkFailureo2", response.code()+" ");
                }

            }

            @Override
            public void onFailure(Call<OffersListResponse> call, Throwable t) {
                Log.d("NetworkFailureo3", String.valueOf(t.getMessage()));
            }
        });
        return offersList;
    }
    /**
     * Unlike fetchOfferList, this forwards the caller's page and pageSize. It also sends a
     * flagship flag of true with a null store name.
     */
    public MutableLiveData<List<Offer>> fetchFlagshipList(Context context,Double latitude, Double longitude,int page, int pageSize,double radius) {
        localDataStorage = new LocalDataStorage(context);
        String token = "Bearer " + localDataStorage.getAccessToken();
        RetrofitClient retrofitClient = new RetrofitClient();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        // meters per mile
        double metersPerMile = 1609.344;
        double distance=radius*metersPerMile;
        Boolean isFlagship=true;


        Call<OffersListResponse> userCall1 = apiEndPoints.fetchFlagshipList(token,longitude, latitude,distance,isFlagship,page,pageSize,null);
        userCall1.enqueue(new Callback<OffersListResponse>() {
            @Override
            public void onResponse(Call<OffersListResponse> call, Response<OffersListResponse> response) {

                if (response.code()==200)
                {
                    Log.d("NetworkFailure", response.code()+" ");
                    OffersListResponse offersListResponse = response.body();
                    if (offersListResponse.getSuccess() ){
                        flagshipList.setValue(offersListResponse.getData().getOffers());
                    }
                }
                else{
                    // A non-200 status leaves flagshipList unchanged. Unlike the nearby store
                    // call, the session is kept.
                    Log.d("NetworkFailure", response.code()+" ");
                }


            }

            @Override
            public void onFailure(Call<OffersListResponse> call, Throwable t) {
                Log.d("NetworkFailure", String.valueOf(t.getMessage()));
            }
        });
        return flagshipList;
    }
}
