/*
 * Sends a username and password to the login endpoint while a loading dialog shows, and publishes
 * the result in loginLiveData. A 200 posts the response body. Any other code posts null and shows
 * a snackbar on the given layout. A network failure only logs and shows a toast, leaving
 * loginLiveData without a new value.
 */
package com.brarera.ViewModel;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.material.snackbar.Snackbar;
import com.brarera.Model.ApiRequests.LoginRequest;
import com.brarera.Model.ApiResponses.LoginAPIResponse.LoginResponse;
import com.brarera.Network.ApiEndPoints;
import com.brarera.Network.RetrofitClient;
import com.brarera.R;
import com.brarera.utils.AppDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginViewModel extends ViewModel {
    /**
     * Raw type: observers get a LoginResponse after a 200, or null after any other code.
     */
    public MutableLiveData loginLiveData = new MutableLiveData();
    AppDialog appDialog;
    LinearLayout laymain;
    String username;
    String password;
    Context mcontext;

    public void login(String username, String password, Context context, LinearLayout laymain) {
        // The instance is built from the screen context before the static show call.
        appDialog = new AppDialog(context);
        // The application context is kept for the failure toast, which can appear after the screen
        // is gone.
        mcontext = context.getApplicationContext();
        AppDialog.show_dialog();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        LoginRequest loginRequest = new LoginRequest(username, password);
        apiEndPoints.login(loginRequest).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // Dismissed first in both callbacks, so the loader closes whatever the outcome.
                AppDialog.dismiss_dialog();
                int code = response.code();
                switch (code) {
                    case 200:
                        // setValue is allowed because Retrofit on Android delivers this callback
                        // on the main thread.
                        loginLiveData.setValue(response.body());
                        break;

                    default:
                        loginLiveData.postValue(null);
                        // Anchored to the caller's layout, so that view must still be attached
                        // when the reply arrives.
                        Snackbar snackbar = Snackbar
                                .make(laymain, "Please Enter the correct credentials", Snackbar.LENGTH_SHORT);
                        snackbar.getView().setBackgroundResource(R.color.green);
                        snackbar.show();
                        break;
                }

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                AppDialog.dismiss_dialog();
                Log.e("errr", String.valueOf(t.getMessage()));
                // Nothing is posted to loginLiveData on failure, so observers waiting on it get no
                // value.
                Toast.makeText(mcontext, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
