/*
 * Maps a store details reply: a data object with the store's id, name, address parts, phone, two
 * link strings, two app-link flags, a favourite flag, its in_meters value, a Store.Location and
 * the store's offers. Offers are parsed as this package's Offer, which carries description, type,
 * promo code and a flagship flag beyond what the list Offer holds. Boxed fields read null when
 * their keys are absent, primitive ones read false or 0.0.
 */
package com.brarera.Model.Detailspageresponse;

import com.brarera.Model.ApiResponses.NearStoreList.Store;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailsPageResponse {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Every key below is read from inside the top-level data object.
     */
    public static class Data {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("street_address")
        @Expose
        private String streetAddress;
        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("state")
        @Expose
        private String state;
        @SerializedName("zip")
        @Expose
        private String zip;
        @SerializedName("phone")
        @Expose
        private String phone;
        @SerializedName("url")
        @Expose
        private String url;
        /**
         * A second link string besides url, kept under its own key and null when absent.
         */
        @SerializedName("restaurant_com_url")
        @Expose
        private String restaurant_com_url;
        /**
         * is_restaurant_com_store and is_app_link are boxed, so each is null when its key is
         * absent and throws if unboxed into a boolean.
         */
        @SerializedName("is_restaurant_com_store")
        @Expose
        private Boolean is_restaurant_com_store;
        @SerializedName("is_app_link")
        @Expose
        private Boolean is_app_link;
        @SerializedName("playstore_url")
        @Expose
        private String playstore_url;
        /**
         * A primitive here, so a missing is_favourite reads false, while Store keeps the same key
         * as a nullable Boolean.
         */
        @SerializedName("is_favourite")
        @Expose
        private boolean isFavourite;
        /**
         * A primitive double; absence gives 0.0.
         */
        @SerializedName("in_meters")
        @Expose
        private double inMeters;
        @SerializedName("location")
        @Expose
        private Store.Location location;
        /**
         * Null when the offers key is absent, an empty list when the array is empty.
         */
        @SerializedName("offers")
        @Expose
        private List<Offer> offers;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStreetAddress() {
            return streetAddress;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getZip() {
            return zip;
        }

        public String getPhone() {
            return phone;
        }

        public String getUrl() {
            return url;
        }

        public String getRestaurant_com_url() {
            return restaurant_com_url;
        }

        public Boolean getIs_restaurant_com_store() {
            return is_restaurant_com_store;
        }

        public Boolean getIs_app_link() {
            return is_app_link;
        }

        public String getPlaystore_url() {
            return playstore_url;
        }

        public boolean getIsFavourite() {
            return isFavourite;
        }

        public double getInMeters() {
            return inMeters;
        }

        public Store.Location getLocation() {
            return location;
        }

        public List<Offer> getOffers() {
            return offers;
        }
    }
}
