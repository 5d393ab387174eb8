/*
 * Changes the user's password through an authenticated request and reports the result through
 * LiveData. changepassword wraps the old and new passwords in a request body, sends it with the
 * stored access token as a Bearer header, and returns a MutableLiveData that the Retrofit callback
 * fills. On HTTP 200 the reply is posted and the local session is cleared. Any other status shows
 * the server's message parsed from the error body, and a network failure only logs and closes the
 * dialog.
 */
package com.brarera.Repository;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiRequests.ChangePasswordRequest;
import com.brarera.Model.ApiResponses.ChangePasswordResponse;
import com.brarera.Network.ApiEndPoints;
import com.brarera.Network.RetrofitClient;
import com.brarera.utils.AppDialog;
import com.brarera.utils.ErrorBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordRepo
{
        LocalDataStorage localDataStorage;
        AppDialog m_Dialog;


        public MutableLiveData<ChangePasswordResponse> changepassword(Context context, String oldPassword, String newPassword) {

            final MutableLiveData<ChangePasswordResponse> mutableLiveData = new MutableLiveData<>();
            RetrofitClient retrofitClient = new RetrofitClient();
            ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
            m_Dialog=new AppDialog(context);
            AppDialog.show_dialog();
            localDataStorage = new LocalDataStorage(context);
            Call<ChangePasswordResponse> userCall = apiEndPoints.changepassword("Bearer "+localDataStorage.getAccessToken(),new ChangePasswordRequest(oldPassword,newPassword));
            userCall.enqueue(new Callback<ChangePasswordResponse>()
            {
                @Override
                public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response)
                {
                    AppDialog.dismiss_dialog();
                    if (response.code() == 200)
                    {
                        // postValue queues the value for the main thread, while logout runs at
                        // once. By the time observers see the reply, the stored session is already
                        // cleared.
                        mutableLiveData.postValue(response.body());
                        localDataStorage.logout();

                    }
                    else {
                        Gson gson =new Gson();
                        // When parse returns null, the Toast below falls back to the generic
                        // message.
                        ChangePasswordResponse changePasswordResponse = ErrorBody.parse(gson, response.errorBody(), ChangePasswordResponse.class);
                        Toast.makeText(context, changePasswordResponse != null ? changePasswordResponse.getMessage() : "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<ChangePasswordResponse> call, Throwable t)
                {
                    Log.d("respsonse_error", String.valueOf(t));
                   AppDialog.dismiss_dialog();
                }
            });
            return mutableLiveData;
        }
    }
