/*
 * Maps a reply of success plus a data object whose sub_categories array is parsed into SubCategory
 * items; the same item type also fills the sub_categories list of each DataCategory entry.
 */
package com.brarera.Model.ApiResponses.Subcatgeory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Subcatresponse {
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
        @SerializedName("sub_categories")
        @Expose
        private List<SubCategory> subCategories;

        public List<SubCategory> getSubCategories() {
            return subCategories;
        }
    }
}
