/*
 * Maps a login reply: success is a primitive boolean, so a missing key reads as false, and data is
 * parsed into Data.
 */
package com.brarera.Model.ApiResponses.LoginAPIResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }
}
