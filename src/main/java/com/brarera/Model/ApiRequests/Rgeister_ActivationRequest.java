/*
 * Holds an activation code with the user's ids, name, credentials, zip and email for registering
 * by activation code.
 */
package com.brarera.Model.ApiRequests;

public class Rgeister_ActivationRequest {
    String activation_code;
    int participant_id;
    int group_fundraiser_id;
    int fundraiser_id;
    String name;
    String username;
    String password;
    String zip;
    String email;

    /**
     * The parameter order matches Register_stripeRequest with activation_code in place of token:
     * group, fundraiser, then participant id.
     */
    public Rgeister_ActivationRequest(String activation_code, int group_fundraiser_id, int fundraiser_id,int participant_id, String name, String username, String password, String zip, String email) {
        this.activation_code = activation_code;
        this.fundraiser_id = fundraiser_id;
        this.participant_id = participant_id;
        this.name = name;
        this.username = username;
        this.password = password;
        this.zip = zip;
        this.email = email;
        this.group_fundraiser_id=group_fundraiser_id;
    }
}
