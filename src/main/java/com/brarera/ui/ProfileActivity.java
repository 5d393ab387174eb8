/*
 * Shows the signed-in user's name and email from the stored login session, tints the header and
 * the profile icon with the session's theme colour, and opens the change-password and renew
 * screens. onCreate binds the views through widget, attaches the click handlers, then reads the
 * session and applies it. widget has to run first because getconsumerdata uses the storage object
 * it creates.
 */
package com.brarera.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.R;
import com.brarera.ui.register.ChangePassword;
import com.brarera.ui.renew.RenewStarterpage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {
TextView nametv,emailtv;
    String appname, theme, splashscreenimage, token, username,usermail,logo;
    LocalDataStorage localDataStorage;
    LinearLayout linearLayout_pwd,linearLayout_renew,tabLayout;
    ImageView proid,back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        widget();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        linearLayout_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, ChangePassword.class);
                startActivity(intent);
            }
        });
        // The renew entry is made visible every time, whatever the layout's default.
        linearLayout_renew.setVisibility(View.VISIBLE);
        linearLayout_renew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, RenewStarterpage.class);
                startActivity(intent);
            }
        });
        // Runs before the colour calls below, which need theme; Color.parseColor throws on a
        // string it cannot read.
        getconsumerdata();
        proid.setColorFilter(Color.parseColor(theme), PorterDuff.Mode.SRC_IN);
        tabLayout.setBackgroundColor(Color.parseColor(theme));

            // usermail and username are null if the session read stopped at an earlier key.
            emailtv.setText(usermail);
            nametv.setText(username);
    }

    /**
     * Binds the views and creates the storage object; everything in onCreate after this call
     * depends on them.
     */
    private void widget() {
        proid = findViewById(R.id.proid);
        nametv = findViewById(R.id.nametv);
        emailtv = findViewById(R.id.emailtv);
        localDataStorage = new LocalDataStorage(this);
        tabLayout = findViewById(R.id.tabLayout);
        linearLayout_pwd = findViewById(R.id.changepwdlay);
        linearLayout_renew = findViewById(R.id.renewpwdlay);
        back=findViewById(R.id.back);
    }

    /**
     * Same session format as the offer page, plus email, name and logo. A failed read leaves that
     * field and every field after it null, e.g. a missing "email" also leaves name and logo unset;
     * a theme left null takes the default colour.
     */
    public void getconsumerdata() {
        String jsonText = localDataStorage.getloginsession().get("keylogin");
        JSONObject jsonObject = null;
        Gson gson = new Gson();
        // Parsing happens outside the try, so only the key reads below are guarded by the
        // fallback.
        ArrayList<String> logindetails = gson.fromJson(jsonText, ArrayList.class);
        JSONArray jsonArray = new JSONArray(logindetails);
        try {
            jsonObject = jsonArray.getJSONObject(0);
            appname = jsonObject.getString("appname");
            theme = jsonObject.getString("theme");
            splashscreenimage = jsonObject.getString("splashscreenimage");
            token = jsonObject.getString("token");
            String refreshtoken = jsonObject.getString("refreshtoken");
            usermail = jsonObject.getString("email");
            username = jsonObject.getString("name");
            logo = jsonObject.getString("logo");
        } catch (Exception e) {
            // No stored session, or a key missing before theme: the layouts' default colour.
            if (theme == null) theme = getString(R.color.green);
        }
    }
}
