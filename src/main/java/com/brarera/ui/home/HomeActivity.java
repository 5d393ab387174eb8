/*
 * Runs the main home screen: a three-tab pager whose fragments are reloaded from the device
 * location, plus a navigation drawer built from header views, image sharing, logout and in-app
 * update handling. onCreate first reads the stored login session into string fields. Later steps
 * use those fields for the title, theme colour, header texts and share message. It then sets up
 * the pager and either fetches a location or asks for permission. Location results come back
 * through inherited callbacks, which dismiss the shared progress dialog m_Dialog and reload the
 * current tab, while radius choices and tab jumps reach the fragments through homeViewModel2.
 */
package com.brarera.ui.home;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.gson.Gson;
import com.brarera.BaseActivity;
import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiResponses.DataLogout;
import com.brarera.Network.NetworkConstants;
import com.brarera.R;
import com.brarera.ViewModel.HomeViewModel2;
import com.brarera.ViewModel.LogoutViewModel;
import com.brarera.ViewModel.RefreshTokenViewModel;
import com.brarera.ui.Category;
import com.brarera.ui.FavoritesActivity;
import com.brarera.ui.HowToSaveIntro;
import com.brarera.ui.MapStoresActivity;
import com.brarera.ui.ProfileActivity;
import com.brarera.ui.VideoActivity;
import com.brarera.ui.register.StarterActivity;
import com.brarera.utils.LocationClass;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the navigation item listener, but every drawer action is wired to clickable header
 * views in onCreate, so the menu callback handles no item.
 */
public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Request code for the location-settings resolution started in createLocationRequest;
     * onActivityResult matches it to report whether GPS was turned on or refused.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    LinearLayout sharelay;
    TextView appnametv;
    DrawerLayout drawerLayout;
    ImageView menuimage,chooselocation,layvideo;
    NavigationView navigationView;
    boolean open=false;
    LinearLayout linearLayout1,howtosavelay,layfavorite,laylogout,layf,layb,layo,browsecat;
    TextView nametv_header,emailtv_header;
    LogoutViewModel logoutViewModel;
    LinearLayout laysearchbyradiues,locatoin_enable,laydisable;
    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later; a second press
     * while it is still true exits the app.
     */
    boolean doubbackpress=false;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    RecyclerView recyclerView_miles;
    HomeViewModel2 homeViewModel2;

    /**
     * Filled by getconsumerdata from the saved login session; a missing key makes getString throw,
     * so that field and every field read after it keep their previous value, null on first load.
     */
    String logo,appname,token,fundraisername,theme,splashscreenimage,usermail,username;
    LocalDataStorage localDataStorage;
    SwipeRefreshLayout swipeRefresh;
    FragmentAdapter adapter;
    LocationClass location ;
    RefreshTokenViewModel refreshTokenViewModel;
    /**
     * Shared non-cancelable progress dialog: shown before location fetches, sharing and logout,
     * and dismissed by the matching result callback.
     */
    Dialog m_Dialog ;
    LocationManager locationManager;
    /**
     * False until the first onPostResume, so the resume that directly follows onCreate does not
     * repeat the location fetch onCreate already started.
     */
    boolean shouldExecuteOnResume;
    /**
     * Custom permission prompt with an enable button (locatoin_enable) and a decline button
     * (laydisable), built once in onCreate and shown only when the permission check fails there.
     */
    Dialog dialog_location ;
    private AppUpdateManager mAppUpdateManager;
    /**
     * Request code passed to startUpdateFlowForResult; onActivityResult logs when that flow
     * returns anything other than RESULT_OK.
     */
    private static final int RC_APP_UPDATE = 11;

    /**
     * Reacts to background install progress: a finished download offers the install snackbar, a
     * finished install removes this listener, and any other status is only logged.
     */
    InstallStateUpdatedListener installStateUpdatedListener = new
            InstallStateUpdatedListener() {
                @Override
                public void onStateUpdate(InstallState state) {
                    if (state.installStatus() == InstallStatus.DOWNLOADED){
                        popupSnackbarForCompleteUpdate();
                    } else if (state.installStatus() == InstallStatus.INSTALLED){
                        if (mAppUpdateManager != null){
                            mAppUpdateManager.unregisterListener(installStateUpdatedListener);
                        }

                    } else {
                        Log.i("TAG", "InstallStateUpdatedListener: state: " + state.installStatus());
                    }
                }
            };
    /**
     * A fresh update manager is created each time the screen becomes visible and the install
     * listener is registered on it, to be removed in onStop. If an immediate update is available,
     * the full-screen update flow is launched. If an update is already downloaded, the install
     * snackbar is shown. Any other state is only logged.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mAppUpdateManager = AppUpdateManagerFactory.create(HomeActivity.this);
        mAppUpdateManager.registerListener(installStateUpdatedListener);
        Task<AppUpdateInfo> appUpdateInfoTask = mAppUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)){
                try {
                    mAppUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                            AppUpdateType.IMMEDIATE, HomeActivity.this, RC_APP_UPDATE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }

            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED){
                popupSnackbarForCompleteUpdate();
            } else {
                Log.e("TAG", "checkForAppUpdateAvailability: something else");
            }
        });
    }
    /**
     * Order matters here: getconsumerdata must run before the title, theme colours and header
     * texts are set, because those lines read the fields it fills, and setUpViewPager must run
     * before the first getLocation so adapter exists when onGetLocation reloads a page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        shouldExecuteOnResume = false;
        location = new LocationClass(this);
        // Not cancelable by back or outside touch, so the user has to choose enable or decline.
        dialog_location = new Dialog(this);
        dialog_location.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_location.setContentView(R.layout.location_permission);
        dialog_location.setCancelable(false);
        dialog_location.setCanceledOnTouchOutside(false);
        // The transparent window background leaves only the layout's own background visible around
        // its content.
        dialog_location.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        laydisable= dialog_location.findViewById(R.id.laydisable);
        locatoin_enable= dialog_location.findViewById(R.id.layloc);
        logoutViewModel= ViewModelProviders.of(HomeActivity.this).get(LogoutViewModel.class);

        m_Dialog = new Dialog(this);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progressbar);
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        refreshTokenViewModel=ViewModelProviders.of(HomeActivity.this).get(RefreshTokenViewModel.class);

        drawerLayout = findViewById(R.id.lay);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setNavigationItemSelectedListener(this);
        appnametv = findViewById(R.id.appnametv);

        chooselocation = findViewById(R.id.chooselocation);
        localDataStorage = new LocalDataStorage(HomeActivity.this);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        linearLayout1 = findViewById(R.id.lay1);
        layvideo = findViewById(R.id.searchlay);
        homeViewModel2 = ViewModelProviders.of(this).get(HomeViewModel2.class);
        getconsumerdata();
        // With three pages, a limit of two keeps every page's fragment alive from any position,
        // e.g. on page 0 both pages 1 and 2 are retained.
        viewPager.setOffscreenPageLimit(2);
        // The pull-to-refresh spinner is stopped at once; the refreshed data arrives later through
        // onGetLocation, and no progress dialog is shown for this path.
        swipeRefresh.setOnRefreshListener(() -> {
            getLocation();
            swipeRefresh.setRefreshing(false);
        });
        setUpViewPager();
        // With permission already granted, the fetch starts immediately; otherwise the custom
        // prompt decides whether to turn on GPS, fetch or ask for permission.
        if(location.Permission(HomeActivity.this)){
            m_Dialog.show();
            getLocation();
        }else{
            dialog_location.show();
            locatoin_enable.setOnClickListener(view -> {
                dialog_location.dismiss();
                // Permission is checked again because it may have been granted since the prompt
                // was shown.
                if (location.Permission(HomeActivity.this)) {
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    // Permission granted but the GPS provider off: location.OnGPS is asked to
                    // enable it instead of fetching.
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        location.OnGPS(HomeActivity.this);
                    } else {
                        m_Dialog.show();
                        getLocation();
                    }
                } else {
                    // Request code 10 routes the answer to the case 10 branch of
                    // onRequestPermissionsResult, which fetches only when fine location is
                    // granted.
                    ActivityCompat.requestPermissions(HomeActivity.this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, 10);

                }
            });
            // Declining only closes the prompt; no location is fetched until a later resume,
            // refresh or tab selection calls getLocation.
            laydisable.setOnClickListener(view -> {
                dialog_location.dismiss();
            });
        }
        chooselocation.setOnClickListener(view -> {
            Intent intent = new Intent(HomeActivity.this, MapStoresActivity.class);
            startActivity(intent);
        });
        layvideo.setOnClickListener(view -> {
            Intent intent = new Intent(HomeActivity.this, VideoActivity.class);
            startActivity(intent);
        });

        layvideo.setVisibility(View.VISIBLE);



        appnametv.setText(appname);
        // Color.parseColor needs theme to be a colour string such as #RRGGBB; the value comes from
        // the session record read by getconsumerdata.
        linearLayout1.setBackgroundColor(Color.parseColor(theme));
        tabLayout.setBackgroundColor(Color.parseColor(theme));
        // Index 0 is the drawer's first header view, which holds all the drawer controls looked up
        // below.
        View header = navigationView.getHeaderView(0);
        recyclerView_miles = (RecyclerView) header.findViewById(R.id.rv_miles);
        LinearLayout headerlay = header.findViewById(R.id.headerlayid);
        ImageView headerimage = header.findViewById(R.id.headerimageid);
        laylogout = header.findViewById(R.id.laylogout);
        layb = header.findViewById(R.id.layb);
        layo = header.findViewById(R.id.layo);
        layf = header.findViewById(R.id.layf);
        TextView tvVersionName = header.findViewById(R.id.tvVersionName);
        howtosavelay = (LinearLayout) header.findViewById(R.id.howtosavelay);
        menuimage = (ImageView) findViewById(R.id.menu_image);
        sharelay = (LinearLayout) header.findViewById(R.id.sharelay);
        nametv_header = (TextView) header.findViewById(R.id.nametv_header);
        emailtv_header = (TextView) header.findViewById(R.id.emailtv_header);
        LinearLayout prolay = header.findViewById(R.id.prolay);
        nametv_header.setText(username);
        emailtv_header.setText(usermail);
        tvVersionName.setText("v2.0.17");
        // SRC_ATOP tints the existing background drawables of the profile and logout blocks with
        // the theme colour while keeping their shapes.
        prolay.getBackground().setColorFilter(Color.parseColor(theme), PorterDuff.Mode.SRC_ATOP);
        laylogout.getBackground().setColorFilter(Color.parseColor(theme), PorterDuff.Mode.SRC_ATOP);

        sharelay.setOnClickListener(view -> {
            m_Dialog.show();
            // The progress dialog is dismissed on the bitmap being ready, on the load failing or
            // being cleared, or when the load setup itself throws.
            try {
                Glide.with(HomeActivity.this)
                        .asBitmap()
                        .load(splashscreenimage)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                                m_Dialog.dismiss();
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                m_Dialog.dismiss();
                            }

                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                m_Dialog.dismiss();
                                try {
                                    // The splash bitmap is written as a PNG at full quality to
                                    // cache/images/image.png, replacing the file from any earlier
                                    // share, and the same path is rebuilt to obtain a content URI.
                                    File file = new File(HomeActivity.this.getApplicationContext().getCacheDir(), "images");
                                    file.mkdirs();
                                    FileOutputStream outputStream = new FileOutputStream(file.toString()+"/image.png");
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                    outputStream.close();
                                    File imagePath = new File(HomeActivity.this.getApplicationContext().getCacheDir(),"images");
                                    File newFile = new File(imagePath,"image.png");
                                    // The authority string has to match the FileProvider
                                    // registered for the app; otherwise getUriForFile throws, and
                                    // the catch below only prints the stack trace.
                                    Uri contentUri = FileProvider.getUriForFile(HomeActivity.this.getApplicationContext(),"com.brarera.provider",newFile);
                                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                    intent.setType("image/*");
                                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                    // The share text is share_msg_new formatted with
                                    // fundraisername and username as its two arguments.
                                    intent.putExtra(Intent.EXTRA_TEXT, HomeActivity.this.getResources().getString(R.string.share_msg_new , fundraisername,username));
                                    HomeActivity.this.startActivity(Intent.createChooser(intent,"choose one"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        });

            } catch (Exception e) {
                Log.d("exception_share", e.toString());
                m_Dialog.dismiss();
            }
        });

        headerlay.setOnClickListener(view -> {
            Intent intent=new Intent(HomeActivity.this, ProfileActivity.class);
            startActivity(intent);
        });
        layfavorite = header.findViewById(R.id.favorites);
        laysearchbyradiues = header.findViewById(R.id.search_radiueslay);
        laysearchbyradiues.setOnClickListener(view -> {
            PopupMenu popupMenu=new PopupMenu(HomeActivity.this,laysearchbyradiues);
            popupMenu.getMenuInflater().inflate(R.menu.distancemenu,popupMenu.getMenu());
            // search radius in meters
            popupMenu.setOnMenuItemClickListener(item -> {
                // Each item closes the drawer this menu was opened from and sends a radius to
                // homeViewModel2 for the fragments. The values are miles times 1609.344: item1
                // sends 5 × 1609.344 = 8046.72, item3 sends 25 × 1609.344 = 40233.6, and item4
                // sends 50 miles = 80467.2.
                switch (item.getItemId()){
                    case R.id.item1:
                        functiondrawer();
                        homeViewModel2.sendData(8046.72);
                        return  true;
                    case R.id.item2:
                        functiondrawer();
                        homeViewModel2.sendData(16092.4);
                        return  true;
                    case R.id.item3:
                        functiondrawer();
                        homeViewModel2.sendData(40233.6);
                        return  true;
                    case R.id.item4:
                        functiondrawer();
                        homeViewModel2.sendData(80467.2);
                        return  true;
                    case R.id.item5:
                        functiondrawer();
                        homeViewModel2.sendData(160934.0);
                        return  true;
                    case R.id.item6:
                        functiondrawer();
                        homeViewModel2.sendData(1.85E07);
                        return  true;

                }
                // Ids not matched above still report the click as handled.
                return true;
            });
            popupMenu.show();

        });
        browsecat = header.findViewById(R.id.browsecat);
        open=false;
        howtosavelay.setOnClickListener(view -> {
            Intent intent=new Intent(HomeActivity.this, HowToSaveIntro.class);
            startActivity(intent);
        });
        layfavorite.setOnClickListener(view -> {
            Intent intent=new Intent(HomeActivity.this, FavoritesActivity.class);
            startActivity(intent);
        });
        // Each of these three entries closes the drawer, resets the radius to 32186.9 m (about 20
        // miles) and jumps to tab 0, 1 or 2. When the page actually changes, the page-change
        // listener selects the matching tab, whose listener then calls getLocation.
        layb.setOnClickListener(view -> {
            functiondrawer();
            homeViewModel2.sendData(32186.9);
            viewPager.setCurrentItem(0);
        });

        layo.setOnClickListener(view -> {
            functiondrawer();
            homeViewModel2.sendData(32186.9);
            viewPager.setCurrentItem(1);
        });
        layf.setOnClickListener(view -> {
            functiondrawer();
            homeViewModel2.sendData(32186.9);
            viewPager.setCurrentItem(2);
        });
        browsecat.setOnClickListener(view -> {
            Intent intent = new Intent(HomeActivity.this, Category.class);
            startActivity(intent);
        });
        laylogout.setOnClickListener(view -> logout());
        menuimage.setOnClickListener(view -> functiondrawer());
        // A logo equal to the image base URL followed by the literal text null means the session
        // has no logo, so the bundled drawable is shown instead of a Glide load.
        if(logo.equals(NetworkConstants.BASE_URL_IMAGE + "null")) {
        headerimage.setImageResource(R.drawable.tfa_logo);
        } else{
            Glide.with(HomeActivity.this).load(logo).into(headerimage);
        }
        // Makes sure the drawer starts closed when the screen first appears.
        drawerLayout.closeDrawer(Gravity.LEFT);

    }

    /**
     * Answers the permission request made with code 10 from the prompt or from
     * onPermissionDisabled; other codes fall through the switch untouched.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10:
                // Only grantResults[0] is checked, which is fine location because it is listed
                // first in the request.
                if (grantResults.length > 0 && grantResults[0] ==  PackageManager.PERMISSION_GRANTED) {
                    m_Dialog.show();
                    getLocation();
                } else {
                    Toast.makeText(this, "Permission denied to read your current location", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Posting to viewPager runs the dismissal and reload on the main thread, whichever thread
     * delivers the location. Only the visible page is reloaded, using its index from
     * getCurrentItem.
     */
    @Override
    public void onGetLocation(LatLng loc) {
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                m_Dialog.dismiss();
                adapter.reloadFragmentItems(viewPager.getCurrentItem());
            }
        });
    }

    @Override
    public void onGetLocationError() {
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                m_Dialog.dismiss();
                locationErrorDialog();
            }
        });
    }

    /**
     * Calls the superclass first, then shows the failure text on the main thread after hiding the
     * progress dialog.
     */
    @Override
    public void onGetLocationFailure(String errorMessage) {
        super.onGetLocationFailure(errorMessage);
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                m_Dialog.dismiss();
                Toast.makeText(HomeActivity.this, "Unable to fetch the current location\n"+errorMessage, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Retry cancels the dialog and calls getLocation again without showing m_Dialog; the dialog
     * cannot be dismissed by back, only by its two buttons.
     */
    public void locationErrorDialog(){
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Error getting location.")
                .setCancelable(false)
                .setPositiveButton("Retry", (dialog, id) -> {
                    dialog.cancel();
                    getLocation();
                })
                .setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
        alert.create().show();
    }
    /**
     * latitude and longitude are not declared in this class; they are inherited from the
     * superclass and read at the moment the dialog is built.
     */
    public void locationDialog(){
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Location updated successfully."+"\nlatitude:"+latitude+"\nlongitude:"+longitude)
                .setPositiveButton("ok", (dialog, id) -> dialog.cancel());
        alert.create().show();
    }

    /**
     * Unlike the posted dismissal and toast, location.OnGPS is called straight away on the calling
     * thread.
     */
    @Override
    public void onLocationDisabled() {
        super.onLocationDisabled();
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                m_Dialog.dismiss();
                Toast.makeText(HomeActivity.this, "Location disabled.", Toast.LENGTH_SHORT).show();
            }
        });
        location.OnGPS(HomeActivity.this);
    }

    /**
     * Losing permission re-asks for both location permissions with code 10, from the main thread,
     * after the progress dialog is hidden.
     */
    @Override
    public void onPermissionDisabled() {
        super.onPermissionDisabled();
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                m_Dialog.dismiss();
                ActivityCompat.requestPermissions(HomeActivity.this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, 10);

            }
        });

    }

    /**
     * Old tabs and pages are cleared first, then three fixed tabs are added, and their count, 3,
     * is passed to FragmentAdapter along with homeViewModel2. The page-change listener keeps the
     * selected tab in step with swipes, and the tab listener keeps the pager in step with taps.
     */
    private void setUpViewPager() {
        swipeRefresh.setRefreshing(false);
        tabLayout.removeAllTabs();
        viewPager.removeAllViews();
        tabLayout.addTab(tabLayout.newTab().setText("Near By"));
        tabLayout.addTab(tabLayout.newTab().setText("Offers"));
        tabLayout.addTab(tabLayout.newTab().setText("Flagship"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        adapter = new FragmentAdapter(HomeActivity.this,getSupportFragmentManager(), tabLayout.getTabCount(),homeViewModel2);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Both selecting and reselecting a tab fetch the location again, so every tab tap ends
            // in a reload through onGetLocation.
            @Override public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                getLocation();
            }
            @Override public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override public void onTabReselected(TabLayout.Tab tab) {
                getLocation();
            }
        });
    }

    /**
     * Closes the drawer left open by the screen that opened another activity. From the second
     * resume on, it fetches the location again behind the progress dialog.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        drawerLayout.closeDrawer(Gravity.LEFT);
        if(shouldExecuteOnResume){
            m_Dialog.show();
            getLocation();

        } else{
            shouldExecuteOnResume = true;
        }
    }

    /**
     * Returning false leaves the tapped item unselected; no menu item has an action of its own.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Gson turns the stored JSON array into a list of maps, and new JSONArray wraps each map as a
     * JSONObject, so getJSONObject(0) yields the first record. Fields are read in order and any
     * failure is swallowed.
     */
    public void getconsumerdata() {
        Gson gson = new Gson();
        String json = localDataStorage.getloginsession().get("keylogin");
        ArrayList<String> keylogin = gson.fromJson(json, ArrayList.class);
        JSONArray keyloginarrray = new JSONArray(keylogin);
        try {
            JSONObject jsonObject = keyloginarrray.getJSONObject(0);
            appname = jsonObject.getString("appname");
            fundraisername=jsonObject.getString("fundraisername");
            theme = jsonObject.getString("theme");
            splashscreenimage = jsonObject.getString("splashscreenimage");
            token = jsonObject.getString("token");
            usermail=jsonObject.getString("email");
            username=jsonObject.getString("name");
            logo=jsonObject.getString("logo");
            jsonObject.getString("refreshtoken");
        } catch (Exception ignored) {
        }

    }

    /**
     * Toggles the left drawer: closes it when open, opens it otherwise.
     */
    public void functiondrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            drawerLayout.openDrawer(Gravity.LEFT);
        }


    }




    /**
     * Shows the progress dialog until the logout LiveData delivers its first value.
     */
    public void logout() {
            m_Dialog.show();

        // The local session is cleared on every response, success or not, and
        // localDataStorage.logout() opens StarterActivity.
        logoutViewModel.getlogout(HomeActivity.this).observe(HomeActivity.this, new Observer<DataLogout>() {
            @Override
            public void onChanged(DataLogout dataLogout) {
                m_Dialog.dismiss();
               localDataStorage.logout();
                if (dataLogout != null&&dataLogout.getSuccess()) {
                    m_Dialog.dismiss();
                }
            }
        });

    }


    /**
     * Exits only on a second back press within 2000 ms of the first; the first press shows a
     * theme-coloured hint.
     */
    @Override
    public void onBackPressed() {
       if (doubbackpress) {
           super.onBackPressed();
           // finishAffinity also finishes the activities below this one in the task, so the app
           // closes rather than returning to an earlier screen.
           ActivityCompat.finishAffinity(HomeActivity.this);
        } else {
           doubbackpress = true;
           Snackbar snackbar=Snackbar.make(drawerLayout, "Please click back again to exit.", Snackbar.LENGTH_LONG);
           snackbar.getView().setBackgroundColor(Color.parseColor(theme));
           snackbar.show();
           // Clears the flag after 2000 ms so that a later single press only shows the hint again.
           new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubbackpress = false;
                }
            }, 2000);

       }

    }

    /**
     * The update check and the settings switch are independent: code 11 only logs a failed update
     * flow, while code 1 reports whether the user turned GPS on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_APP_UPDATE){
            if (resultCode != RESULT_OK) {
                Log.e("TAG", "onActivityResult: app download failed");
            }
        }
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                if (resultCode == RESULT_OK) {
                    Toast.makeText(HomeActivity.this, "Gps opened", Toast.LENGTH_SHORT).show();
                    Log.d("result ok", data.toString());

                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(HomeActivity.this, "refused to open gps", Toast.LENGTH_SHORT).show();
                    Log.d("result cancelled", data.toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * The indefinite snackbar stays until the user acts; Install calls completeUpdate, which
     * installs the downloaded update and restarts the app.
     */
    private void popupSnackbarForCompleteUpdate() {
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(R.id.lay),
                        "New app is ready!",
                        Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction("Install", view -> {
            if (mAppUpdateManager != null){
                mAppUpdateManager.completeUpdate();
            }
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.white));
        snackbar.show();
    }

    /**
     * Removes the listener registered in onStart, so it is attached only while the screen is
     * visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mAppUpdateManager != null){
            mAppUpdateManager.unregisterListener(installStateUpdatedListener);
        }
    }

    /**
     * Builds a high-accuracy request with a 10000 ms interval and a 5000 ms fastest interval, only
     * to check the device settings; no location updates are requested here. A fixable failure
     * shows the system dialog, whose answer returns to onActivityResult with
     * REQUEST_CHECK_SETTINGS.
     */
    protected void createLocationRequest() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this)
                .checkLocationSettings(builder.build());

        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                Toast.makeText(HomeActivity.this, "Gps already open", Toast.LENGTH_LONG).show();
                Log.d("location settings", locationSettingsResponse.toString());
            }
        });

        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ResolvableApiException) {
                    // Location settings are not satisfied, but this can be fixed by showing the user a dialog
                    try {
                        // Show the dialog
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(HomeActivity.this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // Ignore the error
                    }
                }
            }
        });
    }

    /**
     * Checks only fine location, not coarse.
     */
    private boolean checkPermission(){
        return ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for fine location alone, with request code 1.
     */
    private void requestPermission(){
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }


}
