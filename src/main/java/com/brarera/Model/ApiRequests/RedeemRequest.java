/*
 * Bundles an offer id, a store id and a latitude and longitude pair for a redeem request.
 */
package com.brarera.Model.ApiRequests;

public class RedeemRequest {
    int offer_id;
    int store_id;
    double latitude;
    double longitude;

    public RedeemRequest(int offer_id, int store_id, double latitude, double longitude) {
        this.offer_id = offer_id;
        this.store_id = store_id;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
