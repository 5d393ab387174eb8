/*
 * Runs two payment calls through Retrofit: a Stripe sign-up that sends the user on to
 * LoginActivity, and a PayPal authorization fetch whose reply reaches the caller through LiveData.
 * Each method builds the ApiEndPoints service from RetrofitClient, shows the progress dialog
 * through AppDialog's static methods, and enqueues the request, so its callback runs later on
 * Android's main thread. Every callback path dismisses the dialog before doing anything else.
 * Errors are reported only as toasts on the passed context.
 */
package com.brarera.Repository;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.brarera.Model.ApiRequests.Register_stripeRequest;
import com.brarera.Model.ApiResponses.InitpaymentpaypalResponse;
import com.brarera.Model.ApiResponses.Signupstripecheck;
import com.brarera.Network.ApiEndPoints;
import com.brarera.Network.RetrofitClient;
import com.brarera.ui.register.LoginActivity;
import com.brarera.utils.AppDialog;
import com.brarera.utils.ErrorBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentRepo {
    /**
     * Reassigned with a new AppDialog for the caller's context on each call. Showing and
     * dismissing go through AppDialog's static methods, not through this field.
     */
    AppDialog m_Dialog;

    /**
     * Sends the Stripe sign-up and, on HTTP 200, opens LoginActivity from the given context, so
     * the context should be an Activity. groupfundraiserid, fundraiserid and participantid must be
     * decimal integers, or Integer.parseInt throws before anything is sent.
     */
    public MutableLiveData<Signupstripecheck> stripepay(Context context, String token, String groupfundraiserid, String fundraiserid, String name, String participantid, String username, String password, String zipcode, String email, String deviceData) {
        final MutableLiveData<Signupstripecheck> mutableLiveData = new MutableLiveData<>();
        new RetrofitClient();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        m_Dialog = new AppDialog(context);
        AppDialog.show_dialog();
        // The request takes its arguments in its own order. The token stays a
        // string, followed by group fundraiser, fundraiser and participant as ints.
        apiEndPoints.paystripe(new Register_stripeRequest(token, Integer.parseInt(groupfundraiserid), Integer.parseInt(fundraiserid), Integer.parseInt(participantid), name, username,
                password, zipcode, email, deviceData)).enqueue(new Callback<Signupstripecheck>() {
            @Override
            public void onResponse(Call<Signupstripecheck> call, Response<Signupstripecheck> response) {
                // Dismissing first closes the dialog on success and on error alike.
                AppDialog.dismiss_dialog();
                // Only exactly 200 counts as success, so another 2xx code such as 201 takes the
                // error branch.
                if (response.code() == 200) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    Toast.makeText(context, "User Created Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    AppDialog.dismiss_dialog();
                    Gson gson = new Gson();
                    // ErrorBody.parse turns the error JSON into the response type. If it yields
                    // null, the toast below falls back to the generic text.
                    Signupstripecheck signupstripecheck = ErrorBody.parse(gson, response.errorBody(), Signupstripecheck.class);
                    Toast.makeText(context, signupstripecheck != null ? signupstripecheck.getMessage() : "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Signupstripecheck> call, Throwable t) {
                AppDialog.dismiss_dialog();
                // Retrofit routes transport problems and unconvertible replies here, and each of
                // them shows this one fixed message.
                Toast.makeText(context, "Please check the entered details", Toast.LENGTH_SHORT).show();
            }
        });
        return mutableLiveData;
    }


    /**
     * Fetches the PayPal authorization without an auth header. Only an HTTP 200 body is posted.
     * Any other code just closes the dialog and leaves the returned LiveData unset, so observers
     * receive nothing. A transport failure also shows a toast.
     */
    public MutableLiveData<InitpaymentpaypalResponse> getAuthKey(final Context context) {
        final MutableLiveData<InitpaymentpaypalResponse> mutableLiveData = new MutableLiveData<>();
        new RetrofitClient();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        m_Dialog = new AppDialog(context);

        AppDialog.show_dialog();


        apiEndPoints.getPaypalAuthorization().enqueue(new Callback<InitpaymentpaypalResponse>() {
            @Override
            public void onResponse(Call<InitpaymentpaypalResponse> call, Response<InitpaymentpaypalResponse> response) {
                AppDialog.dismiss_dialog();
                if (response.code() == 200) {
                    // postValue queues the body for the main thread, where observers of the
                    // returned LiveData receive it.
                    mutableLiveData.postValue(response.body());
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
