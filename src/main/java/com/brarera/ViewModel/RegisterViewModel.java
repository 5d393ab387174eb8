/*
 * Checks a user's email and signup details through RegisterRepo and returns the repository's
 * LiveData.
 */
package com.brarera.ViewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brarera.Model.CheckUserEmail;
import com.brarera.Repository.RegisterRepo;

public class RegisterViewModel extends ViewModel {
    private RegisterRepo registerRepo;
    private MutableLiveData<CheckUserEmail> listMutableLiveData;

    public RegisterViewModel() {
        registerRepo = new RegisterRepo();
    }

    /**
     * Both branches make the same call, so each call sends a new check and replaces the held
     * LiveData. Observe the returned instance, and note that the arguments are passed on in the
     * order they arrive.
     */
    public MutableLiveData<CheckUserEmail> getdata(Context context, String email, String name, String type, String activationcode, String generictype, String fundraiserid, String fundraisername, String password) {
        if (listMutableLiveData == null) {
            listMutableLiveData = registerRepo.checkuser(context, email, name, type, activationcode, generictype, fundraiserid, fundraisername, password);
        } else {
            listMutableLiveData = registerRepo.checkuser(context, email, name, type, activationcode, generictype, fundraiserid, fundraisername, password);
        }
        return listMutableLiveData;
    }
}
