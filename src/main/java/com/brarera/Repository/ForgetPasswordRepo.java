/*
 * Asks the server to start password recovery for an email address and exposes the reply through
 * LiveData. forgotpassword sends the email in a request body with no Authorization header, shows
 * the app dialog, and returns a MutableLiveData that the Retrofit callback fills on HTTP 200. For
 * other statuses the server's message is read from the error body and shown in a Toast. A network
 * failure logs the error and closes the dialog.
 */
package com.brarera.Repository;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiRequests.ForgotPasswordResquest;
import com.brarera.Model.ApiResponses.ForgotPasswordResponse;
import com.brarera.Network.ApiEndPoints;
import com.brarera.Network.RetrofitClient;
import com.brarera.utils.AppDialog;
import com.brarera.utils.ErrorBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPasswordRepo
{
    AppDialog m_Dialog;
    LocalDataStorage localDataStorage;
    public MutableLiveData<ForgotPasswordResponse> forgotpassword(Context context,String email)
    {
        final MutableLiveData<ForgotPasswordResponse> mutableLiveData = new MutableLiveData<>();
        RetrofitClient retrofitClient = new RetrofitClient();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        m_Dialog=new AppDialog(context);
        AppDialog.show_dialog();
        localDataStorage = new LocalDataStorage(context);
        Call<ForgotPasswordResponse> userCall = apiEndPoints.forgotpassword(new ForgotPasswordResquest(email));
        userCall.enqueue(new Callback<ForgotPasswordResponse>()
        {
            @Override
            public void onResponse(Call<ForgotPasswordResponse> call, Response<ForgotPasswordResponse> response) {
                AppDialog.dismiss_dialog();
                if (response.code() == 200) {

                    mutableLiveData.postValue(response.body());
                }
                else {
                    Gson gson =new Gson();
                    // ErrorBody.parse is given Gson and the raw error body and asked for the same
                    // response type. A null result makes the Toast fall back to the generic
                    // message.
                    ForgotPasswordResponse forgotPasswordResponse = ErrorBody.parse(gson, response.errorBody(), ForgotPasswordResponse.class);
                    Toast.makeText(context, forgotPasswordResponse != null ? forgotPasswordResponse.getMessage() : "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<ForgotPasswordResponse> call, Throwable t) {
                // The LiveData is never set on failure, so the screen gets only the log entry and
                // the closed dialog.
                Log.d("respsonse_error", String.valueOf(t));
                AppDialog.dismiss_dialog();
            }
        });
        return mutableLiveData;
    }
}
