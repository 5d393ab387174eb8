/*
 * Loads the subcategories of a category through SubCatRepo and exposes them as LiveData.
 */
package com.brarera.ViewModel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brarera.Model.ApiResponses.Subcatgeory.Subcatresponse;
import com.brarera.Repository.SubCatRepo;

public class SubcategoryViewModel extends ViewModel {

    private SubCatRepo subCatRepo;
    private MutableLiveData<Subcatresponse> listMutableLiveData;

    public SubcategoryViewModel() {
        subCatRepo = new SubCatRepo();
    }

    /**
     * Cached after the first call, so later calls return the first LiveData even for a different
     * categoryid. A new category needs a new ViewModel.
     */
    public LiveData<Subcatresponse> getdata(Context context, String categoryid) {
        if (listMutableLiveData == null) {
            listMutableLiveData = subCatRepo.getsubcat(context, categoryid);
        }
        return listMutableLiveData;
    }


}
