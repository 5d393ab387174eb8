/*
 * Exercises HomeActivity under Robolectric against the test backend: its near-by, offers and
 * flagship tab lists, the radius menu and the tab shortcut, the location permission and GPS paths,
 * sharing, the drawer, the intro and store web pages. loggedIn seeds a member and passes the
 * splash to obtain the intent that opens Home, and home also sets a location so the lists load on
 * start. Lists are found by fragment type through tab and read from the RecyclerView's laid-out
 * children by titles, so the class's 3000dp-tall screen lets every row be laid out. The h600dp
 * tests count adapter items instead. Tests that rotate or restart use an ActivityController and
 * read views again from the resulting instance.
 */
package com.brarera;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Network.NetworkConstants;
import com.brarera.ui.Category;
import com.brarera.ui.DetailsPage;
import com.brarera.ui.FavoritesActivity;
import com.brarera.ui.HowToSaveIntro;
import com.brarera.ui.MapStoresActivity;
import com.brarera.ui.OfferDetailsPage;
import com.brarera.ui.ProfileActivity;
import com.brarera.ui.VideoActivity;
import com.brarera.ui.WebViewActivity;
import com.brarera.ui.app_specified.AppSplashActivity;
import com.brarera.ui.home.Fragments.FlagshipListFragment;
import com.brarera.ui.home.Fragments.NearbyStoresListingFragment;
import com.brarera.ui.home.Fragments.OffersListFragment;
import com.brarera.ui.home.HomeActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home: the three lists, radius and tab shortcuts, location, share and the drawer. */
@Config(qualifiers = "w400dp-h3000dp")
public class HomeTest extends AppTestCase {

    /** Logs a member in and passes the app splash; returns the intent that opens Home. */
    private Intent loggedIn() {
        // The member must exist before logIn, and the splash is launched with logIn's intent. The
        // Home intent it fires is only checked and returned, so each caller decides when Home
        // starts and with what location.
        addMember();
        start(AppSplashActivity.class, logIn(EMAIL, PASSWORD));
        Intent home = nextIntent();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    private HomeActivity home() {
        // The location is set before Home starts so that the first load has a fix.
        setLocation(LAT, LON);
        return start(HomeActivity.class, loggedIn());
    }

    private static View tab(HomeActivity home, Class<?> type) {
        // Takes the first fragment of the type; get() throws when none exists, which fails the
        // test.
        return home.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().get().getView();
    }

    /**
     * Tab 0 is near-by, tab 1 offers and tab 2 flagship, as used throughout.
     */
    private static void select(HomeActivity home, int tab) {
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(tab).select();
    }

    /** The row titles the list shows, top to bottom. */
    private static List<String> titles(View tab) {
        // Counts only the rows laid out on screen, not the adapter's items, so what it returns
        // depends on the screen height.
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return out;
    }

    private void waitForRows(View tab, int count) {
        // The count is the number of visible rows, so 0 also passes when the list is empty.
        waitFor(count + " rows", () -> titles(tab).size() == count);
    }

    /**
     * The row index is the position among the laid-out children, which matches the list position
     * only while the list is unscrolled.
     */
    private static void tapRow(View tab, int row) {
        ((RecyclerView) tab.findViewById(R.id.recycler_view)).getChildAt(row).performClick();
    }

    /** Opens the store in this row of the near-by list, waits for one of its offers and taps its website. */
    private WebViewActivity storeWebPage(View near, int row, String offer) {
        tapRow(near, row);
        DetailsPage details = follow(DetailsPage.class);
        // Waiting for the offer text makes sure the store's details have loaded before the website
        // button is tapped.
        waitForText(details, offer);
        tap(details, R.id.retailerapplay);
        return follow(WebViewActivity.class);
    }

    @Test
    public void nearByListsStoresNearestFirstInMilesSearchesAndOpensDetails() {
        HomeActivity home = home();
        View near = tab(home, NearbyStoresListingFragment.class);
        // Thirteen stores are in range at the default radius around LAT and LON.
        waitForRows(near, 13);
        // Each row shows title, address and distance; distances are given in miles with two
        // decimals, nearest first, so 0.19 comes before 0.53.
        assertEquals(Arrays.asList("Mission Street Pizza", "2100 Mission Street", "0.19 Mi",
                "Valencia Coffee Roasters", "880 Valencia Street", "0.53 Mi"), texts(near).subList(0, 6));
        assertEquals("Santa Cruz Surf Shop", titles(near).get(12));

        SearchView search = near.findViewById(R.id.sv);
        search.setQuery("coffee", false);
        waitFor("the search", () -> titles(near).equals(Arrays.asList("Valencia Coffee Roasters")));
        search.setQuery("no such store", false);
        // A search with no match clears the list and raises "No stores found"; clearing the query
        // brings all 13 back.
        waitForRows(near, 0);
        assertEquals("No stores found", ShadowToast.getTextOfLatestToast());
        search.setQuery("", false);
        waitForRows(near, 13);

        // Row 1 is Valencia Coffee Roasters. Its distance is passed as "0.53" without the unit,
        // its id as the string "2", and fav_status as false.
        tapRow(near, 1);
        Intent details = nextIntent();
        assertEquals(DetailsPage.class.getName(), details.getComponent().getClassName());
        assertEquals("Valencia Coffee Roasters", details.getStringExtra("name"));
        assertEquals("880 Valencia Street", details.getStringExtra("address"));
        assertEquals("San Francisco", details.getStringExtra("city"));
        assertEquals("CA", details.getStringExtra("state"));
        assertEquals("94110", details.getStringExtra("zip"));
        assertEquals("0.53", details.getStringExtra("distance"));
        assertEquals("home", details.getStringExtra("navigate"));
        assertEquals("2", details.getStringExtra("id"));
        assertFalse(details.getBooleanExtra("fav_status", true));
        assertEquals(37.7673, details.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(-122.4194, details.getDoubleExtra("long", 0), 1e-9);
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp")
    public void scrollingToTheEndAsksForTheNextPageAndKeepsTheList() {
        HomeActivity home = home();
        View near = tab(home, NearbyStoresListingFragment.class);
        RecyclerView list = near.findViewById(R.id.recycler_view);
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 13);
        list.scrollBy(0, 20000);
        // Reaching the end shows the loading footer at once, while page 2 is still on its way.
        assertEquals(View.VISIBLE, near.findViewById(R.id.loadinglay).getVisibility());
        waitFor("page 2", () -> near.findViewById(R.id.loadinglay).getVisibility() == View.GONE);
        // Page 2 adds nothing, so the count stays 13 and the last row is still Santa Cruz Surf
        // Shop.
        assertEquals(13, list.getAdapter().getItemCount());
        List<String> shown = titles(near);
        assertEquals("Santa Cruz Surf Shop", shown.get(shown.size() - 1));
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp")
    public void eachPageIsAskedForOnceAndItsAnswerGoesToTheListThatAskedForIt() {
        HomeActivity home = home();
        View near = tab(home, NearbyStoresListingFragment.class);
        RecyclerView stores = near.findViewById(R.id.recycler_view);
        waitFor("the first page", () -> stores.getAdapter() != null && stores.getAdapter().getItemCount() == 13);
        // Clearing the log means that only requests made after this point are counted under the
        // "distance" tag.
        ShadowLog.clear();
        // A fling to the end scrolls the list many times before page 2 can arrive.
        while (stores.canScrollVertically(1)) stores.scrollBy(0, 30);
        waitFor("page 2", () -> near.findViewById(R.id.loadinglay).getVisibility() == View.GONE);
        // Page 2 was empty, so the data has ended: scrolling down again asks for nothing.
        stores.scrollBy(0, -100);
        stores.scrollBy(0, 100);
        // Exactly one entry shows that the many small scrolls, and the scroll back and down again,
        // led to a single page request.
        assertEquals(1, ShadowLog.getLogsForTag("distance").size());

        select(home, 1);
        View offers = tab(home, OffersListFragment.class);
        RecyclerView list = offers.findViewById(R.id.recycler_view);
        SearchView search = offers.findViewById(R.id.sv);
        // Twenty-one offers are in range at the default radius.
        waitFor("the offers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 21);
        // The list goes on scrolling while a search is loading.
        search.setQuery("pizza", false);
        list.scrollBy(0, 20000);
        // Waiting for the loading dialog to close covers both the search and the page request. Two
        // items left means the page answer did not append to the search result.
        waitFor("the search", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void offersAndFlagshipTabsListOffersInRangeAndOpenOfferDetails() {
        HomeActivity home = home();
        select(home, 1);
        View offers = tab(home, OffersListFragment.class);
        waitForRows(offers, 21);
        // An offer row shows the offer title, then its store, then the distance.
        assertEquals(Arrays.asList("Buy One Large Pizza, Get One Free", "Mission Street Pizza", "0.19 Mi"),
                texts(offers).subList(0, 3));
        // Row 2 is offer 103 at store 2, 0.53 mi away, passed as the string "0.53".
        tapRow(offers, 2);
        Intent offer = nextIntent();
        assertEquals(OfferDetailsPage.class.getName(), offer.getComponent().getClassName());
        assertEquals(103, offer.getIntExtra("offer_id", 0));
        assertEquals(2, offer.getIntExtra("store_id", 0));
        assertEquals("0.53", offer.getStringExtra("distance"));
        ((SearchView) offers.findViewById(R.id.sv)).setQuery("no such offer", false);
        // Searching for a missing offer empties the offers tab and raises "No offers found".
        waitForRows(offers, 0);
        assertEquals("No offers found", ShadowToast.getTextOfLatestToast());

        select(home, 2);
        View flagship = tab(home, FlagshipListFragment.class);
        // The flagship tab lists ten offers in a fixed order, checked in full.
        waitForRows(flagship, 10);
        assertEquals(Arrays.asList("Buy One Large Pizza, Get One Free", "Free Pastry with Any Drink",
                "$25 Dining Certificate for $10", "$20 Off Brake Service", "$15 Off a 60-Minute Massage",
                "Free Tote with $50 Purchase", "Two Movie Tickets for $15", "Buy One Day Pass, Get One Half Off",
                "$50 Dining Certificate for $20", "Free Wax with Any Board"), titles(flagship));
        // Row 3 is offer 108 at store 5, 4.34 mi away.
        tapRow(flagship, 3);
        offer = nextIntent();
        assertEquals(OfferDetailsPage.class.getName(), offer.getComponent().getClassName());
        assertEquals(108, offer.getIntExtra("offer_id", 0));
        assertEquals(5, offer.getIntExtra("store_id", 0));
        assertEquals("4.34", offer.getStringExtra("distance"));
        // Resetting the toasts makes sure the later assertion sees a toast from this search, not
        // the one left by the offers tab.
        ShadowToast.reset();
        ((SearchView) flagship.findViewById(R.id.sv)).setQuery("free appetizer", false);
        waitForRows(flagship, 0);
        assertEquals("No offers found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void radiusMenuAndTabShortcutsReloadTheListsWithThatDistance() {
        HomeActivity home = home();
        View near = tab(home, NearbyStoresListingFragment.class);
        View offers = tab(home, OffersListFragment.class);
        View flagship = tab(home, FlagshipListFragment.class);
        waitForRows(near, 13);
        // The radius option is opened from the drawer, which the menu image opens first.
        tap(home, R.id.menu_image);
        tap(home, R.id.search_radiueslay);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.getMenu().size(); i++) items.add(menu.getMenu().getItem(i).getTitle().toString());
        assertEquals(Arrays.asList("5 miles", "10 miles", "25 miles", "50 miles", "100 miles", "All"), items);
        // item1 is "5 miles": the lists shrink from 13 stores to 5, with 9 offers and 4 flagship
        // offers, and "Sunset Auto Care" is the farthest of the five.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item1));
        waitForRows(near, 5);
        assertEquals("Sunset Auto Care", titles(near).get(4));
        waitForRows(offers, 9);
        waitForRows(flagship, 4);

        tap(home, R.id.search_radiueslay);
        menu = ShadowPopupMenu.getLatestPopupMenu();
        // item6 is "All", which brings the near-by list back to 13 stores.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item6));
        waitForRows(near, 13);

        // The layo shortcut moves the pager to the offers tab and reloads all three lists at one
        // radius, giving 15 offers, 9 stores and 7 flagship offers.
        tap(home, R.id.layo);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
        waitForRows(offers, 15);
        waitForRows(near, 9);
        waitForRows(flagship, 7);
    }

    @Test
    public void withoutPermissionTheDialogOffersEnableOrSkip() {
        // No location is set here, so Home opens the permission dialog instead of loading.
        Intent intent = loggedIn();
        HomeActivity home = start(HomeActivity.class, intent);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Skipping closes the dialog and leaves the near-by list empty.
        ask.findViewById(R.id.laydisable).performClick();
        assertFalse(ask.isShowing());
        assertEquals(0, titles(tab(home, NearbyStoresListingFragment.class)).size());

        home = start(HomeActivity.class, intent);
        ask = ShadowDialog.getLatestDialog();
        // Enabling asks for fine and coarse location with request code 10; the results below are
        // delivered by hand for that request.
        ask.findViewById(R.id.layloc).performClick();
        assertFalse(ask.isShowing());
        assertEquals(10, shadowOf(home).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
        home.onRequestPermissionsResult(10, shadowOf(home).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied to read your current location", ShadowToast.getTextOfLatestToast());

        // The location is set before the grant is delivered so that the reload it triggers has a
        // fix to use.
        setLocation(LAT, LON);
        home.onRequestPermissionsResult(10, shadowOf(home).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitForRows(tab(home, NearbyStoresListingFragment.class), 13);
    }

    @Test
    public void locationOffShowsToastAndGpsDialogAndNoFixOffersRetry() {
        Intent intent = loggedIn();
        setLocation(LAT, LON);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With location turned off, Home raises a toast and the "Enable GPS" dialog, whose
        // positive button opens the system location settings.
        shadowOf(manager).setLocationEnabled(false);
        HomeActivity home = start(HomeActivity.class, intent);
        assertEquals("Location disabled.", ShadowToast.getTextOfLatestToast());
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enable GPS", shadowOf(gps).getMessage().toString());
        gps.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextIntent().getAction());

        shadowOf(manager).setLocationEnabled(true);
        // Location is on but has no last known GPS fix, which leads to the "Error getting
        // location." dialog.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        home = start(HomeActivity.class, intent);
        // The check against gps skips the earlier dialog, which is still the latest one until the
        // new dialog appears.
        waitFor("the retry dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != gps
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error getting location.", shadowOf(retry).getMessage().toString());
        // The fix is set before retry is pressed, so the retry finds a location and loads the 13
        // stores.
        setLocation(LAT, LON);
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForRows(tab(home, NearbyStoresListingFragment.class), 13);
    }

    @Test
    public void swipeRefreshFetchesTheListsForTheNewLocation() throws Exception {
        HomeActivity home = home();
        View near = tab(home, NearbyStoresListingFragment.class);
        waitForRows(near, 13);
        // These coordinates are the Santa Cruz location used for the reload.
        setLocation(36.9741, -122.0308);
        // The swipe's refresh animation does not run without drawing, so the gesture's listener is called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.swipeRefresh))).onRefresh();
        // The nearest store is now Santa Cruz Surf Shop, and a zero distance prints as "0 Mi"
        // rather than with two decimals.
        waitFor("the new location's list", () -> titles(near).get(0).equals("Santa Cruz Surf Shop"));
        assertEquals("0 Mi", texts(near).get(2));
    }

    @Test
    public void shareSavesTheSplashImageAndSendsItWithTheMessage() {
        HomeActivity home = home();
        tap(home, R.id.sharelay);
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND carrying a content URI from com.brarera.provider and a
        // message naming the fundraiser and the member.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://com.brarera.provider/shared_images/image.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Support Lincoln High Marching Band! Ann Lee saves at local stores with the fundraiser discount card. Get yours too.",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The image is written to images/image.png in the cache directory, and it must not be
        // empty.
        assertTrue(new File(new File(app.getCacheDir(), "images"), "image.png").length() > 0);
    }

    @Test
    public void shareLetsTheScreenGoWhenTheImageFailsToLoad() {
        Intent intent = loggedIn();
        LocalDataStorage storage = new LocalDataStorage(app);
        // The stored login session under "keylogin" is rewritten so that the splash image URL
        // points at app/gone.png instead of app/splash.png.
        String session = storage.getloginsession().get("keylogin");
        storage.createloginsession(session.replace(NetworkConstants.BASE_URL_IMAGE + "app/splash.png",
                NetworkConstants.BASE_URL_IMAGE + "app/gone.png"));
        setLocation(LAT, LON);
        HomeActivity home = start(HomeActivity.class, intent);
        waitForRows(tab(home, NearbyStoresListingFragment.class), 13);
        tap(home, R.id.sharelay);
        Dialog progress = ShadowDialog.getLatestDialog();
        // When the image does not load, the progress dialog still closes and no chooser is
        // started.
        waitFor("the progress dialog to close", () -> !progress.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void listsAnsweredByAProxyErrorPageLetTheScreenGo() {
        // Both list paths answer with a gateway error page.
        backend.failGateway("/app/stores/near");
        backend.failGateway("/app/offers/near");
        HomeActivity home = home();
        for (Class<?> type : List.of(NearbyStoresListingFragment.class, OffersListFragment.class, FlagshipListFragment.class)) {
            Object tab = home.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
            // Each fragment's m_Dialog field is read by reflection, and every one of them must
            // close despite the error page.
            Dialog loading = ReflectionHelpers.getField(tab, "m_Dialog");
            waitFor(type.getSimpleName() + "'s loader to close", () -> !loading.isShowing());
        }
    }

    @Test
    public void theRefreshTokenIsNotLogged() {
        HomeActivity home = home();
        waitForRows(tab(home, NearbyStoresListingFragment.class), 13);
        String token = new LocalDataStorage(app).getrefreshToken();
        // Checking that the token is part of the stored session first makes sure the log scan
        // looks for a real value.
        assertTrue(new LocalDataStorage(app).getloginsession().get("keylogin").contains(token));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.tag + ": " + item.msg, String.valueOf(item.msg).contains(token));
        }
    }

    @Test
    public void afterTurningThePhoneTheListsStillReload() {
        setLocation(LAT, LON);
        // An ActivityController keeps hold of the activity so it can be recreated after the
        // rotation.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, loggedIn()).setup();
        waitForRows(tab(controller.get(), NearbyStoresListingFragment.class), 13);
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        HomeActivity home = controller.get();
        // The near-by view is read from the recreated activity; the one from before the rotation
        // would no longer update.
        View near = tab(home, NearbyStoresListingFragment.class);
        setLocation(36.9741, -122.0308);
        // Selecting tab 0 after the location change has to reload the list, so the first row
        // becomes the Santa Cruz store.
        select(home, 0);
        waitFor("the new location's list", () -> !titles(near).isEmpty() && titles(near).get(0).equals("Santa Cruz Surf Shop"));
    }

    @Test
    public void drawerShowsTheMemberAndOpensEachScreenAndTheUpdateCheckIsHarmless() {
        setLocation(LAT, LON);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, loggedIn()).setup();
        HomeActivity home = controller.get();
        tap(home, R.id.menu_image);
        assertEquals("Ann Lee", text(home, R.id.nametv_header));
        assertEquals(EMAIL, text(home, R.id.emailtv_header));
        ImageView logo = home.findViewById(R.id.headerimageid);
        // The header starts with the bundled tfa_logo; another drawable means the fundraiser's
        // logo has been fetched.
        waitFor("the fundraiser's logo", () -> logo.getDrawable() != null
                && shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.tfa_logo);
        // Each row pairs a drawer item's id with the screen it must open, and each tap is checked
        // through the next intent.
        Object[][] rows = {{R.id.headerlayid, ProfileActivity.class}, {R.id.favorites, FavoritesActivity.class},
                {R.id.howtosavelay, HowToSaveIntro.class}, {R.id.browsecat, Category.class},
                {R.id.chooselocation, MapStoresActivity.class}, {R.id.searchlay, VideoActivity.class}};
        Intent opened = null;
        for (Object[] row : rows) {
            tap(home, (Integer) row[0]);
            opened = nextIntent();
            assertEquals(((Class<?>) row[1]).getName(), opened.getComponent().getClassName());
        }
        // Only the last intent, for VideoActivity, is started, and that screen must not finish at
        // once.
        assertFalse(start(VideoActivity.class, opened).isFinishing());

        // Running through pause, stop, restart, start and resume brings Home back to the front.
        // The lists must still load, and the "New app is ready!" text must not appear.
        controller.pause().stop().restart().start().resume();
        View near = tab(home, NearbyStoresListingFragment.class);
        waitForRows(near, 13);
        assertFalse(texts(home.getWindow().getDecorView()).contains("New app is ready!"));
    }

    @Test
    public void aFundraiserWithoutLogoShowsTheBundledOne() {
        Intent intent = loggedIn();
        LocalDataStorage storage = new LocalDataStorage(app);
        String session = storage.getloginsession().get("keylogin");
        // The logo URL in the stored session is replaced by BASE_URL_IMAGE plus "null", and the
        // header then shows the bundled tfa_logo.
        storage.createloginsession(session.replace(NetworkConstants.BASE_URL_IMAGE + "fundraisers/1/logo.png",
                NetworkConstants.BASE_URL_IMAGE + "null"));
        HomeActivity home = start(HomeActivity.class, intent);
        ImageView logo = home.findViewById(R.id.headerimageid);
        assertEquals(R.drawable.tfa_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void howToSaveIntroShowsTwoPagesWithTheAppNameThenGoesHome() {
        HomeActivity home = home();
        tap(home, R.id.howtosavelay);
        HowToSaveIntro intro = follow(HowToSaveIntro.class);
        ViewPager pages = intro.findViewById(R.id.viewpager);
        // The intro has two pages, and its button reads "Next" on the first and "Done" on the
        // last.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("Next", text(intro, R.id.tv));
        assertTrue(texts(pages.getChildAt(0)).contains("As you move around, Community Savings Card will show you what's closest, wherever you are."));
        tap(intro, R.id.lay);
        assertEquals(1, pages.getCurrentItem());
        assertEquals("Done", text(intro, R.id.tv));
        assertTrue(texts(pages.getChildAt(1)).contains("Use the map throughout Community Savings Card to find locations and plan your shopping adventures!"));
        // Tapping the button on the last page leaves the intro for HomeActivity.
        tap(intro, R.id.lay);
        follow(HomeActivity.class);
    }

    @Test
    public void webPageShowsTheStoreUrlAndOffersThePlayStoreAppWhenLinked() {
        HomeActivity home = home();
        View near = tab(home, NearbyStoresListingFragment.class);
        waitForRows(near, 13);
        // Valencia Coffee's page loads the store URL and shows the Play layout. Its download
        // button fires a chooser wrapping ACTION_VIEW for the store's Play listing.
        WebViewActivity web = storeWebPage(near, 1, "Free Pastry with Any Drink");
        assertEquals("https://valenciacoffee.example.com", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.findViewById(R.id.googleLayout).getVisibility());
        tap(web, R.id.btDownload);
        Intent play = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.valenciacoffee"), play.getData());

        // Mission Street Pizza has a website but no linked app, so the Play layout is gone.
        web = storeWebPage(near, 0, "Buy One Large Pizza, Get One Free");
        assertEquals("https://missionpizza.example.com", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.googleLayout).getVisibility());
    }

    @Test
    public void aWebPageGetsTheLocationOnlyWhenTheUserAllowsIt() {
        HomeActivity home = home();
        View near = tab(home, NearbyStoresListingFragment.class);
        waitForRows(near, 13);
        WebViewActivity web = storeWebPage(near, 0, "Buy One Large Pizza, Get One Free");
        WebChromeClient page = shadowOf((WebView) web.findViewById(R.id.webView)).getWebChromeClient();
        List<Boolean> answers = new ArrayList<>();
        String origin = "https://missionpizza.example.com";
        page.onGeolocationPermissionsShowPrompt(origin, (o, allow, retain) -> answers.add(allow));
        // The callback is not called until the user answers the dialog, so nothing is recorded
        // yet.
        assertTrue(answers.isEmpty());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(origin + " wants to use your location.", shadowOf(ask).getMessage());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the button's work. Denying answers false and allowing answers true, and the
        // list collects both prompts' answers in order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false), answers);
        page.onGeolocationPermissionsShowPrompt(origin, (o, allow, retain) -> answers.add(allow));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false, true), answers);
    }
}
