/*
 * Renews with an activation code by forwarding the ids and email to RenewByActivationCodeRepo and
 * handing back the LiveData it returns.
 */
package com.brarera.ViewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brarera.Model.ApiResponses.RenewbyActivationCodeResponse;
import com.brarera.Repository.RenewByActivationCodeRepo;

public class RenewByActivationCodeViewModel extends ViewModel {
    private RenewByActivationCodeRepo renewByActivationCodeRepo;
    private MutableLiveData<RenewbyActivationCodeResponse> responseMutableLiveData;

    public RenewByActivationCodeViewModel() {
        renewByActivationCodeRepo = new RenewByActivationCodeRepo();
    }

    /**
     * Both branches make the same call, so every call sends a renewal request and replaces the
     * held LiveData. Callers must observe the instance returned by that call. Arguments reach the
     * repository in the order they arrive.
     */
    public MutableLiveData<RenewbyActivationCodeResponse> responseMutableLiveData(Context mcontext, String groupfundraiserid, String activationcode, String fundraiserid, String participantid, String email) {

        if (responseMutableLiveData == null) {
            responseMutableLiveData = renewByActivationCodeRepo.renewbyActivationCodeResponseMutableLiveData(mcontext, groupfundraiserid, activationcode, fundraiserid, participantid, email);
        } else {
            responseMutableLiveData = renewByActivationCodeRepo.renewbyActivationCodeResponseMutableLiveData(mcontext, groupfundraiserid, activationcode, fundraiserid, participantid, email);
        }
        return responseMutableLiveData;
    }
}
