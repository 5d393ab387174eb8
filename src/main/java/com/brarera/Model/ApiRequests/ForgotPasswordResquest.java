/*
 * Wraps the single email address sent with a forgot-password request.
 */
package com.brarera.Model.ApiRequests;

public class ForgotPasswordResquest {
    String email;

    public ForgotPasswordResquest(String email) {
        this.email = email;
    }
}
