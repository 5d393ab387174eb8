/*
 * Renews through Stripe and fetches a payment auth key, forwarding each request to
 * RenewByStripeRepo and keeping the LiveData it returns.
 */
package com.brarera.ViewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brarera.Model.ApiResponses.InitpaymentpaypalResponse;
import com.brarera.Model.ApiResponses.RenewbyStripResponse;
import com.brarera.Repository.RenewByStripeRepo;

public class RenewByStripeViewModel extends ViewModel {
    /**
     * Created in the constructor and shared by both methods.
     */
    private RenewByStripeRepo renewByStripeRepo;
    private MutableLiveData<RenewbyStripResponse> renewbyStripResponseMutableLiveData;
    private MutableLiveData<InitpaymentpaypalResponse> paypalAuthKeyMutableLiveDATA;


    public RenewByStripeViewModel() {

        renewByStripeRepo = new RenewByStripeRepo();

    }

    /**
     * Both branches make the same call, so each call sends a renewal with the given token and
     * deviceData and replaces the held LiveData. Observe the returned instance. The arguments keep
     * their order when passed on.
     */
    public MutableLiveData<RenewbyStripResponse> responseMutableLiveData(Context mcontext, String groupfundraiserid, String token, String fundraiserid, String participantid, String email, String deviceData) {

        if (renewbyStripResponseMutableLiveData == null) {
            renewbyStripResponseMutableLiveData = renewByStripeRepo.renewbyStripResponseMutableLiveData(mcontext, groupfundraiserid, token, fundraiserid, participantid, email, deviceData);
        } else {
            renewbyStripResponseMutableLiveData = renewByStripeRepo.renewbyStripResponseMutableLiveData(mcontext, groupfundraiserid, token, fundraiserid, participantid, email, deviceData);
        }

        return renewbyStripResponseMutableLiveData;
    }

    /**
     * Fetches a new auth key on every call, with no caching.
     */
    public MutableLiveData<InitpaymentpaypalResponse> paypalAuthViewModel(Context context) {
        paypalAuthKeyMutableLiveDATA = renewByStripeRepo.getAuthKey(context);
        return paypalAuthKeyMutableLiveDATA;
    }
}
