/*
 * Maps one entry of an offers list: the offer id and title plus a nested Stores object giving the
 * store's id, name and in_meters value.
 */
package com.brarera.Model.ApiResponses.OffersList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Offer {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("stores")
    @Expose
    private Stores stores;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Stores getStores() {
        return stores;
    }

    /**
     * A single store object, not an array; its id and in_meters are primitives, so missing keys
     * read as 0 and 0.0 rather than null.
     */
    public static class Stores {
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("in_meters")
        @Expose
        private double inMeters;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getInMeters() {
            return inMeters;
        }
    }
}
