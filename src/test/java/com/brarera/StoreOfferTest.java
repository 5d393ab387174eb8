/*
 * Drives the store and offer screens as a logged-in member at a fixed location, starting each test
 * from Home's near-by list through openStore and openOffer. Taps go through tapRow or tap, and the
 * intent each one fires is read with nextIntent. Screens load their data from the StubBackend
 * asynchronously, so results are polled with waitFor. The server side (favourites, redemptions,
 * expiry, gateway failures) is read and altered through backend, so both what a screen shows and
 * what the server recorded are asserted. Holding the backend's monitor keeps its answers back,
 * which lets a test act on a screen before its data arrives.
 */
package com.brarera;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brarera.stub.StubBackend;
import com.brarera.ui.DetailsPage;
import com.brarera.ui.FavoritesActivity;
import com.brarera.ui.MapStoresActivity;
import com.brarera.ui.OfferDetailsPage;
import com.brarera.ui.WebViewActivity;
import com.brarera.ui.home.HomeActivity;
import com.brarera.ui.renew.RenewStarterpage;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Store details, favourites, call/directions/links, offer details, redeem and the map of stores. */
public class StoreOfferTest extends AppTestCase {

    /**
     * The member must exist before logIn succeeds, and the location is set after it so that
     * distances, directions, camera and redemption coordinates all use LAT, LON.
     */
    @Before
    public void logInAtTheCentre() {
        addMember();
        logIn(EMAIL, PASSWORD);
        setLocation(LAT, LON);
    }

    @Test
    public void homeRowOpensStoreDetailsWithFlagshipAndRegularOffers() {
        DetailsPage store = openStore("Mission Street Pizza");
        assertEquals("home", store.getIntent().getStringExtra("navigate"));
        assertEquals("Mission Street Pizza", text(store, R.id.tv1));
        assertEquals("2100 Mission Street,San Francisco,CA,94110", text(store, R.id.tv2));
        // The distance text depends on the location set in @Before; moving LAT or LON changes it.
        assertEquals("0.19 Mi", text(store, R.id.distance));
        Marker marker = map(store).getMarkers().get(0);
        assertEquals("Mission Street Pizza", marker.getTitle());
        // The details screen puts a single marker at the store's coordinates, and that marker is
        // read through the map helper.
        assertEquals(37.7776, marker.getPosition().latitude, 1e-9);

        // Both sections fill from the server after the header shows, so the test polls until each
        // list has laid out its row; rows counts attached children, not adapter items.
        waitFor("offers", () -> rows(store, R.id.rvid) == 1 && rows(store, R.id.rv2id) == 1);
        tapRow(store, R.id.rvid, "Buy One Large Pizza, Get One Free");
        Intent flagship = nextIntent();
        assertEquals(OfferDetailsPage.class.getName(), flagship.getComponent().getClassName());
        // Offer and store ids travel as int extras, with 0 as the default when either is missing.
        assertEquals(101, flagship.getIntExtra("offer_id", 0));
        assertEquals(1, flagship.getIntExtra("store_id", 0));
        tapRow(store, R.id.rv2id, "Promo Code : PIZZA5");
        assertEquals(102, nextIntent().getIntExtra("offer_id", 0));
        tap(store, R.id.back);
        assertTrue(store.isFinishing());

        // Only regular offers: the flagship section is hidden. A restaurant.com store's flagship row opens its web page.
        DetailsPage books = openStore("Hayes Valley Books");
        waitFor("offers", () -> rows(books, R.id.rv2id) == 1);
        assertEquals(View.GONE, books.findViewById(R.id.flagshiplay).getVisibility());
        assertEquals(View.VISIBLE, books.findViewById(R.id.offerlay).getVisibility());
        DetailsPage bistro = openStore("Embarcadero Bistro");
        waitFor("offers", () -> rows(bistro, R.id.rvid) == 1);
        tapRow(bistro, R.id.rvid, "$25 Dining Certificate for $10");
        Intent web = nextIntent();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://restaurant.example.com/deals/embarcadero-bistro", web.getStringExtra("url"));
    }

    @Test
    public void starMarksTheStoreAndTheNextTapUnmarksIt() {
        DetailsPage store = openStore("Mission Street Pizza");
        waitFor("details", () -> rows(store, R.id.rvid) == 1);
        assertEquals(R.drawable.ic_star1, star(store));
        tap(store, R.id.addtofavaroite);
        // The server state and the star icon are waited for separately, since the request goes out
        // before the icon is swapped.
        waitFor("marked on the server", () -> backend.member(EMAIL).favouriteStoreIds().equals(Set.of(1)));
        waitFor("star on", () -> star(store) == R.drawable.ic_star2);

        FavoritesActivity favourites = start(FavoritesActivity.class);
        waitForText(favourites, "Mission Street Pizza");
        tapRow(favourites, R.id.rvid, "Mission Street Pizza");
        // Opened from Favourites, the details screen is told it came from "fav" and that the store
        // is already marked, so it starts with the filled star.
        DetailsPage again = follow(DetailsPage.class);
        assertEquals("fav", again.getIntent().getStringExtra("navigate"));
        assertTrue(again.getIntent().getBooleanExtra("fav_status", false));
        waitFor("details", () -> rows(again, R.id.rvid) == 1);
        assertEquals(R.drawable.ic_star2, star(again));
        tap(again, R.id.addtofavaroite);
        waitFor("unmarked on the server", () -> backend.member(EMAIL).favouriteStoreIds().isEmpty());
        waitFor("star off", () -> star(again) == R.drawable.ic_star1);
        start(FavoritesActivity.class);
        // An empty favourites list is reported by a toast rather than by an empty screen.
        waitFor("no favourites", () -> "No Favorite stores".equals(ShadowToast.getTextOfLatestToast()));
        tap(again, R.id.back);
        assertTrue(again.isFinishing());
    }

    @Test
    public void callDirectionsAndStoreLinks() {
        DetailsPage bistro = openStore("Embarcadero Bistro");
        waitFor("details", () -> rows(bistro, R.id.rvid) == 1);
        tap(bistro, R.id.calllay);
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4155550104", dial.getDataString());
        tap(bistro, R.id.directionlay);
        // Directions are a maps link whose saddr is the member's location and whose daddr is the
        // store's coordinates.
        assertEquals("http://maps.google.com/maps?saddr=37.7749,-122.4194&daddr=37.7953,-122.3936",
                nextIntent().getDataString());
        tap(bistro, R.id.retaurentlay);
        assertEquals("https://restaurant.example.com/deals/embarcadero-bistro", nextIntent().getStringExtra("url"));
        tap(bistro, R.id.retailerapplay);
        Intent site = nextIntent();
        assertEquals(WebViewActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("https://embarcaderobistro.example.com", site.getStringExtra("url"));

        // A store without a restaurant.com page; directions without the fine-location permission.
        DetailsPage pizza = openStore("Mission Street Pizza");
        waitFor("details", () -> rows(pizza, R.id.rvid) == 1);
        tap(pizza, R.id.retaurentlay);
        // A store without that page shows a toast instead of starting a screen.
        assertEquals("Restaurant URL not found", ShadowToast.getTextOfLatestToast());
        // With the permission denied, directions first show an explanation dialog and start
        // nothing until the member agrees.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tap(pizza, R.id.directionlay);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        ask.findViewById(R.id.layloc).performClick();
        // Tapping the dialog's location control asks for the permission with request code 1 and
        // closes the dialog.
        ShadowActivity.PermissionsRequest request = shadowOf(pizza).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        assertFalse(ask.isShowing());
    }

    @Test
    public void tapsBeforeTheDetailsArriveOpenNothingAndRedeemNothing() {
        DetailsPage bistro = openStore("Embarcadero Bistro");
        DetailsPage early;
        synchronized (backend) { // holds the server's answers: the user taps while the details are on their way
            // The second screen gets the first one's intent, so it asks the server for the same
            // store while the answer is held back.
            early = start(DetailsPage.class, bistro.getIntent());
            tap(early, R.id.calllay);
            tap(early, R.id.retailerapplay);
            // Taps on controls whose data has not arrived start no activity.
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        waitFor("details", () -> rows(early, R.id.rvid) == 1);
        tap(early, R.id.calllay);
        // Once the details arrive, the same control works on that screen.
        assertEquals("tel:4155550104", nextIntent().getDataString());

        OfferDetailsPage offer = openOffer("Valencia Coffee Roasters", R.id.rv2id, "10% Off Whole Bean Coffee");
        OfferDetailsPage waiting;
        synchronized (backend) {
            waiting = start(OfferDetailsPage.class, offer.getIntent());
            tap(waiting, R.id.redeemlay);
            tap(waiting, R.id.calllay);
            tap(waiting, R.id.retailerapplay);
            tap(waiting, R.id.directionlay);
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        waitFor("offer details", () -> text(waiting, R.id.offername).equals("10% Off Whole Bean Coffee"));
        // A redeem tapped during the wait leaves nothing on the server, even after the details
        // load.
        assertTrue(backend.member(EMAIL).redemptions().isEmpty());
        tap(waiting, R.id.calllay);
        assertEquals("tel:4155550102", nextIntent().getDataString());
    }

    @Test
    public void offerDetailsShowTheOfferAndTheServersRedeemState() {
        OfferDetailsPage offer = openOffer("Valencia Coffee Roasters", R.id.rv2id, "10% Off Whole Bean Coffee");
        assertEquals("Valencia Coffee Roasters", text(offer, R.id.tv1));
        assertEquals("Promo Code : BEANS10", text(offer, R.id.offerpromocode));
        assertEquals("Offer", text(offer, R.id.tv2));
        assertEquals("Percent Off", text(offer, R.id.tv3));
        assertEquals("Save 10% on any bag of whole bean coffee.", text(offer, R.id.tv4));
        assertEquals("880 Valencia Street,San Francisco,CA,94110", text(offer, R.id.tvaddress));
        assertEquals("Valid in store and online.", text(offer, R.id.tvinfomsg));
        ImageView image = offer.findViewById(R.id.imageid);
        // The image loads asynchronously, so the test polls until the drawable is there with
        // intrinsic width 16.
        waitFor("the offer image", () -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 16);
        assertTrue(offer.findViewById(R.id.redeemlay).isClickable());
        tap(offer, R.id.calllay);
        assertEquals("tel:4155550102", nextIntent().getDataString());

        // No store keeper to notify: redeemed at once; back later, the server says "Not Yet" (it repeats monthly).
        tap(offer, R.id.redeemlay);
        // This offer shows no confirmation dialog; redeeming goes straight to the server.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        waitFor("redeemed", () -> text(offer, R.id.redeeemtv).equals("Redeemed"));
        OfferDetailsPage later = start(OfferDetailsPage.class, offer.getIntent());
        waitFor("the server's state", () -> text(later, R.id.redeeemtv).equals("Not Yet"));
        assertFalse(later.findViewById(R.id.redeemlay).isClickable());
        // A screen that cannot redeem shows the control not clickable at alpha 0.6.
        assertEquals(0.6f, later.findViewById(R.id.redeemlay).getAlpha(), 0);
    }

    @Test
    public void redeemConfirmsWithTheStoreKeeperThenRecordsIt() {
        OfferDetailsPage offer = openOffer("Mission Street Pizza", R.id.rvid, "Buy One Large Pizza, Get One Free");
        // This screen is opened and loaded before the redeem, so it still offers redeeming later
        // and can send a duplicate request.
        OfferDetailsPage stale = start(OfferDetailsPage.class, offer.getIntent());
        waitFor("details", () -> !text(stale, R.id.offername).isEmpty());
        tap(offer, R.id.redeemlay);
        // This offer needs the store keeper's confirmation, and nothing is sent until the positive
        // button is pressed.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Before you proceed", shadowOf(confirm).getTitle());
        assertEquals("Show this screen to the cashier before you order.", shadowOf(confirm).getMessage());
        assertTrue(backend.member(EMAIL).redemptions().isEmpty());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("redeemed", () -> text(offer, R.id.redeeemtv).equals("Redeemed"));
        View button = offer.findViewById(R.id.redeemlay);
        assertFalse(button.isClickable());
        assertEquals(0.6f, button.getAlpha(), 0);
        StubBackend.Redemption done = backend.member(EMAIL).redemptions().get(0);
        // The recorded redemption carries offer 101, store 1 and the member's latitude from
        // @Before.
        assertEquals(List.of(101, 1), List.of(done.offerId(), done.storeId()));
        assertEquals(LAT, done.latitude(), 1e-9);

        // A second redeem from a screen opened before it: the server's refusal is shown.
        tap(stale, R.id.redeemlay);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "You have already redeemed this offer".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // The server refuses the duplicate, so exactly one redemption stays recorded.
        assertEquals(1, backend.member(EMAIL).redemptions().size());
        OfferDetailsPage reopened = start(OfferDetailsPage.class, offer.getIntent());
        waitFor("the server's state", () -> text(reopened, R.id.redeeemtv).equals("Redeemed"));
        assertFalse(reopened.findViewById(R.id.redeemlay).isClickable());
    }

    @Test
    public void redeemAnsweredByAProxyErrorPageSaysSo() {
        OfferDetailsPage offer = openOffer("Valencia Coffee Roasters", R.id.rv2id, "10% Off Whole Bean Coffee");
        // The redemption endpoint now answers with a gateway error page instead of the app's
        // reply, which the screen reports with its general message.
        backend.failGateway("/app/redemptions");
        tap(offer, R.id.redeemlay);
        waitFor("the general error", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Something went wrong...Please try later!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertTrue(backend.member(EMAIL).redemptions().isEmpty());
    }

    @Test
    public void redeemAfterTheSubscriptionEndedOpensRenewal() {
        OfferDetailsPage offer = openOffer("Mission Street Pizza", R.id.rv2id, "$5 Off Any Order of $25 or More");
        // The subscription is ended after the offer has loaded, so the refusal comes only from the
        // redeem request and leads to the renewal screen.
        backend.expireSubscription(EMAIL);
        tap(offer, R.id.redeemlay);
        assertEquals(RenewStarterpage.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(backend.member(EMAIL).redemptions().isEmpty());
    }

    @Test
    public void mapShowsEveryStoreAndAnInfoWindowOpensItsDetails() {
        HomeActivity home = start(HomeActivity.class);
        tap(home, R.id.chooselocation);
        MapStoresActivity screen = follow(MapStoresActivity.class);
        GoogleMap map = map(screen);
        // One marker per store the server returns, 13 here; the camera is centred on the member's
        // location.
        waitFor("13 markers", () -> map.getMarkers().size() == 13);
        assertEquals(LAT, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(LON, map.getCameraPosition().target.longitude, 1e-9);
        Marker bistro = map.getMarkers().stream().filter(m -> m.getTitle().equals("Embarcadero Bistro")).findFirst().get();
        assertEquals(37.7953, bistro.getPosition().latitude, 1e-9);
        map.performInfoWindowClick(bistro);
        Intent details = nextIntent();
        assertEquals(DetailsPage.class.getName(), details.getComponent().getClassName());
        // The map sends the store id as a string and marks the visit as "fav", like the favourites
        // list does.
        assertEquals("4", details.getStringExtra("id"));
        assertEquals("fav", details.getStringExtra("navigate"));
        assertEquals("Embarcadero Bistro", details.getStringExtra("name"));
        assertEquals(-122.3936, details.getDoubleExtra("long", 0), 1e-9);
        DetailsPage store = start(DetailsPage.class, details);
        waitFor("its offers", () -> rows(store, R.id.rvid) == 1 && rows(store, R.id.rv2id) == 1);
    }

    // ---- helpers ----------------------------------------------------------------------------------

    /** Home's near-by list as a logged-in member sees it; taps the store's row and opens DetailsPage. */
    private DetailsPage openStore(String name) {
        // Each call starts a fresh Home, so earlier screens' state does not affect the list.
        HomeActivity home = start(HomeActivity.class);
        RecyclerView list = home.findViewById(R.id.recycler_view);
        waitFor(name + " in Home's list", () -> {
            // Only rows near the viewport are bound, so each poll scrolls 150 pixels until the
            // name appears and then stays put.
            list.scrollBy(0, texts(list).contains(name) ? 0 : 150);
            return texts(list).contains(name);
        });
        tapRow(home, R.id.recycler_view, name);
        return follow(DetailsPage.class);
    }

    /** A store's offer row (R.id.rvid flagship, R.id.rv2id regular) opened, its details loaded. */
    private OfferDetailsPage openOffer(String store, int list, String title) {
        DetailsPage details = openStore(store);
        // Waits until the chosen list shows the title, because offers arrive after the store
        // header.
        waitFor("offers", () -> texts(details.findViewById(list)).contains(title));
        tapRow(details, list, title);
        OfferDetailsPage offer = follow(OfferDetailsPage.class);
        // Returns only once the offer's own details have loaded, checked by its name.
        waitFor("offer details", () -> text(offer, R.id.offername).equals(title));
        return offer;
    }

    private static int rows(Activity screen, int list) {
        return ((RecyclerView) screen.findViewById(list)).getChildCount();
    }

    /** Taps the list row showing the text. */
    private static void tapRow(Activity screen, int list, String text) {
        ViewGroup rows = screen.findViewById(list);
        // Rows are searched among attached children only, so the row must be on screen.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) {
                // The click goes to the row's R.id.lay, which carries the listener; idling the
                // main looper lets the resulting intent be recorded before the caller reads it.
                rows.getChildAt(i).findViewById(R.id.lay).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when no attached row shows the text.
        throw new AssertionError("no row showing " + text);
    }

    private static int star(DetailsPage screen) {
        // Returns the resource id the star's drawable was made from, so it can be compared with
        // ic_star1 and ic_star2.
        return shadowOf(((ImageView) screen.findViewById(R.id.star)).getDrawable()).getCreatedFromResId();
    }

    private static GoogleMap map(FragmentActivity screen) {
        // The map arrives through a callback, so a one-element array holds it: a lambda cannot
        // assign a local variable.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Idling the main looper delivers the callback; if the map is still not ready, the
        // assertion fails.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(map[0]);
        return map[0];
    }
}
