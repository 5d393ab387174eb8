/*
 * Holds the ids, name, credentials, zip and email for a user-check request. The constructor never
 * sets token, so it stays null unless assigned elsewhere.
 */
package com.brarera.Model.ApiRequests;

public class CheckUser_Request {
    int fundraiser_id;
    int group_fundraiser_id;
    int participant_id;
    String name;
    String username;
    String password;
    String zip;
    String email, token;

    /**
     * Arguments run group_fundraiser_id, participant_id, fundraiser_id, which differs from the
     * field order and from the registration requests.
     */
    public CheckUser_Request(int group_fundraiser_id,int participant_id, int fundraiser_id, String name, String username, String password, String zip, String email) {
        this.participant_id = participant_id;
        this.fundraiser_id = fundraiser_id;
        this.name = name;
        this.username = username;
        this.password = password;
        this.zip = zip;
        this.email = email;
        this.group_fundraiser_id=group_fundraiser_id;
    }
}
