/*
 * Pairs a username with a password for a login call.
 */
package com.brarera.Model.ApiRequests;

public class LoginRequest {
    String username;
    String password;

    public LoginRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
