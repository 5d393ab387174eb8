/*
 * Maps an app-settings JSON object through Gson: theme colour, name, splash image file, store
 * links and a status flag. Unlike ActivationResponse, no field has @Expose, so a Gson set to skip
 * fields without it would leave all of them unset.
 */
package com.brarera.Model.ApiResponses;

import com.google.gson.annotations.SerializedName;

public class App {

	@SerializedName("theme_color")
	private String themeColor;

	@SerializedName("name")
	private String name;

	@SerializedName("splash_screen_image_file")
	private String splashScreenImageFile;

	@SerializedName("playstore_url")
	private String playstoreUrl;

	@SerializedName("appstore_url")
	private String appstoreUrl;

	/**
	 * A primitive boolean, so a missing key leaves false, and the getter is isStatus rather than
	 * getStatus.
	 */
	@SerializedName("status")
	private boolean status;

	public void setThemeColor(String themeColor){
		this.themeColor = themeColor;
	}

	public String getThemeColor(){
		return themeColor;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setSplashScreenImageFile(String splashScreenImageFile){
		this.splashScreenImageFile = splashScreenImageFile;
	}

	public String getSplashScreenImageFile(){
		return splashScreenImageFile;
	}

	public void setPlaystoreUrl(String playstoreUrl){
		this.playstoreUrl = playstoreUrl;
	}

	public String getPlaystoreUrl(){
		return playstoreUrl;
	}

	public void setAppstoreUrl(String appstoreUrl){
		this.appstoreUrl = appstoreUrl;
	}

	public String getAppstoreUrl(){
		return appstoreUrl;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}

	@Override
 	public String toString(){
		// Every value is wrapped in quotes, the boolean included, and null fields print as 'null':
		// an app with only name "X" gives theme_color = 'null',name = 'X', ... ,status = 'false'.
		return 
			"App{" + 
			"theme_color = '" + themeColor + '\'' + 
			",name = '" + name + '\'' + 
			",splash_screen_image_file = '" + splashScreenImageFile + '\'' + 
			",playstore_url = '" + playstoreUrl + '\'' + 
			",appstore_url = '" + appstoreUrl + '\'' + 
			",status = '" + status + '\'' + 
			"}";
		}
}
