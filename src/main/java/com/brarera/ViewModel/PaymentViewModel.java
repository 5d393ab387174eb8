/*
 * Forwards signup-with-payment and payment auth key requests to PaymentRepo and returns the
 * LiveData the repository gives, keeping only the latest of each.
 */
package com.brarera.ViewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brarera.Model.ApiResponses.InitpaymentpaypalResponse;
import com.brarera.Model.ApiResponses.Signupstripecheck;
import com.brarera.Repository.PaymentRepo;

public class PaymentViewModel extends ViewModel {
    private MutableLiveData<Signupstripecheck> signupstripecheckMutableLiveData;
    /**
     * Created once in the constructor and shared by both request methods.
     */
    PaymentRepo paymentRepo;
    private MutableLiveData<InitpaymentpaypalResponse> paypalAuthKeyMutableLiveDATA;

    public PaymentViewModel() {
        paymentRepo = new PaymentRepo();
    }

    /**
     * Each call delegates to stripepay and replaces the held LiveData. Observers must use the
     * returned instance. The repository takes name before participantid.
     */
    public MutableLiveData<Signupstripecheck> signupstripviewmodel(Context mcontext, String token, String groupfundraiserid, String fundraiserid, String participantid, String name, String username, String password, String zipcode, String email, String deviceData) {


        signupstripecheckMutableLiveData = paymentRepo.stripepay(mcontext, token, groupfundraiserid, fundraiserid, name, participantid, username, password, zipcode, email, deviceData);


        return signupstripecheckMutableLiveData;

    }

    /**
     * Not cached: each call asks getAuthKey again and replaces the field with the LiveData it
     * returns.
     */
    public MutableLiveData<InitpaymentpaypalResponse> paypalAuthViewModel(Context context) {
        paypalAuthKeyMutableLiveDATA = paymentRepo.getAuthKey(context);
        return paypalAuthKeyMutableLiveDATA;
    }
}
