package com.brarera.ViewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brarera.Model.ApiResponses.InitpaymentpaypalResponse;
import com.brarera.Model.ApiResponses.Signupstripecheck;
import com.brarera.Repository.PaymentRepo;

public class PaymentViewModel extends ViewModel {
    private MutableLiveData<Signupstripecheck> signupstripecheckMutableLiveData;
    PaymentRepo paymentRepo;
    private MutableLiveData<InitpaymentpaypalResponse> paypalAuthKeyMutableLiveDATA;

    public PaymentViewModel() {
        paymentRepo = new PaymentRepo();
    }

    /**
     * Each call delegates to stripepay and replaces the held LiveData. Observers must use the
     * returned instance. The repository takes password before subscriptionid.
     */
    public MutableLiveData<Signupstripecheck> signupstripviewmodel(Context mcontext, String firstname, String lastname, String email, String subscriptionid, String password, String street, String city, String state, String zipcode, String country) {


        signupstripecheckMutableLiveData = paymentRepo.stripepay(mcontext, firstname, lastname, email, password, subscriptionid, street, city, state, zipcode, country);


        return signupstripecheckMutableLiveData;

    }

    /**
     * Each call fetches through getAuthKey and replaces the held LiveData.
     */
    public MutableLiveData<InitpaymentpaypalResponse> paypalAuthViewModel(Context context) {
        paypalAuthKeyMutableLiveDATA = paymentRepo.getAuthKey(context);
        return paypalAuthKeyMutableLiveDATA;
    }
}
