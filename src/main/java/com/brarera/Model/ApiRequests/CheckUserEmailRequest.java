package com.brarera.Model.ApiRequests;

/**
 * Single-field body; renaming email changes the serialized key name.
 */
public class CheckUserEmailRequest {
    String email;

    /*Check User already exist or not*/

    public CheckUserEmailRequest(String email) {
        this.email = email;
    }
}
