/*
 * Gets category data from CategoryRepo once and then keeps handing back the same LiveData for the
 * rest of this ViewModel's life.
 */
package com.brarera.ViewModel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brarera.Model.ApiResponses.DataCategory;
import com.brarera.Repository.CategoryRepo;

public class CategoryViewModel extends ViewModel {

    private MutableLiveData<DataCategory> listMutableLiveData;
    private CategoryRepo categoryRepo;

    public CategoryViewModel() {
        categoryRepo = new CategoryRepo();
    }

    public LiveData<DataCategory> getdata(Context context) {
        // Only the first call reaches the repository. Later calls return the cached instance,
        // whatever context they pass.
        if (listMutableLiveData == null) {
            listMutableLiveData = categoryRepo.getcatgories(context);
        }
        return listMutableLiveData;
    }


}
