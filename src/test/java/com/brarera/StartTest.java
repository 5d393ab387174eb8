/*
 * Checks where a launch leads with and without a logged-in member, and which screen each of
 * Starter's three controls opens. The tests drive screens through AppTestCase's helpers and read
 * each intent the app fires, so a test must take one intent with nextIntent before causing the
 * next.
 */
package com.brarera;

import android.content.Intent;

import com.brarera.ui.app_specified.AppSplashActivity;
import com.brarera.ui.home.HomeActivity;
import com.brarera.ui.register.ActivationPage;
import com.brarera.ui.register.LoginActivity;
import com.brarera.ui.register.Register;
import com.brarera.ui.register.StarterActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Launch routing and the Starter screen's three choices. */
public class StartTest extends AppTestCase {

    @Test
    public void withoutSessionTheLauncherOpensStarter() {
        start(SplashActivity.class);
        follow(StarterActivity.class);
    }

    @Test
    public void afterALoginTheNextLaunchOpensAppSplashThenHome() {
        addMember();
        // logIn returns the intent it fired, so the first landing screen after a login is checked
        // before the app is launched again.
        assertEquals(AppSplashActivity.class.getName(), logIn(EMAIL, PASSWORD).getComponent().getClassName());
        start(SplashActivity.class);
        // With a stored session the launcher skips Starter, and AppSplashActivity passes on to
        // Home by itself.
        follow(AppSplashActivity.class);
        follow(HomeActivity.class);
    }

    @Test
    public void starterOffersCodeSubscribeAndLogin() {
        StarterActivity starter = start(StarterActivity.class);
        tap(starter, R.id.signup_actcode);
        assertEquals(ActivationPage.class.getName(), nextIntent().getComponent().getClassName());
        tap(starter, R.id.lay_sub);
        Intent subscribe = nextIntent();
        assertEquals(Register.class.getName(), subscribe.getComponent().getClassName());
        // Subscribe and other Register entry points share one screen; they are told apart by the
        // string extra "type", here "1".
        assertEquals("1", subscribe.getStringExtra("type"));
        tap(starter, R.id.login_btn);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
    }
}
