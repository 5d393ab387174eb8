/*
 * Shows the second intro page: two lines of text that name the app, four indicator dots tinted in
 * the theme colour, and a text view that opens a website when tapped. onCreateView binds the views
 * and the click handler first. It then calls getconsumerdata to fill appname and theme from the
 * stored login session, before the tint and text steps that read those fields.
 */
package com.brarera.ui.intro;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSecond extends Fragment {
    public FragmentSecond() {

    }

    LocalDataStorage localDataStorage;
    View view;
    TextView tvid,tv2,tvweb;
    String appname,fundraisername,theme,token,usermail,username,splashscreenimage,
            logo;
    ImageView point1,point2,point3,point4;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_second,container,false);
        localDataStorage=new LocalDataStorage(getActivity());
        tvid=view.findViewById(R.id.tvid);
        tv2=view.findViewById(R.id.tv2);
        tvweb=view.findViewById(R.id.tvweb);
        point1=view.findViewById(R.id.point1);
        point2=view.findViewById(R.id.point2);
        point3=view.findViewById(R.id.point3);
        point4=view.findViewById(R.id.point4);

        // ACTION_VIEW with an http URI lets the system choose an app that can show web pages,
        // normally a browser.
        tvweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appmaker.example"));
                startActivity(browserIntent);
            }
        });
        // Has to precede the tinting and text lines, because theme and appname stay null until
        // this call sets them.
        getconsumerdata();

        // Each dot keeps its shape under SRC_IN but takes the theme colour, so theme must be a
        // string that Color.parseColor accepts.
        point1.setColorFilter(Color.parseColor(theme), PorterDuff.Mode.SRC_IN);
        point2.setColorFilter(Color.parseColor(theme), PorterDuff.Mode.SRC_IN);
        point3.setColorFilter(Color.parseColor(theme), PorterDuff.Mode.SRC_IN);
        point4.setColorFilter(Color.parseColor(theme), PorterDuff.Mode.SRC_IN);
        tvid.setText("Keynotes to using "+appname);
        tv2.setText("Use the map throughout "+appname+" to find locations and plan your shopping adventures!");

        return view;
    }
    /**
     * As on the first page, only element 0 of the stored "keylogin" array is used. A missing key
     * leaves that field and all fields read after it unset, save theme, which then takes the
     * default colour.
     */
    public void getconsumerdata(){
        String data = localDataStorage.getloginsession().get("keylogin");
        Gson gson = new Gson();
        // Gson yields a raw list of maps, one per JSON object, and JSONArray wraps each map so
        // getJSONObject can return it.
        ArrayList list = gson.fromJson(data, ArrayList.class);
        JSONArray jsonArray = new JSONArray(list);
        try {
            // If the stored array is empty, this throws into the catch below, the same as when no
            // session is stored.
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            appname=jsonObject.getString("appname");
            fundraisername=jsonObject.getString("fundraisername");
            theme = jsonObject.getString("theme");
            splashscreenimage = jsonObject.getString("splashscreenimage");
            token = jsonObject.getString("token");
            usermail = jsonObject.getString("email");
            username = jsonObject.getString("name");
            logo=jsonObject.getString("logo");
        } catch (Exception e) {
            // No stored session, or a key missing before theme: the layouts' default colour.
            if (theme == null) theme = getString(R.color.green);
        }

    }
}
