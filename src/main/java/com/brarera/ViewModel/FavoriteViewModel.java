/*
 * Loads the user's favourite stores around a position. init must run first because both token
 * reads and the login-session parse use the context stored there. fetchNearestStoreList builds a
 * bearer token from local storage and enqueues the favourites call. It then returns a new LiveData
 * that the callback fills on success or on a 401.
 */
package com.brarera.ViewModel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiResponses.NearStoreList.NearStoreResponse;
import com.brarera.Network.ApiEndPoints;
import com.brarera.Network.RetrofitClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoriteViewModel extends ViewModel {
    String refreshtoken;
    LocalDataStorage localDataStorage;
    String token;
    private Context mContext;
    private MutableLiveData<NearStoreResponse> nearestStoreList = new MutableLiveData<>();

    public LiveData<NearStoreResponse> getNearestStoreList(Context context, Double latitude, Double longitude, int page, int pageSize) {
        return nearestStoreList;
    }


    public void init(Context context) {
        // Required before fetchNearestStoreList. Its context parameter is ignored, and this stored
        // one is used instead.
        this.mContext = context;

    }

    public LiveData<NearStoreResponse> fetchNearestStoreList(Context context, Double latitude, Double longitude, int page, int pageSize) {
        // A new instance per call, so each fetch reports only to the caller that started it.
        // Nothing here drops an older answer that arrives late.
        MutableLiveData<NearStoreResponse> fetchNearestStoreList = new MutableLiveData<>();
        localDataStorage = new LocalDataStorage(mContext);
        // Fills the token and refreshtoken fields from the saved session. The header below is
        // built from getAccessToken, not from these fields.
        getconsumerdata();
        String authToken = "Bearer " + localDataStorage.getAccessToken();

        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        // Longitude is passed before latitude, then the fixed distance value, true, and the
        // caller's paging.
        apiEndPoints.fetchFavStoreList(authToken, longitude, latitude, 1000000000000.0, true, page, pageSize).enqueue(new Callback<NearStoreResponse>() {
            @Override
            public void onResponse(Call<NearStoreResponse> call, Response<NearStoreResponse> response) {
                int code = response.code();
                switch (code) {
                    case 200:
                        NearStoreResponse stores = response.body();
                        // A 200 whose success flag is false posts nothing, so observers get no
                        // value for that fetch.
                        if (stores.getSuccess()) {
                            fetchNearestStoreList.postValue(stores);
                        }
                        break;
                    // The 401 error body is parsed into the same response type and posted, so the
                    // screen can read its fields. Codes other than 200 and 401 post nothing.
                    case 401:
                        Gson gson = new Gson();
                        NearStoreResponse nearStoreResponse = gson.fromJson(response.errorBody().charStream(), NearStoreResponse.class);
                        fetchNearestStoreList.postValue(nearStoreResponse);
                        break;
                }
            }

            @Override
            public void onFailure(Call<NearStoreResponse> call, Throwable t) {

            }
        });
        return fetchNearestStoreList;
    }

    private String getToken() {
        LocalDataStorage localDataStorage = new LocalDataStorage(mContext);
        return localDataStorage.getAccessToken();
    }

    public void getconsumerdata() {
        // Reads the session map's "keylogin" entry as a JSON array and takes token and
        // refreshtoken from its first object.
        LocalDataStorage storage = new LocalDataStorage(mContext);
        String logindata = storage.getloginsession().get("keylogin");

        Gson gson = new Gson();
        ArrayList arrayList1 = gson.fromJson(logindata, ArrayList.class);
        JSONArray arrayList = new JSONArray(arrayList1);

        try {
            // An empty array or a missing key throws inside the try. The token fields then keep
            // their earlier values.
            JSONObject jsonObj = arrayList.getJSONObject(0);
            token = jsonObj.getString("token");
            refreshtoken = jsonObj.getString("refreshtoken");

        } catch (Exception e) {

        }
    }

}
