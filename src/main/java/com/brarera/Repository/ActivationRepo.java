/*
 * Sends an activation code to the server and exposes the parsed reply through LiveData, showing
 * the shared app dialog while the request runs. getactivation starts an asynchronous Retrofit call
 * and returns an empty MutableLiveData at once. The callback fills it only on HTTP 200; any other
 * status or a network failure ends in a Toast instead.
 */
package com.brarera.Repository;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.brarera.Model.ApiResponses.ActivationResponse;
import com.brarera.Network.ApiEndPoints;
import com.brarera.Network.RetrofitClient;
import com.brarera.utils.AppDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivationRepo {
     AppDialog appDialog;
     /**
      * Each call returns a new LiveData, so callers must observe the returned instance. It stays
      * empty if the code is rejected or the request fails.
      */
     public MutableLiveData<ActivationResponse> getactivation(Context context, String activationcode) {
         appDialog=new AppDialog(context);
         AppDialog.show_dialog();
        final MutableLiveData<ActivationResponse> mutableLiveData = new MutableLiveData<>();
        RetrofitClient retrofitClient = new RetrofitClient();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);

        Call<ActivationResponse> userCall = apiEndPoints.activation(activationcode);
        userCall.enqueue(new Callback<ActivationResponse>()
        {
            @Override
            public void onResponse(Call<ActivationResponse> call, Response<ActivationResponse> response)
            {
                AppDialog.dismiss_dialog();
                // Only status 200 counts as success, so a 201 or any other 2xx code also gets the
                // rejection Toast.
                if (response.code() == 200)
                {
                    mutableLiveData.postValue(response.body());
                }

                else {

                    Toast.makeText(context, "Please enter the correct code", Toast.LENGTH_SHORT).show();

                }
            }
            @Override
            public void onFailure(Call<ActivationResponse> call, Throwable t)
            {
                AppDialog.dismiss_dialog();
                Toast.makeText(context, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
            }
        });

        return mutableLiveData;
    }
}
