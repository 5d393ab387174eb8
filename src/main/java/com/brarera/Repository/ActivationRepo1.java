/*
 * Requests activation for a code through Retrofit and hands back a MutableLiveData that the
 * callback fills with the server's reply on HTTP 200. Any other status shows a Toast asking for
 * the correct code, while a network failure only closes the dialog and shows the user no message.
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

public class ActivationRepo1
{
     AppDialog m_Dialog;
     public MutableLiveData<ActivationResponse> getactivation(Context context, String activationcode) {
         // This method builds an AppDialog from the context but does not call show_dialog. It
         // still calls dismiss_dialog in both callbacks.
         m_Dialog=new AppDialog(context);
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
                // The LiveData stays empty here, so observers get no signal that the request
                // failed.
                AppDialog.dismiss_dialog();
            }
        });

        return mutableLiveData;
    }
}
