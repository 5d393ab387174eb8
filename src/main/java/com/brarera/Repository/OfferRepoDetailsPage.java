/*
 * Loads an offer's detail page and redeems an offer at a store location, sending the stored access
 * token as a Bearer header on both calls. Each method shows the app dialog, starts an asynchronous
 * Retrofit call, and returns a new MutableLiveData that the callback fills only on HTTP 200.
 * Redeeming also branches on failure: status 426 opens the renewal screen, and other statuses show
 * the server's message in an alert built by alertdialog. The fields are replaced on every call.
 */
package com.brarera.Repository;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiRequests.RedeemRequest;
import com.brarera.Model.ApiResponses.OfferDetailsPageResponse;
import com.brarera.Model.ApiResponses.RedeemResponse;
import com.brarera.Network.ApiEndPoints;
import com.brarera.Network.RetrofitClient;
import com.brarera.ui.renew.RenewStarterpage;
import com.brarera.utils.AppDialog;
import com.brarera.utils.ErrorBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfferRepoDetailsPage {
    AppDialog m_Dialog;
    LocalDataStorage localDataStorage;

    /**
     * The token parameter is not used; the header is always built from the stored access token.
     * The id, storeId and coordinates are passed through as given.
     */
    public MutableLiveData<OfferDetailsPageResponse> offerdeatilmutabledata(Context context, String token, int id, int storeId, double latitude, double longitude) {
        localDataStorage = new LocalDataStorage(context);
        final MutableLiveData<OfferDetailsPageResponse> mutableLiveData = new MutableLiveData<>();
        RetrofitClient retrofitClient = new RetrofitClient();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        m_Dialog = new AppDialog(context);
        AppDialog.show_dialog();
        Call<OfferDetailsPageResponse> userCall = apiEndPoints.offerdetailspage("Bearer " + localDataStorage.getAccessToken(), id, storeId, latitude, longitude);
        userCall.enqueue(new Callback<OfferDetailsPageResponse>() {
            @Override
            public void onResponse(Call<OfferDetailsPageResponse> call, Response<OfferDetailsPageResponse> response) {
                AppDialog.dismiss_dialog();

                if (response.code() == 200) {

                    mutableLiveData.postValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<OfferDetailsPageResponse> call, Throwable t) {
                AppDialog.dismiss_dialog();
                Log.d("response2112", String.valueOf(t));
            }
        });

        return mutableLiveData;
    }

    /**
     * The request body carries the offer id, the location id and the user's coordinates. No
     * LiveData value is posted for any non-200 status, so callers learn of failure only through
     * the screen or alert opened here.
     */
    public MutableLiveData<RedeemResponse> redeem(Context context, int offer_id, int locationId, double latitude, double longitude) {
        final MutableLiveData<RedeemResponse> mutableLiveData = new MutableLiveData<>();
        RetrofitClient retrofitClient = new RetrofitClient();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        m_Dialog = new AppDialog(context);
        AppDialog.show_dialog();
        localDataStorage = new LocalDataStorage(context);
        Call<RedeemResponse> userCall = apiEndPoints.redeemoffer("Bearer " + localDataStorage.getAccessToken(), new RedeemRequest(offer_id, locationId, latitude, longitude));
        userCall.enqueue(new Callback<RedeemResponse>() {
            @Override
            public void onResponse(Call<RedeemResponse> call, Response<RedeemResponse> response) {
                AppDialog.dismiss_dialog();
                Log.d("response_code", String.valueOf(response.code()));
                if (response.code() == 200) {

                    mutableLiveData.postValue(response.body());
                } else if (response.code() == 426) {

                    Intent intent = new Intent(context, RenewStarterpage.class);
                    context.startActivity(intent);

                } else {
                    Gson gson = new Gson();
                    RedeemResponse redeemResponse = ErrorBody.parse(gson, response.errorBody(), RedeemResponse.class);
                    // Falls back to the generic text when the error body cannot be parsed or
                    // carries no message, so the check below never sees null.
                    String message = redeemResponse != null && redeemResponse.getMessage() != null ? redeemResponse.getMessage() : "Something went wrong...Please try later!";
                    // Any reply whose message contains Access Token Expired shows no alert. The
                    // match is case-sensitive and works on a substring, so a message such as
                    // "Access Token Expired, login again" is also suppressed.
                    if (!message.contains("Access Token Expired")) {
                        alertdialog(context, message);
                    }

                }
            }

            @Override
            public void onFailure(Call<RedeemResponse> call, Throwable t) {
                Log.d("respsonse_error", String.valueOf(t));
                AppDialog.dismiss_dialog();
            }
        });

        return mutableLiveData;
    }

    /**
     * Shows msg in a cancelable alert whose single Ok button closes it; nothing is reported back
     * to the caller.
     */
    public void alertdialog(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }
}
