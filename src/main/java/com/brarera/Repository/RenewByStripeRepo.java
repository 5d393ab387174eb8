/*
 * Runs two calls. The first renews through Stripe, authenticated with the stored access token as a
 * Bearer header; on HTTP 200 it posts the reply, calls LocalDataStorage.logout() and toasts the
 * server's message. The second fetches a PayPal authorization with no auth header and posts its
 * body only on HTTP 200. Both methods show AppDialog's dialog and dismiss it on every callback
 * path. Non-200 renewals toast the parsed error message, and renewal transport failures are only
 * logged.
 */
package com.brarera.Repository;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiRequests.RenewSubStripRequest;
import com.brarera.Model.ApiResponses.InitpaymentpaypalResponse;
import com.brarera.Model.ApiResponses.RenewbyStripResponse;
import com.brarera.Network.ApiEndPoints;
import com.brarera.Network.RetrofitClient;
import com.brarera.utils.AppDialog;
import com.brarera.utils.ErrorBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RenewByStripeRepo {
    AppDialog m_Dialog;
    /**
     * Built per renewal from the context. The header reads the access token from it when the
     * request is built, and the success path calls logout on it.
     */
    LocalDataStorage localDataStorage;

    /**
     * groupfundraiserid, fundraiserid and participantid must parse as ints. The stored access token
     * is read at call time and sent as a Bearer header.
     */
    public MutableLiveData<RenewbyStripResponse> renewbyStripResponseMutableLiveData(final Context context, String groupfundraiserid, String token, String fundraiserid, String participantid,
                                                                                     String email, String deviceData) {
        final MutableLiveData<RenewbyStripResponse> mutableLiveData = new MutableLiveData<>();
        new RetrofitClient();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        m_Dialog = new AppDialog(context);
        AppDialog.show_dialog();
        // The storage has to exist before the next statement reads the access token for the
        // header.
        localDataStorage = new LocalDataStorage(context);
        // The request takes token first, then groupfundraiserid, fundraiserid and participantid, then
        // email and deviceData.
        apiEndPoints.renewpayment("Bearer " + localDataStorage.getAccessToken(), new RenewSubStripRequest(token,
                Integer.parseInt(groupfundraiserid),
                Integer.parseInt(fundraiserid),
                Integer.parseInt(participantid), email, deviceData)).enqueue(new Callback<RenewbyStripResponse>() {
            @Override
            public void onResponse(Call<RenewbyStripResponse> call, Response<RenewbyStripResponse> response) {
                AppDialog.dismiss_dialog();
                if (response.code() == 200) {
                    // postValue queues the reply, so logout and the toast below both run before
                    // observers are notified.
                    mutableLiveData.postValue(response.body());
                    localDataStorage.logout();
                    // The success toast shows the message text from the same body that was posted.
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Gson gson = new Gson();
                    // If ErrorBody.parse returns null, the generic message is shown instead.
                    RenewbyStripResponse renewbyStripResponse = ErrorBody.parse(gson, response.errorBody(), RenewbyStripResponse.class);
                    Toast.makeText(context, renewbyStripResponse != null ? renewbyStripResponse.getMessage() : "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RenewbyStripResponse> call, Throwable t) {
                // Logged under "respsonse_error", with no toast.
                Log.d("respsonse_error", String.valueOf(t));
                AppDialog.dismiss_dialog();
            }
        });
        return mutableLiveData;

    }

    /**
     * Fetches the PayPal authorization and posts the body only on HTTP 200. Any other code only
     * closes the dialog and leaves the LiveData unset. A transport failure also shows a toast.
     */
    public MutableLiveData<InitpaymentpaypalResponse> getAuthKey(final Context context) {
        final MutableLiveData<InitpaymentpaypalResponse> mutableLiveData = new MutableLiveData<>();
        new RetrofitClient();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        m_Dialog = new AppDialog(context);

        AppDialog.show_dialog();


        // Unlike the renewal above, this request carries no Bearer header.
        apiEndPoints.getPaypalAuthorization().enqueue(new Callback<InitpaymentpaypalResponse>() {
            @Override
            public void onResponse(Call<InitpaymentpaypalResponse> call, Response<InitpaymentpaypalResponse> response) {
                AppDialog.dismiss_dialog();
                if (response.code() == 200) {
                    mutableLiveData.postValue(response.body());
                } else {
                    AppDialog.dismiss_dialog();
                }

            }

            @Override
            public void onFailure(Call<InitpaymentpaypalResponse> call, Throwable t) {
                AppDialog.dismiss_dialog();
                Toast.makeText(context, "Please check the entered details", Toast.LENGTH_SHORT).show();
            }
        });
        return mutableLiveData;
    }
}
