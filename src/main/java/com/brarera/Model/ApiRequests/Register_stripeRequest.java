/*
 * Holds a payment token plus the user's ids, name, credentials, zip, email and device data for a
 * Stripe registration request.
 */
package com.brarera.Model.ApiRequests;

public class Register_stripeRequest {
    String token;
    int participant_id;
    int group_fundraiser_id;
    int fundraiser_id;
    String name;
    String username;
    String password;
    String zip;
    String email;
    String device_data;

    /**
     * Ids come as group_fundraiser_id, fundraiser_id, participant_id, unlike CheckUser_Request,
     * which puts participant_id second; swapping two ints still compiles, so check the order at
     * each call.
     */
    public Register_stripeRequest(String token, int group_fundraiser_id, int fundraiser_id,int participant_id, String name, String username, String password, String zip, String email, String device_data) {
        this.token = token;
        this.fundraiser_id = fundraiser_id;
        this.participant_id = participant_id;
        this.name = name;
        this.username = username;
        this.password = password;
        this.zip = zip;
        this.email = email;
        this.group_fundraiser_id=group_fundraiser_id;
        this.device_data = device_data;
    }
}
