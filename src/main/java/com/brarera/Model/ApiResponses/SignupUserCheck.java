/*
 * Has no fields, so any JSON object parses into an empty instance.
 */
package com.brarera.Model.ApiResponses;

public class SignupUserCheck {
}
