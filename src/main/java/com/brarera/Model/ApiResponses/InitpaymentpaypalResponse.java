/*
 * Reads the client_token string nested under a data object; getData returns null when data is
 * missing, so the token can only be read once data is present.
 */
package com.brarera.Model.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InitpaymentpaypalResponse {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("client_token")
        @Expose
        private String clientToken;

        public String getClientToken() {
            return clientToken;
        }
    }
}
