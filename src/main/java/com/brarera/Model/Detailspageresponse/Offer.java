/*
 * Maps one offer of a store details reply: id, title, description, type, promo code and a flagship
 * flag. id and is_flagship are primitives, so missing keys read as 0 and false rather than null.
 */
package com.brarera.Model.Detailspageresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Offer {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("promo_code")
    @Expose
    private String promoCode;
    /**
     * FlagshipModel carries this same set of values, with setters, under its own names.
     */
    @SerializedName("is_flagship")
    @Expose
    private boolean isFlagship;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public boolean getIsFlagship() {
        return isFlagship;
    }
}
