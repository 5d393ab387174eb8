/*
 * Supplies a screen with fundraisers, participants, group fundraisers, a user check and
 * activation-code signup, each as LiveData. Most requests go through PersonalInfoRepo, which
 * returns the LiveData. Group fundraisers are instead fetched here with Retrofit and posted into a
 * LiveData that the caller must first create with getgroupfundraiserslivedata. Fundraisers load
 * once per ViewModel, while participants, user checks and signups send a new request on every
 * call.
 */
package com.brarera.ViewModel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brarera.Model.ApiResponses.Fundraisers.Datum;
import com.brarera.Model.ApiResponses.Groupfundraisers.GroupfundraiserResponse;
import com.brarera.Model.ApiResponses.Participants.ParticipantDatum;
import com.brarera.Model.ApiResponses.SignupActivationCode;
import com.brarera.Model.ApiResponses.SignupUserCheck;
import com.brarera.Network.ApiEndPoints;
import com.brarera.Network.RetrofitClient;
import com.brarera.Repository.PersonalInfoRepo;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalInfoViewModel extends ViewModel {
    private MutableLiveData<List<Datum>> listMutableLiveData;
    private MutableLiveData<List<ParticipantDatum>> listMutableLiveData_participants;
    private MutableLiveData<List<com.brarera.Model.ApiResponses.Groupfundraisers.Datum>> mutableLiveData_groupfundraisers;
    private MutableLiveData<SignupActivationCode> signupActivationCodeMutableLiveData;
    private MutableLiveData<SignupUserCheck> signupUserCheckMutableLiveData;
    /**
     * One repository, created with the ViewModel and shared by every repository-backed method.
     */
    private PersonalInfoRepo personalInfoRepo = new PersonalInfoRepo();


    /**
     * The first call fetches and later calls return the same LiveData, ignoring the new context,
     * so the list is not reloaded while the ViewModel lives.
     */
    public LiveData<List<Datum>> getfundraiserdata(Context mcontext) {
        if (listMutableLiveData == null) {
            listMutableLiveData = personalInfoRepo.getfundraisers(mcontext);
        }
        return listMutableLiveData;
    }

    /**
     * Not cached: each call fetches participants for the given charityid and replaces the field
     * with the repository's LiveData.
     */
    public LiveData<List<ParticipantDatum>> getparticipantsdata(Context mcontext, String charityid) {
        listMutableLiveData_participants = personalInfoRepo.getparticipants(mcontext, charityid);
        return listMutableLiveData_participants;
    }

    /**
     * Both branches are identical, so every call sends a signup request. The repository takes
     * name before participantid, so keep that mapping when editing either signature.
     */
    public MutableLiveData<SignupActivationCode> signupActivationCodeMutableLiveData(Context context, String groupfundraiserid, String activationcode, String fundraiserid, String participantid, String name, String username, String password, String zipcode, String email) {
        if (signupActivationCodeMutableLiveData == null) {
            signupActivationCodeMutableLiveData = personalInfoRepo.signup_activationcode(context, groupfundraiserid, activationcode, fundraiserid, name, participantid, username, password, zipcode, email);
        } else {
            signupActivationCodeMutableLiveData = personalInfoRepo.signup_activationcode(context, groupfundraiserid, activationcode, fundraiserid, name, participantid, username, password, zipcode, email);
        }

        return signupActivationCodeMutableLiveData;
    }

    /**
     * Each call sends a new check. The repository takes name before participantid.
     */
    public MutableLiveData<SignupUserCheck> usercheck(Context context, String groupfundraiserid, String fundraiserid, String participantid, String name, String username, String password, String zipcode, String email) {
        signupUserCheckMutableLiveData = personalInfoRepo.checkuser(context, groupfundraiserid, fundraiserid, name, participantid, username, password, zipcode, email);
        return signupUserCheckMutableLiveData;
    }

    /**
     * Must be called before getgroupfundraisers, because that method posts into this field.
     * Calling it again swaps in a fresh LiveData, and later results go only to the new one.
     */
    public MutableLiveData<List<com.brarera.Model.ApiResponses.Groupfundraisers.Datum>> getgroupfundraiserslivedata() {
        mutableLiveData_groupfundraisers = new MutableLiveData<>();
        return mutableLiveData_groupfundraisers;
    }

    /**
     * Starts an asynchronous fetch for groupId and posts the data list only when the body is
     * present and reports success. HTTP errors and failures post nothing, so observers keep their
     * last value.
     */
    public void getgroupfundraisers(Context context, String groupId) {
        MutableLiveData<List<com.brarera.Model.ApiResponses.Groupfundraisers.Datum>> livedatalist = new MutableLiveData<>();
        RetrofitClient retrofitClient = new RetrofitClient();
        Call<GroupfundraiserResponse> groupfundraiserResponseCall = retrofitClient.getInstance().create(ApiEndPoints.class).groupfundraisers(groupId);
        groupfundraiserResponseCall.enqueue(new Callback<GroupfundraiserResponse>() {
            @Override
            public void onResponse(Call<GroupfundraiserResponse> call, Response<GroupfundraiserResponse> response) {
                // The body is checked for null before getSuccess is read, since Retrofit leaves
                // body null on non-2xx responses.
                if (response.body() != null && response.body().getSuccess()) {
                    List<com.brarera.Model.ApiResponses.Groupfundraisers.Datum> data = response.body().getData();
                    mutableLiveData_groupfundraisers.postValue(data);
                }


            }

            @Override
            public void onFailure(Call<GroupfundraiserResponse> call, Throwable t) {

            }
        });

    }
}
