/*
 * Sends an email address to the user-email check endpoint while AppDialog's dialog is shown. On
 * HTTP 200 the parsed reply is set on a new LiveData. On other codes, the server's message or a
 * fixed fallback appears as a toast and nothing is set. On a transport failure, null is set, so
 * observers receive null.
 */
package com.brarera.Repository;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiRequests.CheckUserEmailRequest;
import com.brarera.Model.CheckUserEmail;
import com.brarera.Network.ApiEndPoints;
import com.brarera.Network.RetrofitClient;
import com.brarera.utils.AppDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterRepo {
    LocalDataStorage localDataStorage;
    Context context;
    AppDialog m_Dialog;

    public MutableLiveData<CheckUserEmail> checkuser(final Context context, String email, String name, String type,
                                                     String activationcode,
                                                     String generictype, String fundraiserid, String fundraisername, String password) {
        // A new LiveData for each check, so an observer of an earlier check isn't told this result.
        final MutableLiveData<CheckUserEmail> mutableLiveData = new MutableLiveData<>();
        localDataStorage = new LocalDataStorage(context);
        m_Dialog = new AppDialog(context);
        AppDialog.show_dialog();
        new RetrofitClient();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        CheckUserEmailRequest request = new CheckUserEmailRequest(email);
        apiEndPoints.CheckUsermail(request).enqueue(new Callback<CheckUserEmail>() {
            @Override
            public void onResponse(Call<CheckUserEmail> call, Response<CheckUserEmail> response) {
                AppDialog.dismiss_dialog();
                if (response.code() == 200) {
                    // setValue notifies observers at once, since Retrofit runs Android callbacks
                    // on the main thread.
                    mutableLiveData.setValue(response.body());
                } else {
                    // Several cases throw inside this try: a null errorBody, malformed JSON, and
                    // an empty body for which Gson returns null so that getMessage throws. Each of
                    // them falls back to the fixed toast in the catch.
                    try {
                        Gson gson = new Gson();
                        CheckUserEmail checkUserEmail = gson.fromJson(response.errorBody().charStream(), CheckUserEmail.class);
                        Toast.makeText(context, checkUserEmail.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception ex){
                        Toast.makeText(context, "email must be a valid email", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<CheckUserEmail> call, Throwable t) {
                // Observers get null here, unlike the non-200 path, where they get nothing.
                mutableLiveData.setValue(null);
                AppDialog.dismiss_dialog();
            }
        });
        return mutableLiveData;
    }

}
