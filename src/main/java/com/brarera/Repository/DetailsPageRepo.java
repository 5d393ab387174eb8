/*
 * Loads a store's detail page and marks or unmarks a store as a favourite, each through an
 * authenticated Retrofit call. All three methods follow the same path: build a LocalDataStorage
 * from the context, show the app dialog, and send the request with the stored access token as a
 * Bearer header. Each returns a fresh MutableLiveData that the callback fills only on HTTP 200.
 * The shared fields are overwritten on every call, so the last call decides which instances they
 * hold. Non-200 replies and network failures dismiss the dialog and log, leaving the returned
 * LiveData empty.
 */
package com.brarera.Repository;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiResponses.MarkFavResponse;
import com.brarera.Model.ApiResponses.RemoveFavResponse;
import com.brarera.Model.Detailspageresponse.DetailsPageResponse;
import com.brarera.Network.ApiEndPoints;
import com.brarera.Network.RetrofitClient;
import com.brarera.utils.AppDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailsPageRepo {
    AppDialog m_Dialog;
    LocalDataStorage localDataStorage;

    /**
     * storeId goes into the path. The Authorization header always uses the stored access
     * token.
     */
    public MutableLiveData<DetailsPageResponse> deatilmutabledata(Context context, String storeId, String latitude, String longitude) {
        localDataStorage = new LocalDataStorage(context);
        final MutableLiveData<DetailsPageResponse> mutableLiveData = new MutableLiveData<>();
        RetrofitClient retrofitClient = new RetrofitClient();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        m_Dialog=new AppDialog(context);
        AppDialog.show_dialog();
        // Latitude and longitude are passed as strings exactly as given, without parsing or range
        // checks.
        Call<DetailsPageResponse> userCall = apiEndPoints.detailspage("Bearer "+localDataStorage.getAccessToken(),storeId, latitude, longitude);
        userCall.enqueue(new Callback<DetailsPageResponse>() {
            @Override
            public void onResponse(Call<DetailsPageResponse> call, Response<DetailsPageResponse> response) {
                AppDialog.dismiss_dialog();

                // The status code is logged for every reply, including 200, before the success
                // check.
                Log.d("response", String.valueOf(response.code()));
                if (response.code() == 200) {

                    mutableLiveData.postValue(response.body());
                }
                else {
                    response.code();
                }
            }

            @Override
            public void onFailure(Call<DetailsPageResponse> call, Throwable t) {
                AppDialog.dismiss_dialog();
                Log.d("response", String.valueOf(t));
            }
        });

        return mutableLiveData;
    }

    /**
     * Marks the item with the given id as a favourite. The caller learns of success only when the
     * returned LiveData receives the MarkFavResponse, since failures post nothing.
     */
    public MutableLiveData<MarkFavResponse> favmutabledata(Context context, String id) {
        localDataStorage = new LocalDataStorage(context);
        final MutableLiveData<MarkFavResponse> mutableLiveData = new MutableLiveData<>();
        RetrofitClient retrofitClient = new RetrofitClient();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        m_Dialog=new AppDialog(context);
        AppDialog.show_dialog();
        Call<MarkFavResponse> userCall = apiEndPoints.markfav("Bearer "+localDataStorage.getAccessToken(),id);
        userCall.enqueue(new Callback<MarkFavResponse>() {
            @Override
            public void onResponse(Call<MarkFavResponse> call, Response<MarkFavResponse> response) {
                // The dialog is dismissed before the status check, so it closes on every reply,
                // whether it succeeded or not.
                AppDialog.dismiss_dialog();
                Log.d("response", String.valueOf(response.code()));
                if (response.code() == 200) {

                    mutableLiveData.postValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<MarkFavResponse> call, Throwable t) {
                AppDialog.dismiss_dialog();
                Log.d("response", String.valueOf(t));
            }
        });

        return mutableLiveData;
    }
    /**
     * Reverses favmutabledata for the same id through the removefav endpoint. It follows the same
     * 200-only rule, so a rejected removal leaves the returned LiveData empty and only the logged
     * status code shows what happened.
     */
    public MutableLiveData<RemoveFavResponse> removefavmutabledata(Context context,String id){
        localDataStorage = new LocalDataStorage(context);
        final MutableLiveData<RemoveFavResponse> mutableLiveData = new MutableLiveData<>();
        RetrofitClient retrofitClient = new RetrofitClient();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        m_Dialog=new AppDialog(context);
        AppDialog.show_dialog();
        Call<RemoveFavResponse> userCall = apiEndPoints.removefav("Bearer "+localDataStorage.getAccessToken(),id);
        userCall.enqueue(new Callback<RemoveFavResponse>() {
            @Override
            public void onResponse(Call<RemoveFavResponse> call, Response<RemoveFavResponse> response) {
                AppDialog.dismiss_dialog();
                Log.d("response", String.valueOf(response.code()));
                if (response.code() == 200) {

                    mutableLiveData.postValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<RemoveFavResponse> call, Throwable t) {
                AppDialog.dismiss_dialog();
                Log.d("response", String.valueOf(t));
            }
        });

        return mutableLiveData;
    }
}
