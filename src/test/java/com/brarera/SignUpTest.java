/*
 * Drives both sign-up paths against the stub backend. The code path types a code on
 * ActivationPage, fills Register and finishes on PersonalInfoPage_Activation_Page; the paid path
 * goes from StarterActivity through Register and PersonalInfoPage to StripePayment, whose card
 * result comes from the static CardClient.gateway, reset after each test. Tests assert inline
 * errors and toasts in the order the screens check fields, then the member the backend stored, or
 * its absence when a step is refused or a failed gateway path answers. Spinner picks are followed
 * by settle, so look-ups that finish on other threads can post their results before the next step.
 */
package com.brarera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.braintreepayments.api.CardClient;
import com.braintreepayments.api.CardNonce;
import com.brarera.stub.StubBackend;
import com.brarera.ui.app_specified.AppSplashActivity;
import com.brarera.ui.register.ActivationPage;
import com.brarera.ui.register.LoginActivity;
import com.brarera.ui.register.PersonalInfoPage;
import com.brarera.ui.register.PersonalInfoPage_Activation_Page;
import com.brarera.ui.register.Register;
import com.brarera.ui.register.StarterActivity;
import com.brarera.ui.register.StripePayment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up with an activation code (ActivationPage, Register, details) and paid sign-up (details, card payment). */
public class SignUpTest extends AppTestCase {

    /**
     * NEW is not seeded, so backend.member(NEW) stays null until a sign-up succeeds; NEW_PASSWORD
     * passes every Register password rule.
     */
    private static final String CODE = "ABCD-1234-EFGH-5678", NEW = "ben@example.com", NEW_PASSWORD = "Secret@123";
    /**
     * The toast shown when a sign-up request's path has been failed.
     */
    private static final String TRY_LATER = "Something went wrong...Please try later!";

    /**
     * Puts back the static declining gateway that approving tests replace.
     */
    @After
    public void declineCards() {
        CardClient.gateway = CardClient.DECLINING;
    }

    @Test
    public void activationPageGroupsTheCodeChecksItAndOpensRegister() {
        // With this code the check reports the Lincoln High Marching Band, with participants and
        // no groups.
        backend.addActivationCode(CODE, 1, "fundraiser");
        StarterActivity starter = start(StarterActivity.class);
        tap(starter, R.id.signup_actcode);
        ActivationPage page = follow(ActivationPage.class);

        tap(page, R.id.activate_button);
        waitForText(page, "Please enter the Activation Code . ");
        // keys types one character at a time so the field inserts its dashes: "ABCD12" shows as
        // "ABCD-12".
        keys(page, R.id.et, "ABCD12");
        assertEquals("ABCD-12", text(page, R.id.et));
        tap(page, R.id.activate_button);
        waitForText(page, "Please enter a valid Activation Code . ");
        // eraselay clears the field, so the next code is not appended to the old one.
        tap(page, R.id.eraselay);
        keys(page, R.id.et, "WXYZ9876WXYZ9876");
        tap(page, R.id.activate_button);
        toast("Please enter the correct code");

        tap(page, R.id.eraselay);
        // Sixteen characters come back as CODE with a trailing dash, and that dashed text is what
        // Register receives as activation_code.
        keys(page, R.id.et, "ABCD1234EFGH5678");
        assertEquals(CODE + "-", text(page, R.id.et));
        tap(page, R.id.activate_button);
        Intent register = nextIntent();
        assertEquals(Register.class.getName(), register.getComponent().getClassName());
        // Type "2" marks the code path; the paid path's Register passes type "1" on.
        assertEquals("2", register.getStringExtra("type"));
        assertEquals("fundraiser", register.getStringExtra("generic_type"));
        assertEquals(CODE + "-", register.getStringExtra("activation_code"));
        assertEquals("1", register.getStringExtra("fundraiser_id"));
        assertEquals("Lincoln High Marching Band", register.getStringExtra("fundraiser_name"));
        assertEquals("3", register.getStringExtra("participants"));
        assertEquals("0", register.getStringExtra("group_fundraisers"));
        assertFalse(register.getBooleanExtra("is_esport_parent", true));
    }

    @Test
    public void registerShowsEachCheckInTurnThenChecksTheEmailWithTheServer() {
        // Seeds EMAIL so the server's taken-email check has something to refuse.
        addMember();
        StarterActivity starter = start(StarterActivity.class);
        tap(starter, R.id.lay_sub);
        Register register = follow(Register.class);
        String p = NEW_PASSWORD;
        // Each row holds name, email, password, confirm and the expected message. "Secret@1" has
        // exactly 8 characters and is still refused, so the length rule needs at least 9; the
        // empty email is reported only after every password rule passes.
        String[][] cases = {
                {"", NEW, p, p, "Please Enter the Name"},
                {"Ben", NEW, "", p, "Please Enter the password"},
                {"Ben", NEW, p, "Other@123", "Both Password & Confirm Password should be same"},
                {"Ben", NEW, "Ab1@", "Ab1@", "Please enter a more than 8 letters password"},
                {"Ben", NEW, "Secret@1", "Secret@1", "Please enter a more than 8 letters password"},
                {"Ben", NEW, "Secret123", "Secret123", "Please enter atleast one special character password"},
                {"Ben", NEW, "secret@123", "secret@123", "Password must have atleast one uppercase letter"},
                {"Ben", NEW, "SECRET@123", "SECRET@123", "Password must have atleast one lowercase letter"},
                {"Ben", NEW, "Secret@abc", "Secret@abc", "Password must have atleast one digit character"},
                {"Ben", "", p, p, "Please Enter your Email "},
                {"Be", NEW, p, p, "Please Enter a valid name "},
                {"Ben", "ben@example", p, p, "Please Enter a valid Email"},
        };
        for (String[] c : cases) {
            fillRegister(register, c[0], c[1], c[2], c[3]);
            tap(register, R.id.continue_button);
            waitForText(register, c[4]);
        }
        fillRegister(register, "Ben Ortiz", EMAIL, p, p);
        tap(register, R.id.continue_button);
        // Only a form that passes every local check is sent to the server, which refuses the
        // seeded email.
        toast("Email already exists");

        fillRegister(register, "Ben Ortiz", NEW, p, p);
        tap(register, R.id.continue_button);
        Intent details = nextIntent();
        assertEquals(PersonalInfoPage.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("type"));
        assertEquals("Ben Ortiz", details.getStringExtra("name"));
        assertEquals(NEW, details.getStringExtra("email"));
        assertEquals(p, details.getStringExtra("password"));
        // After the refused check and the accepted one, exactly one screen must have started.
        assertNull("the refused check's observer opened a second screen", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void fundraiserCodeSignsUpAParticipantOnlyOnce() {
        backend.addActivationCode(CODE, 1, "fundraiser");
        PersonalInfoPage_Activation_Page details = codeSignUp("ABCD1234EFGH5678");
        assertEquals("Lincoln High Marching Band", text(details, R.id.fundraiser_et));
        // The band is fixed by the code, so the fundraiser picker and group field stay hidden and
        // only participants are chosen.
        assertFalse(shown(details, R.id.layspfd));
        waitFor("the participant picker", () -> shown(details, R.id.layp));
        assertFalse(shown(details, R.id.laygroupfundraisers));

        type(details, R.id.username_et, "Ben Ortiz");
        tap(details, R.id.continue_button);
        waitForText(details, "Please Enter the zipcode");
        // A six-digit zipcode is refused as invalid; the five-digit one passes.
        type(details, R.id.zipcode_et, "941220");
        tap(details, R.id.continue_button);
        waitForText(details, "Invalid zipcode");
        type(details, R.id.zipcode_et, "94122");
        tap(details, R.id.continue_button);
        waitForText(details, "Please select the Participant");
        // Validation failures create no member.
        assertNull(backend.member(NEW));

        // Choosing position 1 stores participant 102, as asserted below.
        pick(details, R.id.layp, R.id.sppart, 1);
        tap(details, R.id.continue_button);
        toast("User Created Successfully");
        assertEquals(StarterActivity.class.getName(), nextIntent().getComponent().getClassName());
        StubBackend.Member ben = backend.member(NEW);
        assertEquals(1, ben.fundraiserId());
        assertEquals(102, ben.participantId());
        assertEquals("Ben Ortiz", ben.username());
        assertEquals("94122", ben.zip());
        assertEquals(LocalDate.now().plusYears(1), ben.subscriptionEnd());
        // A code can be used once; after sign-up the backend marks it used.
        assertTrue(backend.isCodeUsed(CODE));
        assertEquals(AppSplashActivity.class.getName(), logIn(NEW, NEW_PASSWORD).getComponent().getClassName());

        // The used code is refused with the same toast as an unknown one.
        ActivationPage again = start(ActivationPage.class);
        keys(again, R.id.et, "ABCD1234EFGH5678");
        tap(again, R.id.activate_button);
        toast("Please enter the correct code");
    }

    @Test
    public void esportParentCodeAfterARefusedTapStillSignsUpTheChosenGroup() {
        backend.addActivationCode(CODE, 2, "fundraiser");
        PersonalInfoPage_Activation_Page details = codeSignUp("ABCD1234EFGH5678");
        assertEquals("Bayview Esports League", text(details, R.id.fundraiser_et));
        waitFor("the group picker", () -> shown(details, R.id.laygp));
        type(details, R.id.username_et, "Ben Ortiz");
        type(details, R.id.zipcode_et, "94124");
        tap(details, R.id.continue_button);
        // A league code requires a group before sign-up can go ahead.
        waitForText(details, "Please choose a Group Participant");

        // Picking position 0 while the zipcode is emptied gives the zipcode error, and nothing is
        // sent.
        pick(details, R.id.laygp, R.id.spgp, 0);
        type(details, R.id.zipcode_et, "");
        tap(details, R.id.continue_button);
        waitForText(details, "Please Enter the zipcode");
        ((Spinner) details.findViewById(R.id.spgp)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        type(details, R.id.zipcode_et, "94124");
        tap(details, R.id.continue_button);
        toast("User Created Successfully");
        assertEquals(22, backend.member(NEW).fundraiserId());
        assertEquals(2, backend.member(NEW).groupFundraiserId());
    }

    @Test
    public void childCodeFixesBothNamesAndGenericCodeOffersEveryFundraiser() {
        backend.addActivationCode(CODE, 21, "fundraiser");
        PersonalInfoPage_Activation_Page child = codeSignUp("ABCD1234EFGH5678");
        // This code fixes both the fundraiser and its group fundraiser, so neither picker is
        // shown.
        assertEquals("Bayview Falcons", text(child, R.id.fundraiser_et));
        assertEquals("Bayview Esports League", text(child, R.id.groupfundraiser_et));
        waitFor("the participant picker", () -> shown(child, R.id.layp));
        assertFalse(shown(child, R.id.layspfd) || shown(child, R.id.laygroupfundraisers));

        // A generic code fixes no fundraiser, so the details screen offers the fundraiser picker
        // instead of the name field.
        backend.addActivationCode("GENE-RICC-ODE1-2345", 0, "generic");
        ActivationPage page = start(ActivationPage.class);
        keys(page, R.id.et, "GENERICCODE12345");
        tap(page, R.id.activate_button);
        Register register = follow(Register.class);
        fillRegister(register, "Cy Ray", "cy@example.com", NEW_PASSWORD, NEW_PASSWORD);
        tap(register, R.id.continue_button);
        PersonalInfoPage_Activation_Page details = follow(PersonalInfoPage_Activation_Page.class);
        assertTrue(shown(details, R.id.layf));
        assertFalse(shown(details, R.id.fundraiser_et));
        type(details, R.id.username_et, "Cy Ray");
        type(details, R.id.zipcode_et, "94110");
        tap(details, R.id.continue_button);
        waitForText(details, "Please choose a Fundraiser.");
        // Position 2 stores fundraiser 3.
        pick(details, R.id.layf, R.id.spfd, 2);
        tap(details, R.id.continue_button);
        toast("User Created Successfully");
        assertEquals(3, backend.member("cy@example.com").fundraiserId());
    }

    @Test
    public void codeSignUpAnsweredByAProxyErrorPageSaysSo() {
        backend.addActivationCode(CODE, 1, "fundraiser");
        // Only the sign-up request fails; the check and the look-ups still answer.
        backend.failGateway("/app/signup/activationcode");
        PersonalInfoPage_Activation_Page details = codeSignUp("ABCD1234EFGH5678");
        waitFor("the participant picker", () -> shown(details, R.id.layp));
        type(details, R.id.username_et, "Ben Ortiz");
        type(details, R.id.zipcode_et, "94122");
        pick(details, R.id.layp, R.id.sppart, 1);
        tap(details, R.id.continue_button);
        toast(TRY_LATER);
        // Neither a member nor a used code remains after the failed request.
        assertNull(backend.member(NEW));
        assertFalse(backend.isCodeUsed(CODE));
    }

    @Test
    public void codeDetailsOutliveFailedLookUpsAndARefusedSignUpLeavesNoDialog() {
        // Both look-ups fail, on the band's participants and on the league's groups.
        backend.addActivationCode("GENE-RICC-ODE1-2345", 0, "generic");
        backend.failGateway("/app/fundraisers/1/participants");
        backend.failGateway("/app/fundraisers/2/groupfundraisers");
        PersonalInfoPage_Activation_Page details = codeSignUp("GENERICCODE12345");
        // The band's participants and then the esport league's groups answer with a proxy's 502 page.
        pick(details, R.id.layf, R.id.spfd, 0);
        lookUpsArrive();
        ((Spinner) details.findViewById(R.id.spfd)).setSelection(1);
        lookUpsArrive();

        // The email is taken meanwhile: the refused sign-up must not leave the page behind a dialog.
        type(details, R.id.username_et, "Ben Ortiz");
        type(details, R.id.zipcode_et, "94122");
        // The member is seeded after the form is filled, so the server refuses at continue rather
        // than Register earlier.
        backend.addMember("Someone Else", NEW, "Other@123", 3, LocalDate.now().plusYears(1));
        tap(details, R.id.continue_button);
        toast("Email already exists");
        // m_Dialog is read by reflection by its exact field name, so renaming that field on the
        // page breaks this test.
        assertFalse(((Dialog) ReflectionHelpers.getField(details, "m_Dialog")).isShowing());
    }

    @Test
    public void paidDetailsAreCheckedAndATakenEmailIsRefused() {
        // On the paid screen the fundraiser is checked first, then the zipcode's presence and
        // format, then the participant.
        PersonalInfoPage details = paidDetails();
        type(details, R.id.username_et, "Ben Ortiz");
        tap(details, R.id.continue_button);
        waitForText(details, "Please choose a Fundraiser.");
        pick(details, R.id.layf, R.id.spfd, 0);
        waitFor("the participant picker", () -> shown(details, R.id.layp));
        tap(details, R.id.continue_button);
        waitForText(details, "Please Enter the zipcode");
        type(details, R.id.zipcode_et, "941220");
        tap(details, R.id.continue_button);
        waitForText(details, "Invalid zipcode");
        type(details, R.id.zipcode_et, "94122");
        tap(details, R.id.continue_button);
        waitForText(details, "Please select the Participant");

        pick(details, R.id.layp, R.id.sppart, 2);
        backend.addMember("Someone Else", NEW, "Other@123", 3, LocalDate.now().plusYears(1));
        tap(details, R.id.continue_button);
        // This screen's message spells "Already Exists" with capitals, unlike the code path's
        // toast.
        toast("Email Already Exists");
        // The refusal must keep the user here instead of moving on to payment.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void paidSignUpIsDeclinedUnlessTheCardIsApproved() {
        PersonalInfoPage details = paidDetails();
        pick(details, R.id.layf, R.id.spfd, 0);
        waitFor("the participant picker", () -> shown(details, R.id.layp));
        ((Spinner) details.findViewById(R.id.spfd)).setSelection(1);
        waitFor("the group picker", () -> shown(details, R.id.laygp) && !shown(details, R.id.laysppart));
        pick(details, R.id.laygp, R.id.spgp, 0);
        type(details, R.id.username_et, "Ben Ortiz");
        type(details, R.id.zipcode_et, "94124");
        tap(details, R.id.continue_button);
        StripePayment pay = follow(StripePayment.class);
        // clientAuthorization is read by reflection until it holds the token the stub backend
        // hands out, so the pay button runs with a token loaded.
        waitFor("the client token", () -> "sandbox_stubback_0000000000000000"
                .equals(ReflectionHelpers.getField(pay, "clientAuthorization")));

        // Taps give errors in the order card number, expiry, CVC, each filled in turn.
        tap(pay, R.id.pay);
        toast("Please Enter the card number");
        type(pay, R.id.et_card_number, "4111111111111111");
        tap(pay, R.id.pay);
        toast("Please Enter the expiry date");
        type(pay, R.id.et_month, "06");
        type(pay, R.id.et_year, "2030");
        tap(pay, R.id.pay);
        toast("Please Enter the CVC");
        type(pay, R.id.et_cvc, "123");
        tap(pay, R.id.pay);
        toast("The card was declined (payments are not taken in this build)");
        // A second of looper time lets any delayed work run before checking that no member or
        // screen appeared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(backend.member(NEW));
        assertNull(shadowOf(app).getNextStartedActivity());

        CardClient.gateway = card -> new CardNonce("nonce-1");
        tap(pay, R.id.pay);
        toast("User Created Successfully");
        // Paid sign-up ends at LoginActivity, while code sign-up ends at StarterActivity.
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        StubBackend.Member ben = backend.member(NEW);
        // The second fundraiser and the group at position 0 store fundraiser 21 and group 2.
        assertEquals(21, ben.fundraiserId());
        assertEquals(2, ben.groupFundraiserId());
        assertEquals(LocalDate.now().plusYears(1), ben.subscriptionEnd());
        assertEquals(AppSplashActivity.class.getName(), logIn(NEW, NEW_PASSWORD).getComponent().getClassName());
    }

    @Test
    public void paidSignUpAnsweredByAProxyErrorPageSaysSo() {
        // Payment is approved but the sign-up request it feeds fails, so no member is created.
        backend.failGateway("/app/signup/payment");
        PersonalInfoPage details = paidDetails();
        pick(details, R.id.layf, R.id.spfd, 0);
        waitFor("the participant picker", () -> shown(details, R.id.layp));
        type(details, R.id.username_et, "Ben Ortiz");
        type(details, R.id.zipcode_et, "94122");
        pick(details, R.id.layp, R.id.sppart, 2);
        tap(details, R.id.continue_button);
        StripePayment pay = follow(StripePayment.class);
        waitFor("the client token", () -> "sandbox_stubback_0000000000000000"
                .equals(ReflectionHelpers.getField(pay, "clientAuthorization")));
        CardClient.gateway = card -> new CardNonce("nonce-1");
        type(pay, R.id.et_card_number, "4111111111111111");
        type(pay, R.id.et_month, "06");
        type(pay, R.id.et_year, "2030");
        type(pay, R.id.et_cvc, "123");
        tap(pay, R.id.pay);
        toast(TRY_LATER);
        assertNull(backend.member(NEW));
    }

    @Test
    public void lookUpsAnsweredByAProxyErrorPageLeaveTheDetailsScreenStanding() {
        backend.failGateway("/app/fundraisers/1/participants");
        PersonalInfoPage details = paidDetails();
        pick(details, R.id.layf, R.id.spfd, 0);
        // A failed participant look-up is reported with this toast, and the screen stays open.
        toast("no data");
        backend.failGateway("/app/fundraisers");
        // A fresh screen with the same intent, with the fundraiser list failing too, must leave
        // its spinner without an adapter rather than close.
        PersonalInfoPage again = start(PersonalInfoPage.class, details.getIntent());
        settle();
        assertNull(((Spinner) again.findViewById(R.id.spfd)).getAdapter());
    }

    /** The code typed on ActivationPage, then Register (type "2") as Ben, to the details screen. */
    private PersonalInfoPage_Activation_Page codeSignUp(String code) {
        // The code goes in one key at a time so it gets dashes as on a real keyboard.
        ActivationPage page = start(ActivationPage.class);
        keys(page, R.id.et, code);
        tap(page, R.id.activate_button);
        Register register = follow(Register.class);
        fillRegister(register, "Ben Ortiz", NEW, NEW_PASSWORD, NEW_PASSWORD);
        tap(register, R.id.continue_button);
        PersonalInfoPage_Activation_Page details = follow(PersonalInfoPage_Activation_Page.class);
        settle(); // in fundraiser mode the page asks for the participants twice
        return details;
    }

    /** Starter "subscribe", then Register (type "1") as Ben, to the paid sign-up's details screen. */
    private PersonalInfoPage paidDetails() {
        StarterActivity starter = start(StarterActivity.class);
        tap(starter, R.id.lay_sub);
        Register register = follow(Register.class);
        fillRegister(register, "Ben Ortiz", NEW, NEW_PASSWORD, NEW_PASSWORD);
        tap(register, R.id.continue_button);
        return follow(PersonalInfoPage.class);
    }

    /**
     * All four fields are typed every time, so each case fully replaces the previous one.
     */
    private static void fillRegister(Register r, String name, String email, String password, String confirm) {
        type(r, R.id.name_et, name);
        type(r, R.id.email_et, email);
        type(r, R.id.password_et, password);
        type(r, R.id.confirmpassword_et, confirm);
    }

    /** Types one key at a time, as a keyboard does. */
    private static void keys(Activity screen, int id, String keys) {
        EditText field = screen.findViewById(id);
        // Appending one character at a time fires the field's text watcher for each key, which is
        // what inserts the dashes; a single setText would not.
        for (char c : keys.toCharArray()) field.append(String.valueOf(c));
    }

    /** Taps a picker's placeholder and chooses the row at position from the list it opens. */
    private static void pick(Activity screen, int placeholder, int spinner, int position) {
        // settle runs first so the list from the previous step has loaded before its placeholder
        // is tapped.
        settle();
        tap(screen, placeholder);
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        settle();
    }

    /** Lets look-ups that are answered twice arrive (a spinner reports a programmatic pick twice). */
    private static void settle() {
        // Ten rounds each advance 50 ms of looper time and sleep 50 ms of real time, about half a
        // second of each, so look-ups answered twice can both land.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupted sleep is rethrown unchecked so the helper needs no throws clause.
                throw new RuntimeException(e);
            }
        }
        // A last idle runs whatever the final round posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shown(Activity screen, int id) {
        // isShown is false when the view or any ancestor is hidden, so it tells whether a picker's
        // layout is actually on screen.
        return screen.findViewById(id).isShown();
    }
}
