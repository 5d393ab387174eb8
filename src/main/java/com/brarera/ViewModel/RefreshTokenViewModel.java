/*
 * Asks the API for new tokens, sending the stored access token as a Bearer header and the stored
 * refresh token in a RefreshRequest body. The answer is published through a LiveData kept for the
 * ViewModel's life. getrefreshtoken sets the context and the LiveData, then starts gettoken, so
 * gettoken relies on being reached through it.
 */
package com.brarera.ViewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiRequests.RefreshRequest;
import com.brarera.Model.ApiResponses.RefreshTokenresponse;
import com.brarera.Network.ApiEndPoints;
import com.brarera.Network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RefreshTokenViewModel extends ViewModel {
    Context mcontext;
    private MutableLiveData<RefreshTokenresponse> listMutableLiveData = null;
    LocalDataStorage localDataStorage;

    /**
     * Returns the same LiveData each time, so one observer sees every refresh.
     */
    public MutableLiveData<RefreshTokenresponse> getrefreshtoken(Context context) {
        mcontext = context;
        if (listMutableLiveData == null) {
            listMutableLiveData = new MutableLiveData<>();
        }

        gettoken();
        return listMutableLiveData;
    }

    public void gettoken() {
        localDataStorage = new LocalDataStorage(mcontext);
        RetrofitClient retrofitClient = new RetrofitClient();
        Call<RefreshTokenresponse> refreshTokenCall = retrofitClient.getInstance().create(ApiEndPoints.class).refreshtoken("Bearer " + localDataStorage.getAccessToken(), new RefreshRequest(localDataStorage.getrefreshToken()));
        refreshTokenCall.enqueue(new Callback<RefreshTokenresponse>() {
            @Override
            public void onResponse(Call<RefreshTokenresponse> call, Response<RefreshTokenresponse> response) {
                // A 200 posts the body, and a 401 posts the error body decoded by Gson into the
                // same response type. Other codes and network failures post nothing.
                if (response.code() == 200) {
                    listMutableLiveData.postValue(response.body());
                } else if (response.code() == 401) {
                    RefreshTokenresponse resp = new Gson().fromJson(response.errorBody().charStream(), RefreshTokenresponse.class);
                    listMutableLiveData.postValue(resp);
                }
            }

            @Override
            public void onFailure(Call<RefreshTokenresponse> call, Throwable t) {

            }
        });
    }
}
