/*
 * Wraps the refresh token string sent with a refresh request.
 */
package com.brarera.Model.ApiRequests;

public class RefreshRequest {
    String refresh_token;

    public RefreshRequest(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
