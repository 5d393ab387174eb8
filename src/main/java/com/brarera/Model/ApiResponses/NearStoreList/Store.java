/*
 * Describes one store of a nearby list: its id, name, postal address parts, the in_meters value, a
 * favourite flag and a location whose coordinates arrive as a list of numbers. The nested Location
 * type is reused for the location fields of the offer details, details page and plot replies.
 */
package com.brarera.Model.ApiResponses.NearStoreList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Store {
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
    /**
     * A primitive double, so a missing in_meters reads as 0.0.
     */
    @SerializedName("in_meters")
    @Expose
    private double inMeters;
    /**
     * Boxed, so null when is_favourite is absent, unlike the primitive favourite flag of the
     * details page reply.
     */
    @SerializedName("is_favourite")
    @Expose
    private Boolean isFavourite;
    @SerializedName("location")
    @Expose
    private Location location;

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

    public double getInMeters() {
        return inMeters;
    }

    public Boolean getIsFavourite() {
        return isFavourite;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Keeps the coordinates array as Doubles in JSON order; an empty array gives an empty list, a
     * missing one gives null.
     */
    public static class Location {
        @SerializedName("coordinates")
        @Expose
        private List<Double> coordinates;

        public List<Double> getCoordinates() {
            return coordinates;
        }
    }
}
