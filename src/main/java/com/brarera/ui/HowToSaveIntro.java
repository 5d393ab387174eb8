/*
 * Shows a two-page intro in a ViewPager, with a button labelled Next on the first page and Done on
 * the second. Tapping the button on page 0 moves to page 1, and on page 1 it opens HomeActivity.
 * getconsumerdata reads the stored session so the tab strip and the button take the theme colour.
 * The back icon finishes the activity.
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
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.brarera.Adapters.VviewPagerAdapter;
import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.R;
import com.brarera.ui.home.HomeActivity;
import com.brarera.ui.intro.FragmentFirst;
import com.brarera.ui.intro.FragmentSecond;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HowToSaveIntro extends AppCompatActivity {

    ViewPager viewPager;
    VviewPagerAdapter vviewPagerAdapter;
    ImageView back;
    TextView textView;
    LinearLayout laytab, linearLayout;
    LocalDataStorage localDataStorage;

    /**
     * theme must be non-null before the Color.parseColor calls at the end of onCreate.
     */
    String appname, theme, splashscreenimage, token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_save_intro);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        back = (ImageView) findViewById(R.id.back);
        laytab = (LinearLayout) findViewById(R.id.laytab);
        textView = (TextView) findViewById(R.id.tv);
        linearLayout = (LinearLayout) findViewById(R.id.lay);

        vviewPagerAdapter = new VviewPagerAdapter(getSupportFragmentManager());
        // Pages are indexed in the order they are added: FragmentFirst is 0 and FragmentSecond is
        // 1.
        vviewPagerAdapter.add(new FragmentFirst(), "Page 1");
        vviewPagerAdapter.add(new FragmentSecond(), "Page 2");
        // localDataStorage must exist before getconsumerdata runs at the end of onCreate.
        localDataStorage = new LocalDataStorage(HowToSaveIntro.this);
        viewPager.setAdapter(vviewPagerAdapter);

        // The label is set here because no scroll callback fires until the user swipes.
        if (viewPager.getCurrentItem() == 0){
            textView.setText("Next");
        }
        else {
            textView.setText("Done");
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly during a swipe, so the label follows
                // getCurrentItem as soon as the page changes.
                if (viewPager.getCurrentItem() == 0){
                    textView.setText("Next");
                }
                else {
                    textView.setText("Done");
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() == 0){
                    // The label is set directly here as well, together with the jump to page 1.
                    viewPager.setCurrentItem(1);
                    textView.setText("Done");
                }
                else {
                    // On the last page the button opens HomeActivity; this activity is not
                    // finished here.
                    Intent intent = new Intent(HowToSaveIntro.this, HomeActivity.class);
                    startActivity(intent);
                }
            }
        });

        getconsumerdata();

        // Both views take the theme colour, so theme must already be filled by getconsumerdata.
        laytab.setBackgroundColor(Color.parseColor(theme));
        // SRC_ATOP paints the theme colour only over the drawable's opaque pixels, keeping the
        // button's shape. The layout must give this view a background, or getBackground returns
        // null.
        linearLayout.getBackground().setColorFilter(Color.parseColor(theme), PorterDuff.Mode.SRC_ATOP);

    }

    /**
     * Reads the first element of the JSON array stored under "keylogin". Any exception leaves the
     * fields unchanged, save a null theme, which takes the default colour.
     */
    public void getconsumerdata(){
        HashMap<String,String> userdata= localDataStorage.getloginsession();
        String key=userdata.get("keylogin");
        // Gson parses the stored string into a plain ArrayList, which JSONArray wraps so that the
        // first element can be read as a JSONObject.
        ArrayList jobsonstring = new Gson().fromJson(key, ArrayList.class);
        JSONArray jArray= new JSONArray(jobsonstring);
        try{
            JSONObject object = jArray.getJSONObject(0);
            appname=object.getString("appname");
            theme=object.getString("theme");
            splashscreenimage=object.getString("splashscreenimage");
            token=object.getString("token");
            // The value is discarded, but a missing key still throws and lands in the catch.
            object.getString("refreshtoken");

        }catch (Exception e){
            // No stored session, or a key missing before theme: the layouts' default colour.
            if (theme == null) theme = getString(R.color.green);
        }
    }
}
