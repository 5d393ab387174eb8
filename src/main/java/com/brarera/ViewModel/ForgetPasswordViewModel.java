/*
 * Sends an email address to ForgetPasswordRepo to start a password reset and returns the LiveData
 * that the repository gives back.
 */
package com.brarera.ViewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brarera.Model.ApiResponses.ForgotPasswordResponse;
import com.brarera.Repository.ForgetPasswordRepo;

public class ForgetPasswordViewModel extends ViewModel {

    private ForgetPasswordRepo forgetPasswordRepo;
    private MutableLiveData<ForgotPasswordResponse> forgotPasswordResponseMutableLiveData;

    public ForgetPasswordViewModel() {
        forgetPasswordRepo = new ForgetPasswordRepo();
    }

    public MutableLiveData<ForgotPasswordResponse> forgotpassword(Context context, String email) {
        // Both branches make the same repository call. Each call therefore reaches the repository,
        // and the field holds the newest instance.
        if (forgotPasswordResponseMutableLiveData == null) {
            forgotPasswordResponseMutableLiveData = forgetPasswordRepo.forgotpassword(context, email);
        } else {
            forgotPasswordResponseMutableLiveData = forgetPasswordRepo.forgotpassword(context, email);
        }
        return forgotPasswordResponseMutableLiveData;
    }
}
