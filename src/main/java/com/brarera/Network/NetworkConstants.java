/*
 * Holds the API base URL and the base for image files as public static strings that are not final.
 */
package com.brarera.Network;

public class NetworkConstants {

    public static String BASE_URL = "https://api.donations.example/app/";

    public static String BASE_URL_IMAGE = "https://s3-us-west-2.amazonaws.com/donations.example/";
}
