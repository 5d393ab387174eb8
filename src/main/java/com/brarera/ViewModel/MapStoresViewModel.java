/*
 * Fetches the stores to plot on a map from the API and publishes the result through one LiveData
 * that lasts as long as the ViewModel. The Context overload saves the context, creates the
 * LiveData on first use, then starts the request. The answer arrives later on Retrofit's callback
 * and is posted, so observers get it on the main thread.
 */
package com.brarera.ViewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiResponses.PlotStoreModel;
import com.brarera.Network.ApiEndPoints;
import com.brarera.Network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapStoresViewModel extends ViewModel {
    Context mcontext;
    private MutableLiveData<PlotStoreModel> listMutableLiveData = null;
    LocalDataStorage localDataStorage;

    /**
     * Returns the same LiveData on every call, so an observer attached once sees each later
     * refresh.
     */
    public MutableLiveData<PlotStoreModel> getstores(Context context) {
        mcontext=context;
        if (listMutableLiveData == null) {
            listMutableLiveData = new MutableLiveData<>();
        }
        getstores();
        return listMutableLiveData;
    }
    /**
     * Depends on mcontext having been set by the Context overload, because it builds
     * LocalDataStorage from it to read the access token.
     */
    public void getstores(){
        localDataStorage=new LocalDataStorage(mcontext);
        RetrofitClient retrofitClient=new RetrofitClient();
        Call<PlotStoreModel> plotstoreonmap=retrofitClient.getInstance().create(ApiEndPoints.class).plotstoreonmap("Bearer "+localDataStorage.getAccessToken());
        plotstoreonmap.enqueue(new Callback<PlotStoreModel>() {
            @Override
            public void onResponse(Call<PlotStoreModel> call, Response<PlotStoreModel> response) {
                // A 200 posts the parsed body, and a 401 posts the error body parsed by Gson into
                // the same model. Any other code posts nothing.
                if (response.code()==200){
                    listMutableLiveData.postValue(response.body());
                }else if(response.code()==401){
                    PlotStoreModel storeresponse=new Gson().fromJson(response.errorBody().charStream(),PlotStoreModel.class);
                    listMutableLiveData.postValue(storeresponse);
                }
            }

            @Override
            public void onFailure(Call<PlotStoreModel> call, Throwable t) {
              // A network failure posts an empty model, so observers still get a value.
              PlotStoreModel storeresponse=new PlotStoreModel();
              listMutableLiveData.postValue(storeresponse);
            }
        });
    }
}
