/*
 * Passes an activation code to ActivationRepo1 and returns the LiveData that this second
 * repository hands back for that request.
 */
package com.brarera.ViewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brarera.Model.ApiResponses.ActivationResponse;
import com.brarera.Repository.ActivationRepo1;

public class ActivationViewModel1 extends ViewModel {

    private MutableLiveData<ActivationResponse> listMutableLiveData;
    private ActivationRepo1 activationRepo;

    public ActivationViewModel1() {
        activationRepo = new ActivationRepo1();

    }

    public MutableLiveData<ActivationResponse> getdata(Context context, String activationcode) {
        // The field keeps only the instance from the latest call, so callers should observe the
        // LiveData this call returns.
        listMutableLiveData = activationRepo.getactivation(context, activationcode);
        return listMutableLiveData;
    }


}
