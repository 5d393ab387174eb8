/*
 * Renews with an activation code. The email, the three parsed ids and the code go in one request
 * while AppDialog's dialog covers the wait. On HTTP 200 the reply is posted and
 * LocalDataStorage.logout() runs. Other codes show the server's message, or a fallback, as a
 * toast. Transport failures are only logged. No Bearer header is sent.
 */
package com.brarera.Repository;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiRequests.RenewSubActivationRequest;
import com.brarera.Model.ApiResponses.RenewbyActivationCodeResponse;
import com.brarera.Network.ApiEndPoints;
import com.brarera.Network.RetrofitClient;
import com.brarera.utils.AppDialog;
import com.brarera.utils.ErrorBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RenewByActivationCodeRepo {
    AppDialog m_Dialog;
    /**
     * Created per call from the context so that the success callback can call logout on it.
     */
    LocalDataStorage localDataStorage;

    /**
     * Renews with an activation code and sends no auth header. groupfundraiserid, fundraiserid and
     * participantid must parse as ints, or parseInt throws before sending. activationcode is sent
     * as a string.
     */
    public MutableLiveData<RenewbyActivationCodeResponse> renewbyActivationCodeResponseMutableLiveData(final Context context, String groupfundraiserid, String activationcode,
                                                                                                       String fundraiserid, String participantid,
                                                                                                       String email) {
        final MutableLiveData<RenewbyActivationCodeResponse> mutableLiveData = new MutableLiveData<>();
        new RetrofitClient();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        m_Dialog = new AppDialog(context);
        AppDialog.show_dialog();
        localDataStorage = new LocalDataStorage(context);
        // The request order is email, group fundraiser, activation code, fundraiser, participant,
        // which differs from this method's parameters.
        apiEndPoints.renewbyactivationcode(new RenewSubActivationRequest(email,
                Integer.parseInt(groupfundraiserid),
                activationcode,
                Integer.parseInt(fundraiserid),
                Integer.parseInt(participantid))).enqueue(new Callback<RenewbyActivationCodeResponse>() {
            @Override
            public void onResponse(Call<RenewbyActivationCodeResponse> call, Response<RenewbyActivationCodeResponse> response) {
                AppDialog.dismiss_dialog();
                if (response.code() == 200) {
                    mutableLiveData.postValue(response.body());
                    // postValue only queues delivery to the main thread, so logout has already run
                    // by the time observers see the reply.
                    localDataStorage.logout();
                } else {
                    Gson gson = new Gson();
                    // If ErrorBody.parse returns null, the generic message is shown instead.
                    RenewbyActivationCodeResponse renewbyActivationCodeResponse = ErrorBody.parse(gson, response.errorBody(), RenewbyActivationCodeResponse.class);
                    Toast.makeText(context, renewbyActivationCodeResponse != null ? renewbyActivationCodeResponse.getMessage() : "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RenewbyActivationCodeResponse> call, Throwable t) {
                // A failure is logged under the tag "respsonse_error" with no toast, so the user
                // only sees the dialog close.
                Log.d("respsonse_error", String.valueOf(t));
                AppDialog.dismiss_dialog();
            }
        });

        return mutableLiveData;
    }
}
