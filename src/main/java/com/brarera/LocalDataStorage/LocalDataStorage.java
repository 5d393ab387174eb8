/*
 * Keeps the signed-in user's tokens, email, username and login flags in one app-private
 * SharedPreferences file, and ends the session. Each setter writes through one shared editor and
 * commits synchronously, so the next getter sees the new value. String getters return null and
 * flag getters return false when nothing was stored. logout wipes the whole file and then opens
 * StarterActivity.
 */
package com.brarera.LocalDataStorage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brarera.ui.register.StarterActivity;

import java.util.HashMap;

public class LocalDataStorage {
    public static final String KEY_AUTHENTICATE="AUTHENTICATE";

    public static final String KEY_LOGIN = "keylogin";
    public static final String KEY_USERNAME="USERNAME";
    public static final String KEY_EMAIL="EMAIL";

    /**
     * The file name and these keys are package-private, while KEY_LOGIN and the other public keys
     * can be used by callers, for example to read the map from getloginsession.
     */
    String SHARED_PREFERENCE_NAME="SharedPrefernce";
    String ACCESS_TOKEN="ACCESS_TOKEN";
    String REFRESH_TOKEN="REFRESH_TOKEN";
    String IS_LOGIN="login";

    Context mContext;
    SharedPreferences sharedPreferences;
    /**
     * The instance creates one editor and reuses it in every setter; commit blocks until the
     * change is on disk.
     */
    SharedPreferences.Editor sharedPrefernceEdit;

    public LocalDataStorage(Context mContext) {
        this.mContext = mContext;
        sharedPreferences =mContext.getSharedPreferences(SHARED_PREFERENCE_NAME,Context.MODE_PRIVATE);
        sharedPrefernceEdit =sharedPreferences.edit();
    }


    public void setAccessToken(String access_token){
        sharedPrefernceEdit.putString(ACCESS_TOKEN,access_token);
        sharedPrefernceEdit.commit();
    }

    public String getAccessToken(){
        String access_toke= sharedPreferences.getString(ACCESS_TOKEN,null );
        return access_toke;
    }
    public void setemail(String email){
        sharedPrefernceEdit.putString(KEY_EMAIL,email);
        sharedPrefernceEdit.commit();
    }
    public String getemail(){
        return  sharedPreferences.getString(KEY_EMAIL,null);
    }
    public void setusername(String username){
        sharedPrefernceEdit.putString(KEY_USERNAME,username);
        sharedPrefernceEdit.commit();
    }
    public String getusername(){
        return  sharedPreferences.getString(KEY_USERNAME,null);
    }
    public void authenticate(boolean authenticate){
        sharedPrefernceEdit.putBoolean(KEY_AUTHENTICATE,authenticate);
        sharedPrefernceEdit.commit();
    }
    public boolean getAuthenticate(){
        return  sharedPreferences.getBoolean(KEY_AUTHENTICATE,false);
    }
    public void setrefreshToken(String refreshToken){
        sharedPrefernceEdit.putString(REFRESH_TOKEN,refreshToken);
        sharedPrefernceEdit.commit();
    }

    public String getrefreshToken(){
        return  sharedPreferences.getString(REFRESH_TOKEN,null);
    }

    //set value when you want to create the session for user
    public void createloginsession(String key_login){
        sharedPrefernceEdit.putBoolean(IS_LOGIN,true);
        sharedPrefernceEdit.putString(KEY_LOGIN,key_login);
        sharedPrefernceEdit.commit();

    }
    //get data from the sharedPreference
    public HashMap<String,String> getloginsession(){
        // The map always holds exactly one entry under KEY_LOGIN, whose value is null if
        // createloginsession was never called or logout cleared it.
        HashMap<String,String> login_session_users= new HashMap<>();
        login_session_users.put(KEY_LOGIN,sharedPreferences.getString(KEY_LOGIN,null));
        return login_session_users;
    }

    public boolean isloggedin(){
        return sharedPreferences.getBoolean(IS_LOGIN,false);
    }

    public void logout() {
        // clear removes every key in this file, not only the session ones, so tokens, email,
        // username and the authenticate flag are lost too.
        sharedPrefernceEdit.clear();
        sharedPrefernceEdit.commit();
        Intent intent = new Intent(mContext, StarterActivity.class);
        // CLEAR_TOP drops activities above an existing StarterActivity; NEW_TASK lets the start
        // succeed when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
