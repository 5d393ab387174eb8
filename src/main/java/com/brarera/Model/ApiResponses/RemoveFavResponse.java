/*
 * Declares no fields, so Gson reads any reply into an empty instance.
 */
package com.brarera.Model.ApiResponses;

public class RemoveFavResponse {
}
