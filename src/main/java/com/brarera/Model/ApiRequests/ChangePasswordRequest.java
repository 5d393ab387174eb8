/*
 * Carries the old and new password as the two fields of a change-password request.
 */
package com.brarera.Model.ApiRequests;

public class ChangePasswordRequest {
    String old_password;
    String new_password;

    public ChangePasswordRequest(String old_password,String new_password) {
        this.old_password = old_password;
        this.new_password = new_password;
    }
}
