/*
 * Fetches the category data for the signed-in user and delivers it through LiveData. getcatgories
 * reads the stored access token, sends it as a Bearer header, and returns an empty MutableLiveData
 * that the Retrofit callback fills only on HTTP 200. Other statuses and network failures just
 * close the app dialog, and a failure also logs the error.
 */
package com.brarera.Repository;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiResponses.DataCategory;
import com.brarera.Network.ApiEndPoints;
import com.brarera.Network.RetrofitClient;
import com.brarera.utils.AppDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryRepo
{
    AppDialog m_Dialog;
    LocalDataStorage localDataStorage;
    public MutableLiveData<DataCategory> getcatgories(Context context)
    {
        m_Dialog=new AppDialog(context);
        final MutableLiveData<DataCategory> mutableLiveData = new MutableLiveData<>();
        RetrofitClient retrofitClient = new RetrofitClient();
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        // The token is read once, when the call is built below, so a token stored while the
        // request is in flight does not affect it.
        localDataStorage = new LocalDataStorage(context);
        AppDialog.show_dialog();
        Call<DataCategory> userCall = apiEndPoints.category("Bearer "+localDataStorage.getAccessToken());
        userCall.enqueue(new Callback<DataCategory>()
        {
            @Override
            public void onResponse(Call<DataCategory> call, Response<DataCategory> response)
            {
                AppDialog.dismiss_dialog();
                if (response.code() == 200)
                {
                    mutableLiveData.postValue(response.body());
                }
            }
            @Override
            public void onFailure(Call<DataCategory> call, Throwable t)
            {
                Log.d("respsonse_error", String.valueOf(t));
                AppDialog.dismiss_dialog();
            }
        });
        return mutableLiveData;
    }
}
