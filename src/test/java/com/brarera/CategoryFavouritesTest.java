/*
 * Drives the category browser, the subcategory list, the filtered-offer pager with its flagship
 * tab, and the favourite-store screen under Robolectric, against the backend that AppTestCase
 * holds. Each test first builds a logged-in member with session, home or foodSubcategories, then
 * starts a screen or follows into one. It reads lists by walking the view tree for text (rows,
 * titles, storeNames, collect, find) and acts through search and tapRow, which both idle the main
 * looper so the screen's callbacks have run before the next assertion. Intents that a tap fires
 * are mostly checked for their target class and extras, and started only when the next screen
 * itself is under test. Favourites are seeded by an authorised POST straight to the server.
 */
package com.brarera;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.ui.Category;
import com.brarera.ui.DetailsPage;
import com.brarera.ui.FavoritesActivity;
import com.brarera.ui.FilterOffers;
import com.brarera.ui.OfferDetailsPage;
import com.brarera.ui.Subcategory;
import com.brarera.ui.app_specified.AppSplashActivity;
import com.brarera.ui.home.HomeActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Categories, subcategories, the filtered offers and flagship tabs, and the favourite stores. */
@Config(qualifiers = "w411dp-h2000dp")
public class CategoryFavouritesTest extends AppTestCase {

    /**
     * Offer titles of the Pizza subcategory; both show on its offers page, but only PIZZA shows on
     * its flagship tab.
     */
    private static final String PIZZA = "Buy One Large Pizza, Get One Free", FIVE_OFF = "$5 Off Any Order of $25 or More";

    @Test
    public void categoriesFromTheDrawerFilterAndOpenOffersOrSubcategories() {
        // The category list arrives asynchronously, so the test waits for all six rows before it
        // compares their order.
        Category category = drawer(home(), R.id.browsecat, Category.class);
        waitFor("categories", () -> rows(category, R.id.rvid).size() == 6);
        assertEquals(List.of("Automotive", "Entertainment", "Food & Dining", "Health & Beauty", "Shopping",
                "Sports & Outdoors"), rows(category, R.id.rvid));
        // "ing" keeps only the names containing it, so "Food & Dining" and "Shopping" stay and the
        // other four go.
        search(category, "ing");
        assertEquals(List.of("Food & Dining", "Shopping"), rows(category, R.id.rvid));
        // A query with no match raises the toast, and the assertion after it shows that the
        // previous filtered rows stay on screen instead of being cleared.
        search(category, "zzz");
        assertEquals("No Data Found..", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Food & Dining", "Shopping"), rows(category, R.id.rvid));
        // Clearing the query brings back the full list; without this, "Entertainment" would still
        // be filtered out and its tap below would find no row.
        search(category, "");

        // "Food & Dining" leads to the Subcategory screen, while "Entertainment" below goes
        // straight to FilterOffers, so the two taps cover both branches.
        tapRow(category, "Food & Dining");
        Intent sub = nextIntent();
        assertEquals(Subcategory.class.getName(), sub.getComponent().getClassName());
        assertEquals(3, sub.getIntExtra("cat_id", -1));
        assertEquals("Food & Dining", sub.getStringExtra("cat_name"));

        tapRow(category, "Entertainment");
        Intent offers = nextIntent();
        assertEquals(FilterOffers.class.getName(), offers.getComponent().getClassName());
        assertEquals(2, offers.getIntExtra("cat_id", -1));
        assertEquals("Entertainment", offers.getStringExtra("cat_name"));
        // When a category opens offers directly, subcat_name is sent as an empty string rather
        // than left out.
        assertEquals("", offers.getStringExtra("subcat_name"));
        // The captured intent is started explicitly so that the screen it opens can be checked for
        // its heading and its first page.
        FilterOffers filter = start(FilterOffers.class, offers);
        assertEquals("Entertainment", text(filter, R.id.typenametv));
        // Page 0 of the pager is the all-offers tab, and for this category it holds three offers.
        waitFor("offers", () -> titles(page(filter, 0)).size() == 3);
        assertEquals(List.of("Two Movie Tickets for $15", "Free Small Popcorn", "Buy One Day Pass, Get One Half Off"),
                titles(page(filter, 0)));
    }

    @Test
    public void typingInTheSearchBoxBeforeTheListArrivesThenTheListLoads() {
        // session logs in without passing the splash or Home, so Category can be started directly.
        session();
        Category category;
        synchronized (backend) { // holds the server's answers: the user types while the list is on its way
            category = start(Category.class);
            search(category, "ing");
        }
        // All six rows are expected even though "ing" was typed first, so a query entered before
        // the data arrives must not leave the loaded list filtered or empty.
        waitFor("categories", () -> rows(category, R.id.rvid).size() == 6);
        tapRow(category, "Food & Dining");
        Subcategory sub;
        synchronized (backend) {
            sub = follow(Subcategory.class);
            search(sub, "co");
        }
        // Once the late subcategory list has arrived, a further query still narrows it; "cof"
        // matches only "Coffee & Bakery".
        waitFor("subcategories", () -> rows(sub, R.id.rvid).contains("Pizza"));
        search(sub, "cof");
        assertEquals(List.of("Coffee & Bakery"), rows(sub, R.id.rvid));
    }

    @Test
    public void subcategoriesStartWithAllFilterAndOpenOffers() {
        Subcategory sub = foodSubcategories();
        // "All" comes first, ahead of the server's three subcategories.
        assertEquals(List.of("All", "Pizza", "Coffee & Bakery", "Restaurants"), rows(sub, R.id.rvid));
        search(sub, "co");
        assertEquals(List.of("Coffee & Bakery"), rows(sub, R.id.rvid));
        tapRow(sub, "Coffee & Bakery");
        Intent offers = nextIntent();
        assertEquals(FilterOffers.class.getName(), offers.getComponent().getClassName());
        // Coming from a subcategory, the ids are subcat 32 and cat 3, and the category's name
        // travels in cat_name1 while cat_name is empty. This is the reverse of the direct category
        // path, where cat_name is set and subcat_name is empty.
        assertEquals(32, offers.getIntExtra("subcat_id", -1));
        assertEquals(3, offers.getIntExtra("cat_id", -1));
        assertEquals("Coffee & Bakery", offers.getStringExtra("subcat_name"));
        assertEquals("Food & Dining", offers.getStringExtra("cat_name1"));
        assertEquals("", offers.getStringExtra("cat_name"));
    }

    @Test
    public void subcategoryOffersAndFlagshipTabsListOnlyItsOffers() {
        Subcategory sub = foodSubcategories();
        tapRow(sub, "Pizza");
        // follow picks up the FilterOffers screen that the Pizza row opened, and its heading shows
        // the subcategory name.
        FilterOffers filter = follow(FilterOffers.class);
        assertEquals("Pizza", text(filter, R.id.typenametv));
        waitFor("offers", () -> titles(page(filter, 0)).size() == 2);
        // The offers are compared as sets, so their order on this page is not part of the check.
        assertEquals(Set.of(PIZZA, FIVE_OFF), Set.copyOf(titles(page(filter, 0))));

        ((TabLayout) filter.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The flagship tab at index 1 lists only PIZZA; tapping it opens offer 101 of store 1.
        waitFor("flagship offers", () -> titles(page(filter, 1)).size() == 1);
        assertEquals(List.of(PIZZA), titles(page(filter, 1)));
        tapRow(page(filter, 1), PIZZA);
        Intent offer = nextIntent();
        assertEquals(OfferDetailsPage.class.getName(), offer.getComponent().getClassName());
        assertEquals(101, offer.getIntExtra("offer_id", -1));
        assertEquals(1, offer.getIntExtra("store_id", -1));
    }

    @Test
    public void allRowListsTheWholeCategoryAndSearchNarrows() {
        Subcategory sub = foodSubcategories();
        tapRow(sub, "All");
        FilterOffers filter = follow(FilterOffers.class);
        assertEquals("Food & Dining", text(filter, R.id.typenametv));
        View offers = page(filter, 0);
        // "All" lists all eight offers of the category; only the first four are checked for order.
        waitFor("offers", () -> titles(offers).size() == 8);
        assertEquals(List.of(PIZZA, FIVE_OFF, "Free Pastry with Any Drink", "10% Off Whole Bean Coffee"),
                titles(offers).subList(0, 4));

        // The fragment's box is the sv view. Unlike the category search, results here come back
        // later, so each search is followed by a wait.
        search(offers, "pastry");
        waitFor("search", () -> titles(offers).equals(List.of("Free Pastry with Any Drink")));
        search(offers, "sushi");
        // A query with no match raises "No offers found" and empties the list, unlike the category
        // screen, which keeps its old rows.
        waitFor("no offers", () -> "No offers found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(), titles(offers));
        // Searching again after an empty result must still fill the list, which shows that the
        // empty state does not stick.
        search(offers, "pastry");
        waitFor("search again", () -> titles(offers).size() == 1);
        tapRow(offers, "Free Pastry with Any Drink");
        Intent offer = nextIntent();
        assertEquals(OfferDetailsPage.class.getName(), offer.getComponent().getClassName());
        assertEquals(103, offer.getIntExtra("offer_id", -1));
        assertEquals(2, offer.getIntExtra("store_id", -1));
    }

    @Test
    @Config(qualifiers = "w411dp-h600dp")
    public void afterTurningThePhoneTheOffersReloadAndAskForNoPageWhileASearchLoads() {
        // The short h600dp screen makes the offer list scrollable, so scrolling can reach its end.
        Subcategory sub = foodSubcategories();
        tapRow(sub, "All");
        ActivityController<FilterOffers> controller = Robolectric.buildActivity(FilterOffers.class, nextIntent()).setup();
        waitFor("offers", () -> titles(page(controller.get(), 0)).contains(PIZZA));
        // "+land" switches to landscape, and recreate rebuilds the activity, so every view after
        // this point is read from the new instance.
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        FilterOffers filter = controller.get();
        RecyclerView list = page(filter, 0).findViewById(R.id.recycler_view);
        // The adapter can be null just after recreation, so it is checked before its count.
        waitFor("the offers again", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 8);
        // The list goes on scrolling while a search is loading.
        ((SearchView) page(filter, 0).findViewById(R.id.sv)).setQuery("pastry", false);
        // Scrolling 20000 px reaches the end of the list and asks for a further page while the
        // search is still loading. The test only requires that the search ends with its single
        // match.
        list.scrollBy(0, 20000);
        waitFor("the search", () -> titles(page(filter, 0)).equals(List.of("Free Pastry with Any Drink")));
    }

    @Test
    public void favouritesFromTheDrawerFilterOpenDetailsAndGoBackHome() throws Exception {
        HomeActivity home = home();
        // Store 3 is marked before store 1, yet the screen lists store 1 first, so the list order
        // does not follow the order of marking.
        favourite(3);
        favourite(1);
        FavoritesActivity favourites = drawer(home, R.id.favorites, FavoritesActivity.class);
        waitFor("favourites", () -> rows(favourites, R.id.rvid).contains("Hayes Valley Books"));
        // storeNames collects only the title views, whereas rows would take every text in a row.
        assertEquals(List.of("Mission Street Pizza", "Hayes Valley Books"), storeNames(favourites));
        search(favourites, "books");
        assertEquals(List.of("Hayes Valley Books"), storeNames(favourites));
        search(favourites, "zzz");
        assertEquals("No Data Found..", ShadowToast.getTextOfLatestToast());

        tapRow(favourites, "Hayes Valley Books");
        Intent details = nextIntent();
        assertEquals(DetailsPage.class.getName(), details.getComponent().getClassName());
        assertEquals("fav", details.getStringExtra("navigate"));
        // The store id is passed as the string "3", and navigate is "fav" so that DetailsPage
        // knows where it came from.
        assertEquals("3", details.getStringExtra("id"));
        assertEquals("Hayes Valley Books", details.getStringExtra("name"));

        // Back from favourites starts HomeActivity rather than only closing the screen.
        favourites.onBackPressed();
        assertEquals(HomeActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void withoutFavouritesTheScreenSaysSo() {
        session();
        // No favourite is marked for this member, so the empty-state toast is expected.
        start(FavoritesActivity.class);
        waitFor("toast", () -> "No Favorite stores".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void favouritesKeepTheAccessTokenOutOfTheLog() throws Exception {
        session();
        favourite(1);
        FavoritesActivity favourites = start(FavoritesActivity.class);
        waitFor("favourites", () -> rows(favourites, R.id.rvid).contains("Mission Street Pizza"));
        // Every captured log message is checked, once the list has loaded, for the stored access
        // token.
        String token = new LocalDataStorage(app).getAccessToken();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.tag + " logs the access token", String.valueOf(item.msg).contains(token));
        }
    }

    @Test
    public void anExpiredTokenIsRefreshedByTheScreenOnceAndTheListLoads() throws Exception {
        session();
        favourite(1);
        // The server now issues tokens that are expired already, so the client's interceptor refresh
        // gets one too and the 401 reaches the screen; once that refresh is stored the server issues
        // good tokens again, so the screen's own refresh gets one and its single retry loads.
        backend.setAccessTokenLifetime(Duration.ZERO);
        // The new login stores a token that is already expired, and the wait below compares
        // against this value.
        logIn(EMAIL, PASSWORD);
        LocalDataStorage storage = new LocalDataStorage(app);
        String expired = storage.getAccessToken();
        FavoritesActivity favourites;
        synchronized (backend) { // holds the server's answers until the screen has started and is left alone
            favourites = start(FavoritesActivity.class);
        }
        // The loop waits up to 10 s for the stored token to change, which marks the interceptor's
        // refresh; only after that is the token lifetime restored.
        long end = System.currentTimeMillis() + 10000;
        while (expired.equals(storage.getAccessToken())) {
            if (System.currentTimeMillis() > end) fail("the interceptor did not refresh");
            Thread.sleep(10);
        }
        backend.setAccessTokenLifetime(Duration.ofHours(1));
        waitFor("favourites", () -> rows(favourites, R.id.rvid).contains("Mission Street Pizza"));
        // A refresh token that is still stored shows that the failed first attempt did not log the
        // member out.
        assertNotNull("still logged in", storage.getrefreshToken());
    }

    // ---- steps ----------------------------------------------------------------------------------

    /** A logged-in member at the catalogue's centre. */
    private void session() {
        // The same three steps as home, but no screen is started.
        addMember();
        setLocation(LAT, LON);
        logIn(EMAIL, PASSWORD);
    }

    private HomeActivity home() {
        addMember();
        setLocation(LAT, LON);
        // The intent that logIn returns launches the splash, which goes on to HomeActivity.
        start(AppSplashActivity.class, logIn(EMAIL, PASSWORD));
        return follow(HomeActivity.class);
    }

    private <T extends Activity> T drawer(HomeActivity home, int id, Class<T> screen) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(id).performClick();
        // The drawer items live in header view 0 of the NavigationView, not in its menu, so they
        // are looked up in that header and clicked.
        return follow(screen);
    }

    private Subcategory foodSubcategories() {
        session();
        Category category = start(Category.class);
        waitFor("categories", () -> rows(category, R.id.rvid).contains("Food & Dining"));
        tapRow(category, "Food & Dining");
        Subcategory sub = follow(Subcategory.class);
        // The helper returns only once "Pizza" is shown, so callers can tap rows or search at
        // once.
        waitFor("subcategories", () -> rows(sub, R.id.rvid).contains("Pizza"));
        return sub;
    }

    /** Marks a favourite store on the server with the member's own token, as DetailsPage's star does. */
    private void favourite(int storeId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "app/users/profile/favouritestores/" + storeId)
                .openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", "Bearer " + new LocalDataStorage(app).getAccessToken());
        // Any answer other than 200 fails the test here, before any screen reads the favourites.
        assertEquals(200, c.getResponseCode());
    }

    private static View page(FilterOffers screen, int position) {
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Returns the view of the fragment the adapter gives for the position; the tests use 0 for
        // all offers and 1 for flagship.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private static List<String> rows(Activity screen, int list) {
        return texts(screen.findViewById(list));
    }

    /** The offer titles a list shows. */
    private static List<String> titles(View root) {
        List<String> out = new ArrayList<>();
        // Only the title views under recycler_view are taken, so store names and distances in the
        // same rows are left out.
        collect(root.findViewById(R.id.recycler_view), R.id.title, out);
        return out;
    }

    private static List<String> storeNames(Activity screen) {
        List<String> out = new ArrayList<>();
        // This is the same walk as titles, but over the favourites list rvid.
        collect(screen.findViewById(R.id.rvid), R.id.title, out);
        return out;
    }

    private static void collect(View view, int id, List<String> out) {
        // A depth-first walk in child order: a view is added when it has the id and is a TextView,
        // and the walk goes into every ViewGroup either way, so the results come out top to
        // bottom.
        if (view.getId() == id && view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, out);
        }
    }

    private static void search(Activity screen, String query) {
        // Starting from the decor view lets the lookup below find the screen's box under either
        // id.
        search(screen.getWindow().getDecorView(), query);
    }

    /** Types into the screen's (or fragment's) search box. */
    private static void search(View root, String query) {
        SearchView box = root.findViewById(R.id.searchview);
        // Activities use searchview and fragments use sv. If neither is present, box stays null
        // and setQuery fails the test.
        if (box == null) box = root.findViewById(R.id.sv);
        box.setQuery(query, false);
        // Idling the main looper runs the filter's results and any toast before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapRow(Activity screen, String text) {
        tapRow(screen.getWindow().getDecorView(), text);
    }

    /** Taps the list row that shows the text. */
    private static void tapRow(View root, String text) {
        View view = find(root, text);
        assertNotNull("no row " + text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // The matched text is usually not clickable itself, so the loop above climbs parents to
        // the nearest one with a click listener.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // Depth-first, and the first match wins. contentEquals requires the whole text to match
        // exactly, case included.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
