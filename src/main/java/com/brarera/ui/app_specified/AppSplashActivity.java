/*
 * Shows a splash image for a fixed delay, then replaces itself with HomeActivity. The delayed hop
 * is queued first and the image URL is read afterwards from the stored login session, so the wait
 * does not depend on the image loading. Glide centres the image inside the view, caches it on disk
 * and shows a placeholder drawable when loading fails.
 */
package com.brarera.ui.app_specified;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.R;
import com.brarera.ui.home.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppSplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before HomeActivity opens: 4000 gives four seconds.
     */
    int Splastimeout = 4000;
    ImageView imageView;
    LocalDataStorage localDataStorage;
    String appname, theme;
    String splashscreenimage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_splash);
        imageView = findViewById(R.id.image);
        localDataStorage = new LocalDataStorage(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Left with back during the delay: the home screen is not opened.
                if (isFinishing()) return;
                startActivity(new Intent(AppSplashActivity.this, HomeActivity.class));
                // Finishing takes the splash off the back stack, so back from the home screen does
                // not return to it.
                finish();
            }
        }, Splastimeout);

        getconsumerdata();

        RequestOptions requestOptions = new RequestOptions()
                .centerInside()
                .error(R.drawable.no_image_available)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);

        // The request is bound to this activity, so Glide clears it when the activity is
        // destroyed.
        Glide.with(AppSplashActivity.this).
                load(splashscreenimage).
                apply(requestOptions).
                into(imageView);
    }

    public void getconsumerdata() {
        Gson gson = new Gson();
        HashMap<String, String> profileSession = localDataStorage.getloginsession();
        String jsonText = profileSession.get("keylogin");
        ArrayList<String> logindetails = gson.fromJson(jsonText, ArrayList.class);
        JSONArray jsonArray = new JSONArray(logindetails);
        // If the session or a key is missing, the exception is swallowed and the fields not yet
        // read stay null.
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            appname = jsonObject.getString("appname");
            theme = jsonObject.getString("theme");
            splashscreenimage = jsonObject.getString("splashscreenimage");
            jsonObject.getString("token");
            jsonObject.getString("refreshtoken");


        } catch (Exception e) {
        }
    }
}
