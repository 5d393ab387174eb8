/*
 * Plain mutable holder for one offer row: title, description text, type, promo code, a flagship
 * flag and the offer id, each written through a setter and read back unchanged. Fields that are
 * never set stay null, false or 0. The empty RegualrModel subclass reuses all of them for the
 * other kind of row.
 */
package com.brarera.Model;

public class FlagshipModel {
    private String title;
    private String descp;
    private String type;
    private boolean flagship;
    private String promoCode;
    private int offer_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescp() {
        return descp;
    }

    public void setDescp(String descp) {
        this.descp = descp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isFlagship() {
        return flagship;
    }

    public void setFlagship(boolean flagship) {
        this.flagship = flagship;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public int getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(int offer_id) {
        this.offer_id = offer_id;
    }
}
