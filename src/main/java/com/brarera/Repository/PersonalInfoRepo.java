/*
 * Loads the fundraiser, group fundraiser and participant lists for a sign-up form, and runs two
 * sign-up requests. The three list loaders each return a fresh LiveData. They post the server's
 * data list only when the body is present and reports success, and they show no dialog of their
 * own. checkuser sends the entered details to the user-check endpoint and, on HTTP 200, hands them
 * as Intent extras to StripePayment. signup_activationcode registers with an activation code and
 * opens StarterActivity. Both sign-up methods show AppDialog's dialog and dismiss it in every
 * callback.
 */
package com.brarera.Repository;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.brarera.Model.ApiRequests.CheckUser_Request;
import com.brarera.Model.ApiRequests.Rgeister_ActivationRequest;
import com.brarera.Model.ApiResponses.Fundraisers.Datum;
import com.brarera.Model.ApiResponses.Fundraisers.FundraisersModel;
import com.brarera.Model.ApiResponses.Groupfundraisers.GroupfundraiserResponse;
import com.brarera.Model.ApiResponses.Participants.ParticipantDatum;
import com.brarera.Model.ApiResponses.Participants.Participants;
import com.brarera.Model.ApiResponses.SignupActivationCode;
import com.brarera.Model.ApiResponses.SignupUserCheck;
import com.brarera.Network.ApiEndPoints;
import com.brarera.Network.RetrofitClient;
import com.brarera.ui.register.StarterActivity;
import com.brarera.ui.register.StripePayment;
import com.brarera.utils.AppDialog;
import com.brarera.utils.ErrorBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalInfoRepo {

    /**
     * Holds the AppDialog built by the latest sign-up call. The list loaders never assign it.
     */
    AppDialog m_Dialog;

    /**
     * Loads every fundraiser with no id and no auth header. A null body or a false success flag
     * leaves the LiveData unset, and no message is shown.
     */
    public MutableLiveData<List<Datum>> getfundraisers(final Context context) {
        final MutableLiveData<List<Datum>> mutableLiveData = new MutableLiveData<>();
        new RetrofitClient();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        apiEndPoints.fundraisers().enqueue(new Callback<FundraisersModel>() {
            @Override
            public void onResponse(Call<FundraisersModel> call, Response<FundraisersModel> response) {
                // Retrofit leaves body() null for non-2xx replies, so checking it first skips
                // error replies instead of calling getSuccess on null.
                if (response.body() != null && response.body().getSuccess()) {
                    List<Datum> datumList = response.body().getData();
                    mutableLiveData.postValue(datumList);
                }
            }

            @Override
            public void onFailure(Call<FundraisersModel> call, Throwable t) {
                AppDialog.dismiss_dialog();
            }
        });
        return mutableLiveData;
    }

    /**
     * Loads participants for the given id. A missing or unsuccessful body shows a "no data" toast
     * instead of posting.
     */
    public MutableLiveData<List<ParticipantDatum>> getparticipants(final Context context, String id) {
        final MutableLiveData<List<ParticipantDatum>> mutableLiveData = new MutableLiveData<>();
        new RetrofitClient();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        apiEndPoints.participants(id).enqueue(new Callback<Participants>() {
            @Override
            public void onResponse(Call<Participants> call, Response<Participants> response) {
                if (response.body() != null && response.body().getSuccess()) {
                    List<ParticipantDatum> datumList = response.body().getData();
                    // setValue is allowed here because Retrofit delivers Android callbacks on the
                    // main thread. Unlike postValue, it notifies observers before this callback
                    // returns.
                    mutableLiveData.setValue(datumList);
                } else {
                    // An HTTP error also reaches this toast, because its body() is null.
                    Toast.makeText(context, "no data", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Participants> call, Throwable t) {
                AppDialog.dismiss_dialog();
            }
        });
        return mutableLiveData;
    }


    /**
     * Signs up with an activation code and opens StarterActivity on HTTP 200. groupfundraiserid,
     * fundraiserid and participantid must parse as ints, or parseInt throws before
     * sending. activationcode is sent as a string.
     */
    public MutableLiveData<SignupActivationCode> signup_activationcode(final Context context, String groupfundraiserid, String activationcode, String fundraiserid,
                                                                       String name, String participantid, String username, String password,
                                                                       String zipcode, String email) {
        m_Dialog = new AppDialog(context);
        AppDialog.show_dialog();
        final MutableLiveData<SignupActivationCode> mutableLiveData = new MutableLiveData<>();
        new RetrofitClient();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        // The request takes activationcode first, then group fundraiser, fundraiser and
        // participant, which is not this method's parameter order.
        apiEndPoints.signupactivation(new Rgeister_ActivationRequest(activationcode, Integer.parseInt(groupfundraiserid), Integer.parseInt(fundraiserid),
                        Integer.parseInt(participantid), name, username,
                        password, zipcode, email))
                .enqueue(new Callback<SignupActivationCode>() {
                    @Override
                    public void onResponse(Call<SignupActivationCode> call, Response<SignupActivationCode> response) {
                        AppDialog.dismiss_dialog();
                        // Only 200 opens StarterActivity. Any other code shows the server's
                        // message from the error body, or the generic text if the parse yields
                        // null.
                        if (response.code() == 200) {
                            Intent intent = new Intent(context, StarterActivity.class);
                            // The intent sets no FLAG_ACTIVITY_NEW_TASK, so the context must be an
                            // Activity for startActivity to succeed.
                            context.startActivity(intent);
                            Toast.makeText(context, "User Created Successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            Gson gson = new Gson();
                            SignupActivationCode signupActivationCode = ErrorBody.parse(gson, response.errorBody(), SignupActivationCode.class);
                            Toast.makeText(context, signupActivationCode != null ? signupActivationCode.getMessage() : "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SignupActivationCode> call, Throwable t) {
                        AppDialog.dismiss_dialog();

                        // Every transport failure shows this same message, whatever the Throwable.
                        Toast.makeText(context, "Username or email already exist", Toast.LENGTH_SHORT).show();
                    }
                });
        return mutableLiveData;
    }

    /**
     * Sends the sign-up details to the user-check endpoint. On 200 it starts StripePayment with
     * all eight string fields as extras. On 400 it shows "Email Already Exists". Any other code
     * only closes the dialog. groupfundraiserid, participantid and fundraiserid must parse as
     * ints, or parseInt throws before the request is sent.
     */
    public MutableLiveData<SignupUserCheck> checkuser(final Context context,
                                                      String groupfundraiserid,
                                                      String fundraiserid,
                                                      String name,
                                                      String participantid,
                                                      String username,
                                                      String password,
                                                      String zipcode,
                                                      String email) {
        m_Dialog = new AppDialog(context);
        AppDialog.show_dialog();
        final MutableLiveData<SignupUserCheck> mutableLiveData = new MutableLiveData<>();
        new RetrofitClient();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        // CheckUser_Request takes participantid before fundraiserid, unlike this method's
        // parameter list. Swapping the two would put each id in the other's field.
        apiEndPoints.usercheck(new CheckUser_Request(Integer.parseInt(groupfundraiserid), Integer.parseInt(participantid), Integer.parseInt(fundraiserid),
                name, username
                , password, zipcode, email))
                .enqueue(new Callback<SignupUserCheck>() {
                    @Override
                    public void onResponse(Call<SignupUserCheck> call, Response<SignupUserCheck> response) {
                        AppDialog.dismiss_dialog();
                        if (response.code() == 200) {
                            Intent intent = new Intent(context, StripePayment.class);
                            // The extras carry the caller's original strings under these literal
                            // keys, including the ids, not the parsed ints.
                            intent.putExtra("name", name);
                            intent.putExtra("username", username);
                            intent.putExtra("fundraiserid", fundraiserid);
                            intent.putExtra("participantid", participantid);
                            intent.putExtra("password", password);
                            intent.putExtra("zipcode", zipcode);
                            intent.putExtra("email", email);
                            intent.putExtra("groupfundraiserid", groupfundraiserid);
                            context.startActivity(intent);
                        } else if (response.code() == 400) {
                            AppDialog.dismiss_dialog();
                            Toast.makeText(context, "Email Already Exists", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SignupUserCheck> call, Throwable t) {

                        Toast.makeText(context, "Please check the entered details", Toast.LENGTH_SHORT).show();
                        AppDialog.dismiss_dialog();
                    }
                });
        return mutableLiveData;
    }

    /**
     * Loads the group fundraisers for the given id and posts the list when the body is present and
     * reports success. The element type is written fully qualified because the imported Datum is
     * the Fundraisers type.
     */
    public MutableLiveData<List<com.brarera.Model.ApiResponses.Groupfundraisers.Datum>> getgroupfundraisers(
            final Context context, String id) {
        final MutableLiveData<List<com.brarera.Model.ApiResponses.
                Groupfundraisers.Datum>> mutableLiveData = new MutableLiveData<>();
        new RetrofitClient();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        apiEndPoints.groupfundraisers(id).enqueue(new Callback<GroupfundraiserResponse>() {

            @Override
            public void onResponse(Call<GroupfundraiserResponse> call, Response<GroupfundraiserResponse> response) {
                if (response.body() != null && response.body().getSuccess()) {
                    List<com.brarera.Model.ApiResponses.
                            Groupfundraisers.Datum> datumList = response.body().getData();

                    // postValue queues the list for main-thread observers. A false success flag or
                    // an error reply posts nothing.
                    mutableLiveData.postValue(datumList);
                }
            }

            @Override
            public void onFailure(Call<GroupfundraiserResponse> call, Throwable t) {
                AppDialog.dismiss_dialog();
            }
        });
        return mutableLiveData;
    }
}
