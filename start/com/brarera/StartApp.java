/*
 * Walks the app from its launcher as a member would, with no assertions: each step idles the main
 * looper until some activity is started, builds that activity and prints its visible texts. The
 * stub backend must be running and NetworkConstants rewritten before the first activity is built,
 * since the screens call the server as they load.
 */
package com.brarera;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarera.Network.NetworkConstants;
import com.brarera.stub.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): runs the stub backend on 127.0.0.1 (port: -Dbackend.port, 0 = any free one), points
 * NetworkConstants at it, launches the manifest's launcher under Robolectric and prints each screen it reaches
 * with the texts on it. Not part of the test run: `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubBackend backend = StubBackend.start(Integer.getInteger("backend.port", 0));
        // The static URLs are replaced for the whole process, so every later request goes to the
        // stub: the API under "app/" and images under "images/".
        NetworkConstants.BASE_URL = backend.baseUrl() + "app/";
        NetworkConstants.BASE_URL_IMAGE = backend.baseUrl() + "images/";
        System.out.println("backend: " + backend.baseUrl());
        // The finally block stops the backend even when building a screen throws.
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            // The "screens" property caps how many screens are printed, 4 by default.
            for (int i = 0; i < Integer.getInteger("screens", 4) && screen != null; i++) {
                print(screen);
                Intent next = null;
                // Polls in 100 ms steps for up to 6000 ms, that is 60 idles, for the next started
                // activity.
                for (long waited = 0; next == null && waited < 6000; waited += 100) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                // Stops when a screen starts nothing within that time.
                if (next == null) break;
                // The target class is looked up by name; asSubclass throws if it is not an
                // Activity.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            backend.stop();
        }
    }

    private static void print(Activity screen) {
        System.out.println("== screen: " + screen.getClass().getSimpleName());
        texts(screen.getWindow().getDecorView());
    }

    private static void texts(View view) {
        // Skips a view that is not VISIBLE, together with everything inside it.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped; buttons are TextViews, so their labels print too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i));
        }
    }
}
