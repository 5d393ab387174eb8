/*
 * Maps a reply shaped as success plus a data object holding a stores array; each item is parsed as
 * a Store, and getStores returns null when the array is absent.
 */
package com.brarera.Model.ApiResponses.NearStoreList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NearStoreResponse {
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
        @SerializedName("stores")
        @Expose
        private List<Store> stores;

        public List<Store> getStores() {
            return stores;
        }
    }
}
