/*
 * Gives a screen offer details and redeem results as LiveData returned by OfferRepoDetailsPage. It
 * only forwards its arguments and keeps the last LiveData it got for each.
 */
package com.brarera.ViewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brarera.Model.ApiResponses.OfferDetailsPageResponse;
import com.brarera.Model.ApiResponses.RedeemResponse;
import com.brarera.Repository.OfferRepoDetailsPage;

public class OfferDetailViewModel extends ViewModel {
    private OfferRepoDetailsPage offerRepoDetailsPage;
    private MutableLiveData<OfferDetailsPageResponse> listMutableLiveData;
    private MutableLiveData<RedeemResponse> redeemResponseMutableLiveData;

    public OfferDetailViewModel() {
        offerRepoDetailsPage = new OfferRepoDetailsPage();

    }

    /**
     * Each call asks the repository again and replaces the held LiveData, so observe the instance
     * this returns. The token moves from last place to just after the context.
     */
    public MutableLiveData<OfferDetailsPageResponse> getdata(Context mcontext, int offerId, int storeId, double latitude, double longitude, String token) {

        listMutableLiveData = offerRepoDetailsPage.offerdeatilmutabledata(mcontext, token, offerId, storeId, latitude, longitude);

        return listMutableLiveData;
    }

    /**
     * Either branch makes the same call, so every redeem sends a request and stores whatever
     * LiveData the repository returns.
     */
    public MutableLiveData<RedeemResponse> redeem(Context mcontext, int offerId, int storeId, double latitude, double longitude) {
        if (redeemResponseMutableLiveData == null) {
            redeemResponseMutableLiveData = offerRepoDetailsPage.redeem(mcontext, offerId, storeId, latitude, longitude);
        } else {
            redeemResponseMutableLiveData = offerRepoDetailsPage.redeem(mcontext, offerId, storeId, latitude, longitude);
        }
        return redeemResponseMutableLiveData;
    }
}
