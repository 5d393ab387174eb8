/*
 * Carries a postal address and phone number nested in a group-fundraiser record. Gson writes the
 * private m-prefixed fields by reflection using the @SerializedName keys, and code reads them only
 * through the getters. There are no setters, so the Builder is the way to create one in code.
 * @SuppressWarnings("unused") quiets warnings for fields that only reflection fills. No field
 * carries @Expose, so a Gson built to require @Expose leaves every field null.
 */
package com.brarera.Model.ApiResponses.Groupfundraisers;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Address {

    @SerializedName("city")
    private String mCity;
    @SerializedName("phone")
    private String mPhone;
    @SerializedName("state")
    private String mState;
    @SerializedName("street_address")
    private String mStreetAddress;
    @SerializedName("street_address_2")
    private String mStreetAddress2;
    /**
     * Zip and phone stay strings, so a value such as "02134" keeps its leading zero, which a
     * numeric type would drop.
     */
    @SerializedName("zip")
    private String mZip;

    public String getCity() {
        return mCity;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getState() {
        return mState;
    }

    public String getStreetAddress() {
        return mStreetAddress;
    }

    public String getStreetAddress2() {
        return mStreetAddress2;
    }

    public String getZip() {
        return mZip;
    }

    /**
     * Fields start null, and each with* call overwrites one of them and returns this builder so
     * calls can be chained.
     */
    public static class Builder {

        private String mCity;
        private String mPhone;
        private String mState;
        private String mStreetAddress;
        private String mStreetAddress2;
        private String mZip;

        public Builder withCity(String city) {
            mCity = city;
            return this;
        }

        public Builder withPhone(String phone) {
            mPhone = phone;
            return this;
        }

        public Builder withState(String state) {
            mState = state;
            return this;
        }

        public Builder withStreetAddress(String streetAddress) {
            mStreetAddress = streetAddress;
            return this;
        }

        public Builder withStreetAddress2(String streetAddress2) {
            mStreetAddress2 = streetAddress2;
            return this;
        }

        public Builder withZip(String zip) {
            mZip = zip;
            return this;
        }

        /**
         * Copies the builder's current values into a fresh Address on each call, so one builder
         * can yield several instances; fields that were never set stay null.
         */
        public Address build() {
            Address address = new Address();
            address.mCity = mCity;
            address.mPhone = mPhone;
            address.mState = mState;
            address.mStreetAddress = mStreetAddress;
            address.mStreetAddress2 = mStreetAddress2;
            address.mZip = mZip;
            return address;
        }

    }

}
