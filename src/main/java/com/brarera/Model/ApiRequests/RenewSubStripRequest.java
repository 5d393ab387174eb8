/*
 * Holds a payment token, three ids, an email and device data for renewing a subscription through
 * Stripe.
 */
package com.brarera.Model.ApiRequests;

public class RenewSubStripRequest {
    String token;
    int participant_id;
    int fundraiser_id;
    int group_fundraiser_id;
    String email;
    String device_data;

    /**
     * Ids come as group_fundraiser_id, fundraiser_id, participant_id, the same order as
     * Register_stripeRequest.
     */
    public RenewSubStripRequest(String token, int group_fundraiser_id,int fundraiser_id, int participant_id, String email, String device_data) {
        this.token = token;
        this.fundraiser_id = fundraiser_id;
        this.participant_id = participant_id;
        this.email = email;
        this.group_fundraiser_id=group_fundraiser_id;
        this.device_data = device_data;
    }
}
