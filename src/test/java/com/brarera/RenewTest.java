/*
 * Drives the renewal screens under Robolectric against the base test case's stub backend. Each
 * test seeds an expired member and usually an activation code, then logs in and walks the screens
 * by typing, tapping and picking spinner rows. It then checks inline errors, toasts, the next
 * started activity and the member's stored fundraiser, group, participant and subscription end.
 * Renewal by code runs through ActivationPage1 into either renew screen; renewal online runs
 * through RenewSubscriptionByOnline to Stripepayment1, whose card outcome comes from the static
 * CardClient.gateway. failGateway makes the backend fail one path, so tests can check that screens
 * stay up and nothing is stored.
 */
package com.brarera;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.braintreepayments.api.CardClient;
import com.braintreepayments.api.CardNonce;
import com.brarera.services.MyFirebaseInstanceIdService;
import com.brarera.services.MyFirebaseMessagingService;
import com.brarera.stub.StubBackend;
import com.brarera.ui.app_specified.AppInstructionActivity;
import com.brarera.ui.app_specified.AppSplashActivity;
import com.brarera.ui.app_specified.RedeemInstructionActivity;
import com.brarera.ui.home.HomeActivity;
import com.brarera.ui.register.StarterActivity;
import com.brarera.ui.renew.ActivationPage1;
import com.brarera.ui.renew.RenewStarterpage;
import com.brarera.ui.renew.RenewSubscriptionActivationPage;
import com.brarera.ui.renew.RenewSubscriptionActivationPage1;
import com.brarera.ui.renew.RenewSubscriptionByOnline;
import com.brarera.ui.renew.Stripepayment1;

import org.junit.After;
import org.junit.Test;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Renewal by code and by card, the older renew-by-code screen, the instruction screens, messaging services. */
public class RenewTest extends AppTestCase {

    /**
     * Four groups of four characters, the shape the code check accepts; "ABCD-EFGH" below is
     * rejected for its shape before the backend is asked.
     */
    private static final String CODE = "RNEW-2222-3333-4444";

    /**
     * CardClient.gateway is static and survives between tests, so a test that swaps in an
     * approving lambda would otherwise approve cards in every later test.
     */
    @After
    public void declineCardsAgain() {
        CardClient.gateway = CardClient.DECLINING;
    }

    @Test
    public void renewByCodeThroughTheGroupPickerThenLogsInToHome() {
        // The subscription ended yesterday, so logging in routes to RenewStarterpage, as
        // openCodeCheck asserts.
        backend.addMember("Ann Lee", EMAIL, PASSWORD, 21, LocalDate.now().minusDays(1));
        // With this code the renew screen names the Bayview Esports League and shows a group
        // picker rather than a participant picker.
        backend.addActivationCode(CODE, 2, "fundraiser");
        ActivationPage1 check = openCodeCheck();

        // A malformed code gets an inline error; a well-formed but unknown code reaches the
        // backend and comes back as a toast.
        type(check, R.id.et, "ABCD-EFGH");
        tap(check, R.id.activate_button);
        waitForText(check, "Please enter a valid Activation Code . ");
        type(check, R.id.et, "ZZZZ-ZZZZ-ZZZZ-ZZZZ");
        tap(check, R.id.activate_button);
        toast("Please enter the correct code");

        type(check, R.id.et, CODE);
        tap(check, R.id.activate_button);
        RenewSubscriptionActivationPage renew = follow(RenewSubscriptionActivationPage.class);
        assertEquals(EMAIL, text(renew, R.id.email_et));
        assertEquals("Bayview Esports League", text(renew, R.id.fundraiser_et));
        // The group list loads asynchronously, so the picker has to be waited for before it can be
        // tapped.
        waitFor("the group picker", () -> renew.findViewById(R.id.laygp).isShown());

        // The missing group is reported before the email is checked: the email is only cleared
        // after a group is picked.
        tap(renew, R.id.continue_button);
        waitForText(renew, "Please choose a Group Participant.");
        tap(renew, R.id.laygp);
        pick(renew, R.id.spgp, "Bayview Falcons");
        type(renew, R.id.email_et, "");
        tap(renew, R.id.continue_button);
        waitForText(renew, "Please Enter the mail");
        // The member changes the group and fixes the email: only the last pick is sent.
        pick(renew, R.id.spgp, "Bayview Ravens");
        type(renew, R.id.email_et, EMAIL);
        tap(renew, R.id.continue_button);
        // A successful renewal leaves for StarterActivity, not home, so the member must log in
        // again.
        assertEquals(StarterActivity.class.getName(), nextIntent().getComponent().getClassName());
        // Bayview Falcons is fundraiser 21, as the code-21 sign-up test shows, so fundraiser 22
        // with group 2 and participant 0 proves the later Ravens pick was the one sent.
        assertRenewed(22, 2, 0);
        assertTrue(backend.isCodeUsed(CODE));

        // The same code a second time: the server's message.
        tap(renew, R.id.continue_button);
        // Tapping continue again resends the same, now used, code and the server's refusal is
        // shown as a toast.
        toast("This activation code has already been used");

        // With the subscription now a year ahead, login routes to AppSplashActivity instead of
        // RenewStarterpage.
        assertEquals(AppSplashActivity.class.getName(), logIn(EMAIL, PASSWORD).getComponent().getClassName());
        start(AppSplashActivity.class);
        follow(HomeActivity.class);
    }

    @Test
    public void renewByCodeAnsweredByAProxyErrorPageSaysSo() {
        LocalDate end = LocalDate.now().minusDays(1);
        backend.addMember("Ann Lee", EMAIL, PASSWORD, 21, end);
        backend.addActivationCode(CODE, 2, "fundraiser");
        // Only the renew request fails; the code check and the group look-up still succeed, so the
        // flow reaches continue.
        backend.failGateway("/app/renew/activationcode");
        ActivationPage1 check = openCodeCheck();
        type(check, R.id.et, CODE);
        tap(check, R.id.activate_button);
        RenewSubscriptionActivationPage renew = follow(RenewSubscriptionActivationPage.class);
        waitFor("the group picker", () -> renew.findViewById(R.id.laygp).isShown());
        tap(renew, R.id.laygp);
        pick(renew, R.id.spgp, "Bayview Ravens");
        tap(renew, R.id.continue_button);
        toast("Something went wrong...Please try later!");
        // An unchanged end date and an unused code show that the failed request committed nothing.
        assertEquals(end, backend.member(EMAIL).subscriptionEnd());
        assertFalse(backend.isCodeUsed(CODE));
    }

    /**
     * The older screen is opened directly with the check's extras and loads its own group list
     * from them.
     */
    @Test
    public void olderRenewScreenStartedWithTheCodeChecksExtrasRenews() {
        backend.addMember("Ann Lee", EMAIL, PASSWORD, 21, LocalDate.now().minusDays(1));
        backend.addActivationCode(CODE, 2, "fundraiser");
        RenewSubscriptionActivationPage1 renew = openOlderRenewScreen();
        assertEquals(EMAIL, text(renew, R.id.email_et));
        Spinner groups = renew.findViewById(R.id.spgp);
        waitFor("the group list", () -> groups.getAdapter() != null);
        // Row 0 is a prompt, not a group; the prompt's text is compared exactly as the screen
        // shows it.
        assertEquals(List.of("Select the Group Fundrisers", "Bayview Falcons", "Bayview Ravens"), rows(groups));

        tap(renew, R.id.continue_button);
        // This screen's message says "Group Fundraiser", while the newer screen's says "Group
        // Participant".
        waitForText(renew, "Please choose a Group Fundraiser.");
        pick(renew, R.id.spgp, "Bayview Ravens");
        tap(renew, R.id.continue_button);
        assertEquals(StarterActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertRenewed(22, 2, 0);
    }

    @Test
    public void renewOnlineIsDeclinedUntilACardIsApprovedThenLogsIn() {
        LocalDate end = LocalDate.now().minusDays(1);
        backend.addMember("Ann Lee", EMAIL, PASSWORD, 1, end);
        // Logging in as an expired member routes to RenewStarterpage; online renewal starts there.
        assertEquals(RenewStarterpage.class.getName(), logIn(EMAIL, PASSWORD).getComponent().getClassName());
        RenewStarterpage starter = start(RenewStarterpage.class);
        tap(starter, R.id.lay_rew_sub);
        RenewSubscriptionByOnline online = follow(RenewSubscriptionByOnline.class);
        assertEquals(EMAIL, text(online, R.id.email_et));

        // The checks fire in the order fundraiser, email, participant, so each step fixes only the
        // field just reported.
        tap(online, R.id.continue_button);
        waitForText(online, "Please choose a Fundraiser.");
        tap(online, R.id.layf);
        Spinner fundraisers = online.findViewById(R.id.spfd);
        waitFor("the fundraiser list", () -> fundraisers.getAdapter() != null);
        pick(online, R.id.spfd, "Lincoln High Marching Band");
        // The band has no groups, so choosing it brings up the participant picker instead.
        waitFor("the participant picker", () -> online.findViewById(R.id.layp).isShown());
        type(online, R.id.email_et, "");
        tap(online, R.id.continue_button);
        waitForText(online, "Please Enter the mail");
        type(online, R.id.email_et, EMAIL);
        tap(online, R.id.continue_button);
        waitForText(online, "Please select the Participant");
        tap(online, R.id.layp);
        pick(online, R.id.sppart, "Noah Kim");
        tap(online, R.id.continue_button);
        // The ids travel as strings; "0" stands for no group, and "102" is Noah Kim, as
        // assertRenewed(1, 0, 102) confirms once payment is approved.
        Intent payIntent = nextIntent();
        assertEquals(Stripepayment1.class.getName(), payIntent.getComponent().getClassName());
        assertEquals("1", payIntent.getStringExtra("fundraiserid"));
        assertEquals("102", payIntent.getStringExtra("participantid"));
        assertEquals("0", payIntent.getStringExtra("groupfundraiserid"));

        Stripepayment1 pay = start(Stripepayment1.class, payIntent);
        tap(pay, R.id.pay);
        // An empty card number is caught on the screen before any gateway is used.
        toast("Please enter the card number");
        type(pay, R.id.et_card_number, "4111111111111111");
        type(pay, R.id.et_month, "07");
        type(pay, R.id.et_year, "2030");
        type(pay, R.id.et_cvc, "123");
        tap(pay, R.id.pay);
        // CardClient.gateway still holds the declining gateway the @After method restores, so this
        // first complete card is refused.
        toast("The card was declined (payments are not taken in this build)");
        // Half a second of looper time lets any delayed navigation run; none must start and the
        // end date must stay as it was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(end, backend.member(EMAIL).subscriptionEnd());

        // Any card now yields a nonce, so the same filled form goes through on the next tap.
        CardClient.gateway = card -> new CardNonce("nonce-1");
        tap(pay, R.id.pay);
        assertEquals(StarterActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertRenewed(1, 0, 102);
        // LocalDate.toString gives ISO form, so the toast must print the new end date as
        // yyyy-MM-dd.
        toast("Subscription renewed until " + LocalDate.now().plusYears(1));
        assertEquals(AppSplashActivity.class.getName(), logIn(EMAIL, PASSWORD).getComponent().getClassName());
    }

    @Test
    public void olderRenewScreenShowsTheParticipantPickerAndSendsThePick() {
        // With this code the older screen shows participants rather than groups.
        backend.addMember("Ann Lee", EMAIL, PASSWORD, 1, LocalDate.now().minusDays(1));
        backend.addActivationCode(CODE, 1, "fundraiser");
        RenewSubscriptionActivationPage1 renew = openOlderRenewScreen();
        Spinner participants = renew.findViewById(R.id.sppart);
        waitFor("the participant list", () -> participants.getAdapter() != null);
        assertTrue(participants.isShown());
        // Noah Kim, the second real row, is participant 102 in the renewal assertion below.
        assertEquals(List.of("Select the Participants", "Ava Martinez", "Noah Kim", "Mia Johnson"), rows(participants));

        tap(renew, R.id.continue_button);
        waitForText(renew, "Please select the Participant");
        pick(renew, R.id.sppart, "Noah Kim");
        tap(renew, R.id.continue_button);
        assertEquals(StarterActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertRenewed(1, 0, 102);
    }

    @Test
    public void renewByCodeScreensOutliveFailedLookUps() {
        backend.addMember("Ann Lee", EMAIL, PASSWORD, 21, LocalDate.now().minusDays(1));
        backend.addActivationCode(CODE, 2, "fundraiser");
        backend.addActivationCode("RNEW-5555-6666-7777", 1, "fundraiser");
        // Both look-ups fail: the league's group list and the band's participant list.
        backend.failGateway("/app/fundraisers/2/groupfundraisers");
        backend.failGateway("/app/fundraisers/1/participants");
        ActivationPage1 check = openCodeCheck();
        // The league's code loads its groups, the band's code its participants, on both renew screens.
        for (String code : List.of(CODE, "RNEW-5555-6666-7777")) {
            type(check, R.id.et, code);
            tap(check, R.id.activate_button);
            // The intent is taken rather than followed so its extras can start both renew screens
            // from the same check.
            Intent checked = nextIntent();
            RenewSubscriptionActivationPage renew = start(RenewSubscriptionActivationPage.class, checked);
            // The older screen is started by the test itself, with a copy of the check's extras.
            start(RenewSubscriptionActivationPage1.class,
                    new Intent(app, RenewSubscriptionActivationPage1.class).putExtras(checked));
            lookUpsArrive();
            // Continue on the newer screen still gives the participant error for both codes, so
            // the failed look-ups left the screen usable.
            tap(renew, R.id.continue_button);
            waitForText(renew, "Please select the Participant");
        }
        // No attempt renewed anything: the end date is still yesterday.
        assertEquals(LocalDate.now().minusDays(1), backend.member(EMAIL).subscriptionEnd());
    }

    @Test
    public void renewOnlineOutlivesFailedLookUps() {
        backend.addMember("Ann Lee", EMAIL, PASSWORD, 1, LocalDate.now().minusDays(1));
        // Same two failures as above, this time reached by picking fundraisers on the online
        // screen.
        backend.failGateway("/app/fundraisers/2/groupfundraisers");
        backend.failGateway("/app/fundraisers/1/participants");
        assertEquals(RenewStarterpage.class.getName(), logIn(EMAIL, PASSWORD).getComponent().getClassName());
        RenewStarterpage starter = start(RenewStarterpage.class);
        tap(starter, R.id.lay_rew_sub);
        RenewSubscriptionByOnline online = follow(RenewSubscriptionByOnline.class);
        tap(online, R.id.layf);
        // The league's groups, then (the band has no groups) the band's participants fail.
        pick(online, R.id.spfd, "Bayview Esports League");
        lookUpsArrive();
        pick(online, R.id.spfd, "Lincoln High Marching Band");
        lookUpsArrive();
        tap(online, R.id.continue_button);
        waitForText(online, "Please select the Participant");
        // Continue stays on the screen, with no payment screen started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void instructionScreensLeadToHome() {
        addMember();
        logIn(EMAIL, PASSWORD);
        AppInstructionActivity instruction = start(AppInstructionActivity.class);
        tap(instruction, R.id.next_button);
        RedeemInstructionActivity redeem = follow(RedeemInstructionActivity.class);
        assertTrue(instruction.isFinishing());
        tap(redeem, R.id.next_button);
        follow(HomeActivity.class);
        assertTrue(redeem.isFinishing());
    }

    @Test
    public void bothMessagingServicesAreDeclared() throws Exception {
        // The MESSAGING_EVENT intent must resolve to the messaging service through the manifest.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(event, 0);
        assertTrue(found.stream().anyMatch(r -> r.serviceInfo.name.equals(MyFirebaseMessagingService.class.getName())));
        // getServiceInfo throws NameNotFoundException when the service is not declared, so no
        // assertion is needed and the test declares throws Exception.
        app.getPackageManager().getServiceInfo(new ComponentName(app, MyFirebaseInstanceIdService.class), 0);
    }

    /** Logs the expired member in (to RenewStarterpage) and chooses renewal by code. */
    private ActivationPage1 openCodeCheck() {
        // The assertion also guards the precondition that the seeded member is expired.
        assertEquals(RenewStarterpage.class.getName(), logIn(EMAIL, PASSWORD).getComponent().getClassName());
        RenewStarterpage starter = start(RenewStarterpage.class);
        tap(starter, R.id.lay_renew_activation);
        return follow(ActivationPage1.class);
    }

    /** Checks CODE on the renew code check and starts the older renew screen with the extras the check handed on. */
    private RenewSubscriptionActivationPage1 openOlderRenewScreen() {
        // The code check starts RenewSubscriptionActivationPage; its extras are copied into an
        // intent for the older screen.
        ActivationPage1 check = openCodeCheck();
        type(check, R.id.et, CODE);
        tap(check, R.id.activate_button);
        return start(RenewSubscriptionActivationPage1.class,
                new Intent(app, RenewSubscriptionActivationPage1.class).putExtras(nextIntent()));
    }

    /**
     * The new end is exactly one year from today, and comparing the ids as one list reports all
     * three together when one differs.
     */
    private void assertRenewed(int fundraiserId, int groupFundraiserId, int participantId) {
        StubBackend.Member m = backend.member(EMAIL);
        assertEquals(LocalDate.now().plusYears(1), m.subscriptionEnd());
        assertEquals(List.of(fundraiserId, groupFundraiserId, participantId),
                List.of(m.fundraiserId(), m.groupFundraiserId(), m.participantId()));
    }

    /** The names a picker's list shows, in order. */
    private static List<String> rows(Spinner spinner) {
        // Each row is inflated through getView with no view to reuse and read from its
        // R.id.textView, the same text a user sees.
        SpinnerAdapter adapter = spinner.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(((TextView) adapter.getView(i, null, spinner).findViewById(R.id.textView)).getText().toString());
        }
        return out;
    }

    /** Chooses the row showing name from a picker's list. */
    private void pick(Activity screen, int spinner, String name) {
        Spinner s = screen.findViewById(spinner);
        // Waits until the adapter exists and the name is listed, since the list arrives from a
        // look-up.
        waitFor("\"" + name + "\" in the list", () -> s.getAdapter() != null && rows(s).contains(name));
        s.setSelection(rows(s).indexOf(name));
        // setSelection delivers its selection callback through the main looper, so 200 ms is idled
        // to let the screen react and start any dependent look-up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
