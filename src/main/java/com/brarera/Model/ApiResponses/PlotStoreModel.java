/*
 * Maps a data array of entries, each with a boxed id, a name and a Store.Location.
 */
package com.brarera.Model.ApiResponses;

import com.brarera.Model.ApiResponses.NearStoreList.Store;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlotStoreModel {
    /**
     * Starts as an empty list; a missing data key leaves it empty, while Gson replaces it with the
     * parsed array, or with null when the JSON value is null.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = new ArrayList<>();

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("location")
        @Expose
        private Store.Location location;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Store.Location getLocation() {
            return location;
        }
    }
}
