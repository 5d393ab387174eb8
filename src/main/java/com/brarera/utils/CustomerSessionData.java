/*
 * Loads the logged-in user's details from LocalDataStorage into public fields; the constructor
 * only stores the context, so the fields stay null until getconsumerdata is called.
 */
package com.brarera.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.brarera.LocalDataStorage.LocalDataStorage;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerSessionData {
    Context context;
    LocalDataStorage localDataStorage;
    public String token, usermail, username, logo, appname, theme, splashscreenimage,fundraisername;


    public CustomerSessionData(Context context) {
        this.context = context;
    }

    /**
     * The "keylogin" string is parsed as a JSON list whose first element holds the fields. They
     * are read in order and any exception silently ends the reads, so a missing "fundraisername"
     * leaves theme through logo null while appname is already set.
     */
    public void getconsumerdata() {
        localDataStorage = new LocalDataStorage(context);
        HashMap<String, String> user = localDataStorage.getloginsession();
        String logindata = user.get("keylogin");
        Gson gsonuserdata = new Gson();
        ArrayList<String> logindataresponse = gsonuserdata.fromJson(logindata, ArrayList.class);
        JSONArray logdata = new JSONArray(logindataresponse);
        try {
            JSONObject jsonObj = logdata.getJSONObject(0);

            appname = jsonObj.getString("appname");
            fundraisername = jsonObj.getString("fundraisername");
            theme = jsonObj.getString("theme");
            splashscreenimage = jsonObj.getString("splashscreenimage");
            token = jsonObj.getString("token");
            usermail = jsonObj.getString("email");
            username = jsonObj.getString("name");
            logo = jsonObj.getString("logo");

        } catch (Exception e) {

        }
    }}
