/*
 * Fetches the subcategories for one id, sending the stored access token as a Bearer header while
 * AppDialog's dialog is shown. Only an HTTP 200 reply is posted to the returned LiveData. Other
 * codes and transport failures just close the dialog and leave the LiveData unset. A failure is
 * also logged under the tag "response".
 */
package com.brarera.Repository;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiResponses.Subcatgeory.Subcatresponse;
import com.brarera.Network.ApiEndPoints;
import com.brarera.Network.RetrofitClient;
import com.brarera.utils.AppDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubCatRepo {
    AppDialog m_Dialog;
    LocalDataStorage localDataStorage;

    public MutableLiveData<Subcatresponse> getsubcat(final Context context, String id) {
        final MutableLiveData<Subcatresponse> mutableLiveData = new MutableLiveData<>();
        new RetrofitClient();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        m_Dialog = new AppDialog(context);
        AppDialog.show_dialog();
        localDataStorage = new LocalDataStorage(context);
        // The token is read from LocalDataStorage on each call, so a token stored since the
        // previous call is the one sent.
        apiEndPoints.getsubcategory("Bearer "+localDataStorage.getAccessToken(), id).enqueue(new Callback<Subcatresponse>() {
            @Override
            public void onResponse(Call<Subcatresponse> call, Response<Subcatresponse> response) {
                AppDialog.dismiss_dialog();
                if (response.code() == 200) {
                    // postValue queues the body for main-thread observers. Other codes leave the
                    // LiveData unset.
                    mutableLiveData.postValue(response.body());
                }

            }

            @Override
            public void onFailure(Call<Subcatresponse> call, Throwable t) {
                Log.d("response", String.valueOf(t));
                AppDialog.dismiss_dialog();
            }
        });
        return mutableLiveData;
    }
}
