/*
 * Maps a JSON object whose data array lists categories, each with an integer id, a name and its
 * own sub_categories array parsed as SubCategory items.
 */
package com.brarera.Model.ApiResponses;

import com.brarera.Model.ApiResponses.Subcatgeory.SubCategory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataCategory {
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        /**
         * A primitive int, so a missing or null id leaves 0 rather than null.
         */
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("sub_categories")
        @Expose
        private List<SubCategory> subCategories;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<SubCategory> getSubCategories() {
            return subCategories;
        }
    }
}
