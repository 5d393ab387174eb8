/*
 * Models a "data" object that Gson fills by reflection: the user's status, email, name and type,
 * the tokens, the nested App settings, a fundraiser and an expiry flag. Only the fundraiser and
 * the expiry flag can be changed after parsing.
 */
package com.brarera.Model.ApiResponses.LoginAPIResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {
    @SerializedName("status")
    private int status;

    @SerializedName("email")
    private String email;

    /**
     * The JSON key "name" is stored here and read back through getName_user().
     */
    @SerializedName("name")
    private String name_user;

    @SerializedName("type")
    private String type;

    @SerializedName("tokens")
    private Tokens tokens;

    @SerializedName("app")
    private App app;
    @Expose
    @SerializedName("fundraiser")
    private Fundraiser fundraiser;
    /**
     * A wrapper Boolean stays null when the key is missing, and unboxing that null into a boolean
     * throws a NullPointerException.
     */
    @SerializedName("is_expired")
    private Boolean is_expired;

    public Boolean getIs_expired() {
        return is_expired;
    }

    public void setIs_expired(Boolean is_expired) {
        this.is_expired = is_expired;
    }

    public Fundraiser getFundraiser() {
        return fundraiser;
    }

    public void setFundraiser(Fundraiser fundraiser) {
        this.fundraiser = fundraiser;
    }

    public App getApp() {
        return app;
    }

    public Tokens getTokens() {
        return tokens;
    }

    public String getType() {
        return type;
    }

    public String getName_user() {
        return name_user;
    }

    public String getEmail() {
        return email;
    }

    public int getStatus() {
        return status;
    }


}
