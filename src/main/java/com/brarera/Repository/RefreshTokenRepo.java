/*
 * Asks for a new token by sending the refresh token in a RefreshRequest body, with the given value
 * as the authorization header. The server's reply is posted to a fresh LiveData only on HTTP 200.
 * Other codes and transport failures leave the LiveData unset, so observers hear nothing. No
 * dialog or toast is shown.
 */
package com.brarera.Repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiRequests.RefreshRequest;
import com.brarera.Model.ApiResponses.RefreshTokenresponse;
import com.brarera.Network.ApiEndPoints;
import com.brarera.Network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RefreshTokenRepo {
    LocalDataStorage localDataStorage;

    /**
     * autho is passed to the endpoint unchanged, unlike the other repositories that prepend
     * "Bearer ", so the caller must supply the full header value.
     */
    public MutableLiveData<RefreshTokenresponse> gettoken(final Context context, String autho, String ref_token) {
        final MutableLiveData<RefreshTokenresponse> mutableLiveData = new MutableLiveData<>();
        localDataStorage = new LocalDataStorage(context);
        new RetrofitClient();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        apiEndPoints.refreshtoken(autho, new RefreshRequest(ref_token)).enqueue(new Callback<RefreshTokenresponse>() {
            @Override
            public void onResponse(Call<RefreshTokenresponse> call, Response<RefreshTokenresponse> response) {
                if (response.code() == 200) {
                    mutableLiveData.postValue(response.body());
                } else {
                    int code = response.code();

                }
            }

            @Override
            public void onFailure(Call<RefreshTokenresponse> call, Throwable t) {
            }
        });
        return mutableLiveData;
    }
}
