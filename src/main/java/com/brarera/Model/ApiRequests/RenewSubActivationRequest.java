/*
 * Holds an activation code, an email and three ids for renewing a subscription with a code.
 */
package com.brarera.Model.ApiRequests;

public class RenewSubActivationRequest {
    String activation_code;
    String email;

    int participant_id;
    int group_fundraiser_id;
    int fundraiser_id;

    /**
     * Strings and ints alternate here (email, group id, code, fundraiser id, participant id), so
     * call sites must follow this exact order.
     */
    public RenewSubActivationRequest(String email, int group_fundraiser_id, String activation_code, int fundraiser_id,int participant_id) {
        this.email = email;
        this.activation_code = activation_code;
        this.fundraiser_id = fundraiser_id;
        this.participant_id = participant_id;
        this.group_fundraiser_id=group_fundraiser_id;
    }
}
