/*
 * Holds only the message string of the reply; any other keys are ignored by Gson.
 */
package com.brarera.Model.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignupActivationCode {
    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
