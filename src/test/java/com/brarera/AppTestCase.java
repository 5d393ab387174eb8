package com.brarera;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brarera.Network.NetworkConstants;
import com.brarera.Network.RetrofitClient;
import com.brarera.stub.StubBackend;
import com.brarera.ui.register.LoginActivity;
import com.google.android.material.snackbar.Snackbar;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stub backend on a free loopback port with NetworkConstants pointed at it, and the
 * steps a user takes (start a screen, follow the screen it opens, type, tap, read what is shown).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** The catalogue's centre point; the stores lie from 300 m to 95 km from it. */
    protected static final double LAT = 37.7749, LON = -122.4194;
    protected static final String EMAIL = "ann@example.com", PASSWORD = "Secret123";

    protected StubBackend backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        backend = StubBackend.start(0);
        NetworkConstants.BASE_URL = backend.baseUrl() + "app/";
        NetworkConstants.BASE_URL_IMAGE = backend.baseUrl() + "images/";
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** A member of fundraiser 1 whose subscription runs for another year. */
    protected void addMember() {
        backend.addMember("Ann Lee", EMAIL, PASSWORD, 1, LocalDate.now().plusYears(1));
    }

    /**
     * Runs the main looper until the condition holds (network answers arrive from OkHttp's threads). The bound is
     * the looper's own (fake) clock, 50 ms a step, so a slow or loaded machine gets the same number of steps.
     */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = SystemClock.uptimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (SystemClock.uptimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets every request the screens started be answered (a failed look-up shows nothing to wait for). */
    protected void lookUpsArrive() {
        Dispatcher calls = ((OkHttpClient) RetrofitClient.getInstance().callFactory()).dispatcher();
        waitFor("the look-ups", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    protected void toast(String text) {
        waitFor("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app, screen));
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Waits for the next screen the app starts and returns its intent. */
    protected Intent nextIntent() {
        Intent[] next = new Intent[1];
        waitFor("a started activity", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the next screen the app starts, checks it is the expected one and starts it. */
    protected <T extends Activity> T follow(Class<T> screen) {
        Intent intent = nextIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull("no view to tap", view);
        letSnackbarGo(screen.getWindow().getDecorView());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets a snackbar on the screen time out before the next tap, as a user reads it first. Material holds a snackbar
     * queued behind a shown one by a weak reference only, so a garbage collection in that gap drops it unseen.
     */
    private static void letSnackbarGo(View root) {
        for (int step = 0; step < 20 && hasSnackbar(root); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private static boolean hasSnackbar(View view) {
        if (view instanceof Snackbar.SnackbarLayout) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasSnackbar(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Every visible text on the screen (snackbars included), in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Waits until the screen shows the text (a snackbar, a label, a list row). */
    protected void waitForText(Activity screen, String text) {
        waitFor("\"" + text + "\" on " + screen.getClass().getSimpleName(),
                () -> texts(screen.getWindow().getDecorView()).contains(text));
    }

    /** Logs in through LoginActivity as a user would and returns the screen login opened. */
    protected Intent logIn(String email, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.username_et, email);
        type(login, R.id.password_et, password);
        tap(login, R.id.login_button);
        return nextIntent();
    }

    /** The device's location: permission granted, GPS on, a fix at the given point. */
    protected void setLocation(double lat, double lon) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }
}
