/*
 * Has no fields, so Gson maps any JSON object to an empty instance.
 */
package com.brarera.Model.ApiResponses.Fundraisers;

public class Address {
}
