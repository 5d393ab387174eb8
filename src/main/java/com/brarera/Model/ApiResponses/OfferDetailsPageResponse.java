/*
 * Maps the reply for a single offer: a success flag and a data object with the offer text, its
 * type and promo code, display messages, redemption flags, an app link and the one store that
 * hosts it. The store is its own Stores type, whose location reuses Store.Location from the nearby
 * list. Boolean fields come in two forms: primitive ones read false when the key is absent, boxed
 * ones read null.
 */
package com.brarera.Model.ApiResponses;

import com.brarera.Model.ApiResponses.NearStoreList.Store;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferDetailsPageResponse {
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

    /**
     * Nested data object; every key below is read from inside data, not from the top level of the
     * reply.
     */
    public static class Data {
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("promo_code")
        @Expose
        private String promoCode;
        /**
         * Primitive, so a missing is_flagship reads as false.
         */
        @SerializedName("is_flagship")
        @Expose
        private boolean isFlagship;
        /**
         * From here the Java names keep the JSON key spelling; SerializedName still supplies the
         * key, so renaming a field does not change what is read.
         */
        @SerializedName("image_file")
        @Expose
        private String image_file;
        /**
         * info_message and toast_message are two separate display strings, each null when absent.
         */
        @SerializedName("info_message")
        @Expose
        private String info_message;
        @SerializedName("toast_message")
        @Expose
        private String toast_message;
        /**
         * notify_store_keeper, is_redemption_disabled and is_next_redemption_available are
         * primitives, so each reads false when its key is absent or null.
         */
        @SerializedName("notify_store_keeper")
        @Expose
        private boolean notify_store_keeper;
        @SerializedName("is_redemption_disabled")
        @Expose
        private boolean is_redemption_disabled;
        @SerializedName("is_next_redemption_available")
        @Expose
        private boolean is_next_redemption_available;
        /**
         * Boxed, unlike the three flags above, so absence gives null, which throws a
         * NullPointerException if unboxed into a boolean.
         */
        @SerializedName("is_app_link")
        @Expose
        private Boolean is_app_link;
        @SerializedName("playstore_url")
        @Expose
        private String playstore_url;
        /**
         * A single JSON object despite the plural name, not an array; an array under this key
         * would fail to parse into Stores.
         */
        @SerializedName("stores")
        @Expose
        private Stores stores;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getType() {
            return type;
        }

        public String getPromoCode() {
            return promoCode;
        }

        public boolean getIsFlagship() {
            return isFlagship;
        }

        public String getImage_file() {
            return image_file;
        }

        public String getInfo_message() {
            return info_message;
        }

        public String getToast_message() {
            return toast_message;
        }

        public boolean getNotify_store_keeper() {
            return notify_store_keeper;
        }

        public boolean getIs_redemption_disabled() {
            return is_redemption_disabled;
        }

        public boolean getIs_next_redemption_available() {
            return is_next_redemption_available;
        }

        public Boolean getIs_app_link() {
            return is_app_link;
        }

        public String getPlaystore_url() {
            return playstore_url;
        }

        public Stores getStores() {
            return stores;
        }
    }

    /**
     * One store's name, address parts, phone, two link strings and a location that reuses
     * Store.Location; all are strings or objects, so missing keys read null.
     */
    public static class Stores {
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
        @SerializedName("restaurant_com_url")
        @Expose
        private String restaurant_com_url;
        @SerializedName("location")
        @Expose
        private Store.Location location;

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

        public Store.Location getLocation() {
            return location;
        }
    }
}
