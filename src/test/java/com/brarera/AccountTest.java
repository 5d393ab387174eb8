/*
 * Robolectric tests of the account flows, run against the stub backend that AppTestCase starts for
 * each test. Most tests add a member, drive the screens by typing and tapping, then check which
 * screen the app started next, what LocalDataStorage holds and what the stub server still accepts.
 * Screen checks read the queue of intents the app has started, so clearStarted must empty it
 * before the step under test. The call helper talks to the stub directly, to show whether a token
 * still works at the server.
 */
package com.brarera;

import android.content.Intent;
import android.os.Looper;

import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.ui.Category;
import com.brarera.ui.ForgotPassword;
import com.brarera.ui.ProfileActivity;
import com.brarera.ui.app_specified.AppSplashActivity;
import com.brarera.ui.home.HomeActivity;
import com.brarera.ui.register.ChangePassword;
import com.brarera.ui.register.LoginActivity;
import com.brarera.ui.register.StarterActivity;
import com.brarera.ui.renew.RenewStarterpage;
import com.brarera.utils.AppDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, forgot password, log out, profile, change password and token refresh. */
public class AccountTest extends AppTestCase {

    /**
     * The general toast expected when a gateway error page answers instead of the server's JSON.
     */
    private static final String TRY_LATER = "Something went wrong...Please try later!";

    /**
     * Both stored tokens must work at the server: the access token opens an authorised endpoint
     * and the refresh token is accepted by auth/refresh.
     */
    @Test
    public void goodLoginStoresSessionAndBothTokensThenOpensAppSplash() throws IOException {
        addMember();
        assertScreen(AppSplashActivity.class, logIn(EMAIL, PASSWORD));
        LocalDataStorage storage = storage();
        assertTrue(storage.isloggedin());
        // The login session value holds the member record as JSON text, checked here by its name
        // field.
        assertTrue(storage.getloginsession().get(LocalDataStorage.KEY_LOGIN).contains("\"name\":\"Ann Lee\""));
        assertEquals(200, call("GET", "app/categories", storage.getAccessToken(), null));
        assertEquals(200, call("POST", "auth/refresh", null, "{\"refresh_token\":\"" + storage.getrefreshToken() + "\"}"));
    }

    /**
     * Empty or wrong fields are refused on the login screen itself; the null next intent proves no
     * screen was opened.
     */
    @Test
    public void loginRejectsWrongPasswordAndEmptyFields() {
        addMember();
        LoginActivity login = start(LoginActivity.class);
        // With both fields empty, the username message is the one shown.
        tap(login, R.id.login_button);
        waitForText(login, "Please enter the username");
        type(login, R.id.username_et, EMAIL);
        tap(login, R.id.login_button);
        waitForText(login, "Please enter the password");
        type(login, R.id.password_et, "Wrong123");
        tap(login, R.id.login_button);
        waitForText(login, "Please Enter the correct credentials");
        assertFalse(storage().isloggedin());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * A subscription that ended yesterday still passes the credentials but leads to the renew
     * screen, with no token and no logged-in flag, while the email is stored.
     */
    @Test
    public void expiredMemberIsSentToRenewWithoutSession() {
        backend.addMember("Ann Lee", EMAIL, PASSWORD, 1, LocalDate.now().minusDays(1));
        assertScreen(RenewStarterpage.class, logIn(EMAIL, PASSWORD));
        assertFalse(storage().isloggedin());
        assertNull(storage().getAccessToken());
        assertEquals(EMAIL, storage().getemail());
    }

    /**
     * A login screen recreated after the answer arrived must not start the renew screen a second
     * time.
     */
    @Test
    public void expiredLoginOpensRenewOnceThoughTheLoginScreenIsRecreated() {
        backend.addMember("Ann Lee", EMAIL, PASSWORD, 1, LocalDate.now().minusDays(1));
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        type(login, R.id.username_et, EMAIL);
        type(login, R.id.password_et, PASSWORD);
        tap(login, R.id.login_button);
        assertScreen(RenewStarterpage.class, nextIntent());
        controller.recreate(); // the device is rotated
        // Run whatever the recreated activity posted before checking that no further screen was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * A host without a dot is refused on screen; a good address then gets the server's success
     * text and an unknown one the server's error text, both as toasts.
     */
    @Test
    public void forgotPasswordShowsServerMessagesAndChecksTheAddress() {
        addMember();
        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.forgotpasslay);
        ForgotPassword forgot = follow(ForgotPassword.class);
        type(forgot, R.id.email_et, "ann@example");
        tap(forgot, R.id.reset_button);
        waitForText(forgot, "Please enter a valid email");
        type(forgot, R.id.email_et, EMAIL);
        tap(forgot, R.id.reset_button);
        waitFor("the reset toast", () -> ("Password reset instructions have been sent to " + EMAIL)
                .equals(ShadowToast.getTextOfLatestToast()));
        type(forgot, R.id.email_et, "bob@example.com");
        tap(forgot, R.id.reset_button);
        waitFor("the server's error", () -> "No account found for bob@example.com".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The stub answers this endpoint with a non-JSON gateway error, so the screen can only fall
     * back to TRY_LATER.
     */
    @Test
    public void forgotPasswordAnsweredByAProxyErrorPageSaysSo() {
        backend.failGateway("/auth/forgotpassword");
        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.forgotpasslay);
        ForgotPassword forgot = follow(ForgotPassword.class);
        type(forgot, R.id.email_et, EMAIL);
        tap(forgot, R.id.reset_button);
        waitFor("the general error", () -> TRY_LATER.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The address check must accept domains other than .com, so a .org member gets the reset.
     */
    @Test
    public void forgotPasswordSendsTheResetForAnAddressOutsideDotCom() {
        backend.addMember("Bo Park", "bo@example.org", PASSWORD, 1, LocalDate.now().plusYears(1));
        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.forgotpasslay);
        ForgotPassword forgot = follow(ForgotPassword.class);
        type(forgot, R.id.email_et, "bo@example.org");
        tap(forgot, R.id.reset_button);
        waitFor("the reset toast", () -> "Password reset instructions have been sent to bo@example.org"
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Logout must revoke the token at the server, seen as a 401 afterwards, and open the starter
     * screen exactly once.
     */
    @Test
    public void logoutFromTheDrawerRevokesTheTokenAndOpensStarterOnce() throws IOException {
        addMember();
        logIn(EMAIL, PASSWORD);
        // The token is read before logout clears it, so it can be tried against the server
        // afterwards.
        String token = storage().getAccessToken();
        HomeActivity home = start(HomeActivity.class);
        // Drops the intents from login and from starting HomeActivity, so nextIntent sees only
        // what logout opens.
        clearStarted();
        tap(home, R.id.laylogout);
        assertScreen(StarterActivity.class, nextIntent());
        // A second started activity would mean logout navigated twice.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(storage().isloggedin());
        assertNull(storage().getAccessToken());
        assertEquals(401, call("GET", "app/categories", token, null));
    }

    /**
     * Tapping the drawer header opens the profile, which shows the logged-in member and opens both
     * follow-up screens.
     */
    @Test
    public void profileShowsTheMemberAndOpensChangePasswordAndRenew() {
        addMember();
        logIn(EMAIL, PASSWORD);
        HomeActivity home = start(HomeActivity.class);
        clearStarted();
        tap(home, R.id.headerlayid);
        ProfileActivity profile = follow(ProfileActivity.class);
        assertEquals("Ann Lee", text(profile, R.id.nametv));
        assertEquals(EMAIL, text(profile, R.id.emailtv));
        tap(profile, R.id.changepwdlay);
        assertScreen(ChangePassword.class, nextIntent());
        tap(profile, R.id.renewpwdlay);
        assertScreen(RenewStarterpage.class, nextIntent());
    }

    @Test
    public void changePasswordShowsEachRuleAndTheServersRefusal() {
        addMember();
        logIn(EMAIL, PASSWORD);
        ChangePassword change = start(ChangePassword.class);
        // Rows are new password, confirmation and expected message; each row breaks exactly one
        // rule, for example Abcdef1! has 8 characters and is still refused, so length needs at
        // least 9. The old-password field stays empty through every row, yet each row gets its own
        // message, so the old-password check comes after all the new-password checks.
        String[][] cases = {
                {"Abcdefg1!", "Abcdefg1?", "Both Password & Confirm Password should be same"},
                {"Ab1!", "Ab1!", "Please enter a more than 8 letters password"},
                {"Abcdef1!", "Abcdef1!", "Please enter a more than 8 letters password"},
                {"Abcdefg12", "Abcdefg12", "Please enter atleast one special character password"},
                {"abcdefg1!", "abcdefg1!", "Password must have atleast one uppercase letter"},
                {"ABCDEFG1!", "ABCDEFG1!", "Password must have atleast one lowercase letter"},
                {"Abcdefgh!", "Abcdefgh!", "Password must have atleast one digit character"},
                {"Abcdefg1!", "Abcdefg1!", "Enter your Old password"}};
        // type replaces the field's text, so each row starts with only its own values in the two
        // new-password fields.
        for (String[] c : cases) {
            type(change, R.id.newpassword_et, c[0]);
            type(change, R.id.cnfpasswordet, c[1]);
            tap(change, R.id.continue_button);
            waitForText(change, c[2]);
        }
        // Now every local check passes, so the request reaches the server, which refuses the wrong
        // old password with its own message.
        type(change, R.id.oldpassword_et, "NotMine1!");
        tap(change, R.id.continue_button);
        waitFor("the server's message", () -> "The old password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal must leave the stored password and the session untouched.
        assertEquals(PASSWORD, backend.member(EMAIL).password());
        assertTrue(storage().isloggedin());
    }

    /**
     * A gateway error page on change password shows the general message and must neither change
     * the password nor end the session.
     */
    @Test
    public void passwordChangeAnsweredByAProxyErrorPageSaysSoAndKeepsTheSession() {
        addMember();
        logIn(EMAIL, PASSWORD);
        backend.failGateway("/auth/changepassword");
        ChangePassword change = start(ChangePassword.class);
        type(change, R.id.oldpassword_et, PASSWORD);
        type(change, R.id.newpassword_et, "Newpass1!");
        type(change, R.id.cnfpasswordet, "Newpass1!");
        tap(change, R.id.continue_button);
        waitFor("the general error", () -> TRY_LATER.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PASSWORD, backend.member(EMAIL).password());
        assertTrue(storage().isloggedin());
    }

    /**
     * A successful change ends the session and opens the starter screen; afterwards the old
     * password is refused and only the new one logs in.
     */
    @Test
    public void goodPasswordChangeLogsOutAndOnlyTheNewPasswordLogsIn() {
        addMember();
        logIn(EMAIL, PASSWORD);
        ChangePassword change = start(ChangePassword.class);
        // Forget the screen login opened, so nextIntent returns the one opened after the change.
        clearStarted();
        type(change, R.id.oldpassword_et, PASSWORD);
        type(change, R.id.newpassword_et, "Newpass1!");
        type(change, R.id.cnfpasswordet, "Newpass1!");
        tap(change, R.id.continue_button);
        assertScreen(StarterActivity.class, nextIntent());
        assertFalse(storage().isloggedin());
        assertEquals("Newpass1!", backend.member(EMAIL).password());

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.username_et, EMAIL);
        type(login, R.id.password_et, PASSWORD);
        tap(login, R.id.login_button);
        waitForText(login, "Please Enter the correct credentials");
        assertScreen(AppSplashActivity.class, logIn(EMAIL, "Newpass1!"));
    }

    /**
     * With a zero lifetime the login's access token is already expired, so Category's first call
     * is refused, the app refreshes and retries with the new pair, and the list still loads.
     */
    @Test
    public void expiredAccessTokenIsRefreshedAndTheCallRetriedWithTheNewToken() throws IOException {
        addMember();
        backend.setAccessTokenLifetime(Duration.ZERO);
        logIn(EMAIL, PASSWORD);
        // A normal lifetime again, so the token issued by the app's refresh stays valid for the
        // retry.
        backend.setAccessTokenLifetime(Duration.ofMinutes(30));
        String access = storage().getAccessToken(), refresh = storage().getrefreshToken();
        Category category = start(Category.class);
        waitForText(category, "Food & Dining");
        assertNotEquals(access, storage().getAccessToken());
        assertNotEquals(refresh, storage().getrefreshToken());
        assertTrue(storage().isloggedin());
        // getAuthenticate must read false again once the refresh has finished.
        assertFalse(storage().getAuthenticate());
        // Refresh tokens rotate: the one the app used up is refused afterwards.
        assertEquals(401, call("POST", "auth/refresh", null, "{\"refresh_token\":\"" + refresh + "\"}"));
    }

    /**
     * A gateway error on the refresh call must not block a later refresh; once the endpoint is
     * back, a new Category screen refreshes and loads.
     */
    @Test
    public void refreshAnsweredByAProxyErrorPageLetsALaterRefreshRun() {
        addMember();
        backend.setAccessTokenLifetime(Duration.ZERO);
        logIn(EMAIL, PASSWORD);
        backend.setAccessTokenLifetime(Duration.ofMinutes(30));
        backend.failGateway("/auth/refresh");
        start(Category.class);
        // The dialog closing marks the end of the refused call before the gateway is restored.
        waitFor("the refused call", () -> !AppDialog.m_Dialog.isShowing());
        backend.restoreGateway("/auth/refresh");
        Category category = start(Category.class);
        waitForText(category, "Food & Dining");
        assertTrue(storage().isloggedin());
    }

    @Test
    public void rejectedRefreshLogsOut() throws IOException {
        addMember();
        logIn(EMAIL, PASSWORD);
        // Another client uses the refresh token first: both tokens the app holds are now stale.
        assertEquals(200, call("POST", "auth/refresh", null, "{\"refresh_token\":\"" + storage().getrefreshToken() + "\"}"));
        // Category's first call uses the stale access token, and the refresh that follows is
        // refused.
        start(Category.class);
        assertScreen(StarterActivity.class, nextIntent());
        assertFalse(storage().isloggedin());
        assertNull(storage().getAccessToken());
    }

    /**
     * Builds a new storage object on each call over the application context, so every check reads
     * the current stored values.
     */
    private LocalDataStorage storage() {
        return new LocalDataStorage(app);
    }

    /**
     * Compares class names, since the intent's component names the screen it opens.
     */
    private static void assertScreen(Class<?> screen, Intent intent) {
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so looping until null empties the
     * queue.
     */
    private void clearStarted() {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop the screens opened before the step under test
        }
    }

    /** A direct request to the stub server, as another client would make it; returns the status. */
    private int call(String method, String path, String token, String json) throws IOException {
        // A plain connection outside the app's Retrofit client and its token handling, so the
        // status is the server's own view of the token.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        // Only requests with a body get output enabled and a JSON content type.
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getResponseCode sends the request and returns 4xx statuses such as 401 without throwing.
        int status = c.getResponseCode();
        c.disconnect();
        return status;
    }
}
