/*
 * Shows the splash layout, waits two seconds, then opens AppSplashActivity if local storage
 * reports a logged-in user, or StarterActivity otherwise.
 */
package com.brarera;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.ui.app_specified.AppSplashActivity;
import com.brarera.ui.register.StarterActivity;

public class SplashActivity extends AppCompatActivity {

    LocalDataStorage localDataStorage;
    /**
     * Delay in milliseconds before routing, so 2000 gives a two-second splash.
     */
    int Splastimeout = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //get local Storage object
        localDataStorage = new LocalDataStorage(SplashActivity.this);


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (localDataStorage.isloggedin()) {
                    startActivity(new Intent(SplashActivity.this, AppSplashActivity.class));
                    // Finishing removes the splash from the back stack, so Back does not return to
                    // it; both branches do this.
                    finish();
                } else {
                    startActivity(new Intent(SplashActivity.this, StarterActivity.class));
                    finish();
                }

            }
        }, Splastimeout);
    }
}
