/*
 * Shows the first intro page: three lines of text that name the app, and five indicator dots
 * tinted in the app's theme colour. onCreateView binds the views and then calls getconsumerdata.
 * That call fills the appname and theme fields from the stored login session. The tint and text
 * steps come after it because both read those fields.
 */
package com.brarera.ui.intro;

import android.graphics.Color;
import android.graphics.PorterDuff;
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

public class FragmentFirst extends Fragment {

    public FragmentFirst() {

    }
    LocalDataStorage localDataStorage;
    View view;
    TextView tvid,tv2,tv3;
    String appname,fundraisername,theme,token,usermail,username,splashscreenimage,
            logo;
    ImageView point1,point2,point3,point4,point5;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_first,container,false);
        localDataStorage=new LocalDataStorage(getActivity());
        tvid=view.findViewById(R.id.tvid);
        tv2=view.findViewById(R.id.tv2);
        tv3=view.findViewById(R.id.tv3);
        point1=view.findViewById(R.id.point1);
        point2=view.findViewById(R.id.point2);
        point3=view.findViewById(R.id.point3);
        point4=view.findViewById(R.id.point4);
        point5=view.findViewById(R.id.point5);

        // Must run before the lines below. theme and appname start out null, and Color.parseColor
        // throws when given a null colour string.
        getconsumerdata();

        // SRC_IN keeps each dot's shape and paints it wholly in the theme colour. parseColor
        // accepts forms such as #RRGGBB or #AARRGGBB and throws IllegalArgumentException on
        // anything else.
        point1.setColorFilter(Color.parseColor(theme), PorterDuff.Mode.SRC_IN);
        point2.setColorFilter(Color.parseColor(theme), PorterDuff.Mode.SRC_IN);
        point3.setColorFilter(Color.parseColor(theme), PorterDuff.Mode.SRC_IN);
        point4.setColorFilter(Color.parseColor(theme), PorterDuff.Mode.SRC_IN);
        point5.setColorFilter(Color.parseColor(theme), PorterDuff.Mode.SRC_IN);
        // Java string concatenation turns a null appname into the text null.
        tvid.setText("Keynotes to using "+appname);
        tv2.setText(appname+" automatically updates with new offers all the time. Check back frequently to see whats new.");
        tv3.setText("As you move around, "+appname+" will show you what's closest, wherever you are.");
        return view;
    }
    /**
     * Only the first object of the JSON array stored under "keylogin" is read. Keys are read in
     * order, so if one is missing the catch leaves that field and every later one unset, save
     * theme, which then takes the default colour.
     */
    public void getconsumerdata(){
        String data = localDataStorage.getloginsession().get("keylogin");
        Gson gson = new Gson();
        // With ArrayList as the target, Gson turns the stored JSON array into a list whose objects
        // become maps. The JSONArray constructor then wraps each map as a JSONObject, so its
        // fields can be read with getString.
        ArrayList list = gson.fromJson(data, ArrayList.class);
        JSONArray jsonArray = new JSONArray(list);
        try {
            // An empty array makes this throw, and the catch handles that the same way as a
            // missing session.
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
