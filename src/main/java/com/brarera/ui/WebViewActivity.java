/*
 * Opens the "url" intent extra in a WebView under a themed top bar, with a non-cancelable progress
 * dialog covering the first load. onCreate reads the theme from the stored login session, shows
 * the dialog, enables JavaScript, DOM storage and geolocation, and then loads the page.
 * MyWebViewClient dismisses the dialog once a page finishes or a link is followed. When the
 * launching intent sets "isPlaytore", a download section appears whose button opens "playstoreUrl"
 * through an app chooser.
 */
package com.brarera.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewActivity extends AppCompatActivity {
    WebView webView;
    ImageView backlay;
    LinearLayout laytop;
    String theme;
    LocalDataStorage localDataStorage;
    private Dialog m_Dialog;
    private View googleLayout, btDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        backlay = (ImageView) findViewById(R.id.back);
        laytop = (LinearLayout) findViewById(R.id.laytop);
        googleLayout = findViewById(R.id.googleLayout);
        btDownload = findViewById(R.id.btDownload);

        localDataStorage = new LocalDataStorage(this);
        // Needs localDataStorage from the line above, and must run before the theme is parsed
        // below.
        getconsumerdata();
        // Created before any loading starts, because MyWebViewClient calls dismiss on m_Dialog and
        // would otherwise meet a null field.
        loadProgress();
        laytop.setBackgroundColor(Color.parseColor(theme));
        webView = findViewById(R.id.webView);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // This only enables the web API; each request still goes through the prompt in the chrome
        // client below.
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The user decides for this request; the answer is not remembered.
                new AlertDialog.Builder(WebViewActivity.this)
                        .setMessage(origin + " wants to use your location.")
                        .setCancelable(false)
                        .setPositiveButton("Allow", (dialog, id) -> callback.invoke(origin, true, false))
                        .setNegativeButton("Deny", (dialog, id) -> callback.invoke(origin, false, false))
                        .show();
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
        backlay.setOnClickListener(view -> finish());

        // The extra defaults to false, so callers that leave it out get the download section
        // hidden.
        if (getIntent().getBooleanExtra("isPlaytore", false))
            googleLayout.setVisibility(View.VISIBLE);
        else googleLayout.setVisibility(View.GONE);


        btDownload.setOnClickListener(view -> {
            // The store URL is read from the intent when the button is clicked, not when the
            // screen is built.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("playstoreUrl")));
            startActivity(Intent.createChooser(i, "Browse with"));
        });

    }

    /**
     * Hides the progress dialog once the first page finishes or a link is intercepted; later loads
     * run without any dialog.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            m_Dialog.dismiss();
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            m_Dialog.dismiss();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Builds a dialog with no title from the progressbar layout on a transparent window, so only
     * that layout is visible, and shows it at once. Neither back nor an outside tap closes it.
     */
    private void loadProgress() {
        m_Dialog = new Dialog(this);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progressbar);
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        m_Dialog.show();
    }

    /**
     * Keeps only theme from the first object of the stored "keylogin" array.
     */
    public void getconsumerdata() {
        Gson gson = new Gson();
        HashMap<String, String> profileSession = localDataStorage.getloginsession();
        String jsonText = profileSession.get("keylogin");
        ArrayList<String> logindetails = gson.fromJson(jsonText, ArrayList.class);
        JSONArray jsonArray = new JSONArray(logindetails);
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            theme = jsonObject.getString("theme");
        } catch (Exception e) {
            // No stored session, or no theme in it: the layouts' default colour.
            if (theme == null) theme = getString(R.color.green);
        }
    }

}
