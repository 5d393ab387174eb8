/*
 * Maps a reply of success plus a data object holding an offers array, each item parsed as the
 * Offer of this package rather than the details-page Offer type.
 */
package com.brarera.Model.ApiResponses.OffersList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OffersListResponse {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private Data data;

    public Boolean getSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("offers")
        @Expose
        private List<Offer> offers;

        public List<Offer> getOffers() {
            return offers;
        }
    }
}
