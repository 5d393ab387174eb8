/*
 * Store-details screen state: it loads one store's details for a given position and marks or
 * unmarks that store as a favourite. Each of the three calls hands straight to DetailsPageRepo and
 * stores what it returns in its own field.
 */
package com.brarera.ViewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brarera.Model.ApiResponses.MarkFavResponse;
import com.brarera.Model.ApiResponses.RemoveFavResponse;
import com.brarera.Model.Detailspageresponse.DetailsPageResponse;
import com.brarera.Repository.DetailsPageRepo;

public class DetailspageViewModel extends ViewModel {
    /**
     * Each field is overwritten on every call to its method, so it always holds the instance from
     * the latest request of that kind.
     */
    private MutableLiveData<DetailsPageResponse> listMutableLiveData;
    private DetailsPageRepo detailsPageRepo;
    private MutableLiveData<MarkFavResponse> markFavResponseMutableLiveData;
    private MutableLiveData<RemoveFavResponse> removeFavResponseMutableLiveData;

    public DetailspageViewModel() {
        detailsPageRepo = new DetailsPageRepo();

    }

    /**
     * Latitude comes before longitude here and in the repository call, so keep both orders in
     * step.
     */
    public MutableLiveData<DetailsPageResponse> getdata(Context context, String storeId, String latitude, String longitude) {

        // Observers must attach to the returned instance. One attached to an earlier result is not
        // moved over by this assignment.
        listMutableLiveData = detailsPageRepo.deatilmutabledata(context, storeId, latitude, longitude);
        return listMutableLiveData;

    }

    /**
     * Marking and unmarking a favourite both take only the store id and return separate LiveData
     * types.
     */
    public MutableLiveData<MarkFavResponse> markfav(Context context, String storeId) {
        // Mark and remove are independent calls with separate fields, so a quick mark-then-remove
        // yields two LiveData objects that the caller must observe separately.
        markFavResponseMutableLiveData = detailsPageRepo.favmutabledata(context, storeId);
        return markFavResponseMutableLiveData;
    }

    public MutableLiveData<RemoveFavResponse> removemarkfav(Context context, String storeId) {
        // Uses the same store id as markfav. Only the response type and repository method differ.
        removeFavResponseMutableLiveData = detailsPageRepo.removefavmutabledata(context, storeId);
        return removeFavResponseMutableLiveData;
    }


}
