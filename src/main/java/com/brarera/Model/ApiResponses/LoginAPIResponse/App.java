/*
 * Holds the app-level settings that Gson fills from an "app" object: a status flag, theme colour,
 * name, splash image file and two store URLs. They are read through getters only.
 */
package com.brarera.Model.ApiResponses.LoginAPIResponse;

import com.google.gson.annotations.SerializedName;

public class App {

    /**
     * A primitive boolean, so a missing key leaves it false, and isStatus() cannot tell absent
     * from an explicit false.
     */
    @SerializedName("status")
    private boolean status;

    @SerializedName("theme_color")
    private String themeColor;

    public String getThemeColor() {
        return themeColor;
    }

    public String getName() {
        return name;
    }

    public String getSplashScreenImageFile() {
        return splashScreenImageFile;
    }


    @SerializedName("name")
    private String name;

    @SerializedName("splash_screen_image_file")
    private String splashScreenImageFile;

    @SerializedName("playstore_url")
    private String playstoreUrl;

    @SerializedName("appstore_url")
    private String appstoreUrl;

    public String getPlaystoreUrl() {
        return playstoreUrl;
    }

    public String getAppstoreUrl() {
        return appstoreUrl;
    }


    public boolean isStatus() {
        return status;
    }

}
