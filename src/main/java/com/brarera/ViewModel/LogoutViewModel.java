/*
 * Logs the user out on the server with the stored bearer token and reports the reply through one
 * LiveData. getlogout stores the context, starts the request and returns that LiveData. A 200
 * posts the response body, other codes post null, and a network failure only logs.
 */
package com.brarera.ViewModel;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiResponses.DataLogout;
import com.brarera.Network.ApiEndPoints;
import com.brarera.Network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoutViewModel extends ViewModel {

    private MutableLiveData<DataLogout> listMutableLiveData = new MutableLiveData<>();
    LocalDataStorage localDataStorage;
    Context mcontext;

    public LiveData<DataLogout> getlogout(Context context){
        // Must be set before logout runs, since logout builds LocalDataStorage from this field.
        mcontext = context;
        if(listMutableLiveData == null){
            listMutableLiveData = new MutableLiveData<>();
        }
        // Every call to getlogout sends a new logout request. The same LiveData is returned each
        // time.
        logout();
        return listMutableLiveData;

    }

    public void logout(){
       // Calling logout directly, before any getlogout, passes a null context to LocalDataStorage.
       localDataStorage = new LocalDataStorage(mcontext);
        String authToken = "Bearer " + localDataStorage.getAccessToken();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        apiEndPoints.logout(authToken).enqueue(new Callback<DataLogout>() {
            @Override
            public void onResponse(Call<DataLogout> call, Response<DataLogout> response) {
                int code = response.code();
                switch (code){
                    case 200:
                        listMutableLiveData.postValue(response.body());
                        break;

                    default:
                        // Non-200 codes post null, so observers must treat null as a failed
                        // logout.
                        listMutableLiveData.postValue(null);
                }


            }

            @Override
            public void onFailure(Call<DataLogout> call, Throwable t) {
                // No value is posted on failure, so observers see nothing for this attempt.
                Log.d("NetworkFailure", String.valueOf(t.getMessage()));
            }
        });

    }

}
