/*
 * Passes an activation code to ActivationRepo and returns the LiveData that the repository hands
 * back for that request.
 */
package com.brarera.ViewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brarera.Model.ApiResponses.ActivationResponse;
import com.brarera.Repository.ActivationRepo;

public class ActivationViewModel extends ViewModel {

    private MutableLiveData<ActivationResponse> listMutableLiveData;
    private ActivationRepo activationRepo;

    public ActivationViewModel() {
        activationRepo = new ActivationRepo();

    }

    public MutableLiveData<ActivationResponse> getdata(Context context, String activationcode) {
        // The field keeps only the instance from the latest call, so callers should observe the
        // LiveData this call returns.
        listMutableLiveData = activationRepo.getactivation(context, activationcode);
        return listMutableLiveData;
    }


}
