/*
 * Sends an old and new password pair to ChangePasswordRepo and returns the LiveData that the
 * repository gives for that change.
 */
package com.brarera.ViewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brarera.Model.ApiResponses.ChangePasswordResponse;
import com.brarera.Repository.ChangePasswordRepo;

public class ChangePasswordViewModel extends ViewModel {
    private ChangePasswordRepo changePasswordRepo;
    private MutableLiveData<ChangePasswordResponse> changePasswordResponseMutableLiveData;

    public ChangePasswordViewModel() {
        changePasswordRepo = new ChangePasswordRepo();
    }

    public MutableLiveData<ChangePasswordResponse> changepasswor(Context context, String oldPassword, String newPassword) {
        // Both branches call the repository with the current passwords. Every call therefore
        // reaches the repository, and the field then holds the instance it returned.
        if (changePasswordResponseMutableLiveData == null) {
            changePasswordResponseMutableLiveData = changePasswordRepo.changepassword(context, oldPassword, newPassword);
        } else {
            changePasswordResponseMutableLiveData = changePasswordRepo.changepassword(context, oldPassword, newPassword);
        }
        return changePasswordResponseMutableLiveData;
    }
}
