/*
 * Holds the name and logo_file strings of a fundraiser entry, each null when its key is absent
 * from the JSON.
 */
package com.brarera.Model.ApiResponses.LoginAPIResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Fundraiser {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("logo_file")
    @Expose
    private String logoFile;

    public String getName() {
        return name;
    }

    public String getLogoFile() {
        return logoFile;
    }
}
