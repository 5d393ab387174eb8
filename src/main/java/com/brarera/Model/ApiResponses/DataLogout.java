/*
 * Reads the success flag of a logout reply; it stays null when the JSON has no success key.
 */
package com.brarera.Model.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataLogout {
    @SerializedName("success")
    @Expose
    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }
}
