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
     * Both branches are identical: every call sends a user check and replaces the held LiveData,
     * so observe the instance returned here.
     */
    public MutableLiveData<CheckUserEmail> getdata(Context context, String firstName, String lastName, String email, String password, String phone, String street, String city, String state) {
        if (listMutableLiveData == null) {
            listMutableLiveData = registerRepo.checkuser(context, firstName, lastName, email, password, phone, street, city, state);
        } else {
            listMutableLiveData = registerRepo.checkuser(context, firstName, lastName, email, password, phone, street, city, state);
        }
        return listMutableLiveData;
    }
}
