/*
 * Robolectric tests of the profile verification wizard against the local Backend that
 * Screens.backend() starts. open() builds each screen and records its controller so that @After
 * can pause them all. step() waits for a view id to appear, because each step is shown only after
 * a server reply. closingDialog() reads the final alert, presses its neutral button and waits for
 * the screen to finish. The first step depends on the signed-in user's server record: karim starts
 * at phone confirmation, nasrin at the registration number, rahim's screen closes at once with a
 * toast, and salma's ends in a dialog. The one walk that changes server state for good runs on a
 * Backend of its own.
 */
package bd.org.qm.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import bd.org.qm.android.App;
import bd.org.qm.android.R;
import bd.org.qm.android.Screens;
import bd.org.qm.android.api.Roots;
import bd.org.qm.android.api.dto.QuantumProfile;
import bd.org.qm.stubs.Backend;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileVerificationTest {

    private Backend backend;
    /**
     * Holds one controller per opened screen; a test can open several, and closeStep pauses and
     * drops the newest one early.
     */
    private final List<ActivityController<ProfileVerificationActivity>> controllers = new ArrayList<>();
    private ProfileVerificationActivity screen;

    @Before
    public void startBackend() throws Exception {
        backend = Screens.backend();
    }

    /** EventBus is process-wide: a screen left resumed would also take the next test's events. */
    @After
    public void pause() {
        for (ActivityController<ProfileVerificationActivity> controller : controllers) controller.pause();
    }

    private void open() {
        controllers.add(Robolectric.buildActivity(ProfileVerificationActivity.class).setup());
        // screen always refers to the most recently opened screen, which is the one that step, tap
        // and closingDialog act on.
        screen = controllers.get(controllers.size() - 1).get();
    }

    /** Waits for the step whose view has the id, then returns that view. */
    private <T extends android.view.View> T step(int id) throws Exception {
        // Until the reply that shows this step arrives, findViewById returns null.
        Screens.waitFor(() -> screen.findViewById(id) != null);
        return screen.findViewById(id);
    }

    private void tap(int id) throws Exception {
        step(id).performClick();
    }

    private String closingDialog() throws Exception {
        // The latest alert dialog is tracked statically by ShadowAlertDialog, so in tests that
        // open several screens closeStep must reset it between them.
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String text = shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Screens.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        return text;
    }

    /** Placing a request changes the user for good, so this walk gets a stand-in of its own. */
    @Test
    public void noRequestWalksEveryStepToRequestPlaced() throws Exception {
        // The field is swapped because the helpers read backend; the finally block stops the fresh
        // server and restores the shared one even if a step fails.
        Backend shared = backend;
        backend = new Backend(0);
        try {
            walkEveryStep();
        } finally {
            backend.stop();
            backend = shared;
        }
    }

    private void walkEveryStep() throws Exception {
        // Points the API at the fresh server before the launcher starts, so sign-in and every
        // later call go there.
        Roots.point(backend.getRootUrl());
        Robolectric.buildActivity(LauncherActivity.class).setup();
        LoginActivity login = Screens.follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText("karim");
        ((EditText) login.findViewById(R.id.password)).setText("karim-pass");
        login.findViewById(R.id.login).performClick();
        Screens.waitFor(login::isFinishing);
        QuantumProfile profile = App.getCurrentProfile();
        // With the cached phone number cleared, the wizard starts at the welcome and phone-entry
        // steps.
        profile.setPhoneNumber(null);
        App.setCurrentProfile(profile);
        open();
        tap(R.id.next); // welcome
        EditText phone = step(R.id.phone);
        // "12345" is refused with "Invalid Phone Number"; the 11-digit "01711999999" is accepted
        // further down.
        phone.setText("12345");
        tap(R.id.next);
        assertEquals("Invalid Phone Number", ((TextView) step(R.id.error)).getText().toString());
        phone.setText("01711999999");
        tap(R.id.next);
        // On the confirm step the number lies in the same view tree as the confirm button, so it
        // is looked up from that button's root view.
        assertEquals("01711999999", ((TextView) step(R.id.confirm).getRootView().findViewById(R.id.phone)).getText().toString());
        tap(R.id.confirm);
        step(R.id.otp);
        assertEquals("01711999999", ((TextView) screen.findViewById(R.id.phone)).getText().toString());
        ((EditText) step(R.id.otp)).setText(backend.getLastOtp("karim"));
        tap(R.id.confirm);
        ((EditText) step(R.id.quantum_reg)).setText("QM-1002");
        tap(R.id.next);
        assertEquals("Success: Verification request placed successfully. Our moderators may contact you if any further information required.",
                closingDialog());
        // Once the request is placed, the server reports the status "pending".
        assertEquals("pending", statusOf());
    }

    private String statusOf() throws Exception {
        String[] status = new String[1];
        // The callback fills the one-slot array, because a lambda cannot assign a local variable;
        // the wait then ends once a status has arrived.
        bd.org.qm.android.api.ProfileApi.getVerificationResult((r, e) -> status[0] = r.getProfileVerificationStatus().getStatus());
        Screens.waitFor(() -> status[0] != null);
        return status[0];
    }

    @Test
    public void unverifiedPhoneIsConfirmedAndAWrongCodeEndsInADialog() throws Exception {
        Screens.signIn("karim", "karim-pass");
        open();
        // karim's server record holds 01711000002, which is shown for confirmation.
        assertEquals("01711000002", ((TextView) step(R.id.phone)).getText().toString());
        tap(R.id.confirm);
        ((EditText) step(R.id.otp)).setText("wrong");
        tap(R.id.confirm);
        // The server's refusal reason follows the fixed message after a blank line.
        assertEquals("Failed: Failed to confirm OTP.\n\nReason: The one-time code is wrong", closingDialog());
    }

    @Test
    public void rejectedWithVerifiedPhoneGoesToRegistrationAndARefusalEndsInADialog() throws Exception {
        Screens.signIn("nasrin", "nasrin-pass");
        open();
        ((EditText) step(R.id.quantum_reg)).setText("QM-9999");
        tap(R.id.next);
        assertEquals("Failed: This registration number does not match your record", closingDialog());
    }

    @Test
    public void numberAlreadyUpToDateGoesOnToRegistration() throws Exception {
        Screens.signIn("nasrin", "nasrin-pass");
        QuantumProfile profile = App.getCurrentProfile();
        profile.setPhoneVerified(false); // the cached profile lags behind the server
        App.setCurrentProfile(profile);
        open();
        // Confirming a number the server already holds as verified goes straight on to the
        // registration step instead of failing.
        tap(R.id.confirm);
        step(R.id.quantum_reg);
    }

    /** Each step asks for a token first; a refused refresh ends that step in its own dialog. */
    @Test
    public void aRefusedTokenEndsEachStepInItsDialog() throws Exception {
        Screens.signIn("karim", "karim-pass");
        open();
        // Both tokens are saved so they can be restored between steps, since refuseToken
        // overwrites them.
        String at = App.getAccessToken().getToken();
        String rt = App.getRefreshToken();
        step(R.id.confirm);
        // Each of the three steps reports the refused refresh in its own wording: the phone
        // confirmation, the OTP check and the registration number.
        refuseToken(at);
        tap(R.id.confirm);
        assertEquals("Alert: There was an error. Please try again later.\n\nError: Failed to initiate authorization", closeStep());

        // A valid one-hour token lets the second screen reach the OTP step before the refusal is
        // set up.
        App.setAccessToken(at, 3600);
        App.setRefreshToken(rt);
        open();
        tap(R.id.confirm);
        ((EditText) step(R.id.otp)).setText("123456");
        refuseToken(at);
        tap(R.id.confirm);
        assertEquals("Failed: Failed to confirm OTP.\n\nReason: Failed to initiate authorization", closeStep());

        // Logging out first makes nasrin's sign-in replace karim's session, and her screen opens
        // at the registration step.
        App.logout();
        Screens.signIn("nasrin", "nasrin-pass");
        open();
        ((EditText) step(R.id.quantum_reg)).setText("QM-9999");
        refuseToken(App.getAccessToken().getToken());
        tap(R.id.next);
        assertEquals("Failed: ERROR: Failed to initiate authorization", closeStep());
    }

    /** The access token has run out and the stand-in refuses the refresh token. */
    private static void refuseToken(String accessToken) {
        App.setAccessToken(accessToken, 0);
        App.setRefreshToken("rt-spent");
    }

    private String closeStep() throws Exception {
        String text = closingDialog();
        // The finished screen is paused at once so it cannot take the events of the next screen
        // this test opens; the reset keeps closingDialog from finding this dialog again.
        controllers.remove(controllers.size() - 1).pause();
        ShadowAlertDialog.reset();
        return text;
    }

    @Test
    public void approvedClosesWithAToastAndPendingShowsTheReason() throws Exception {
        Screens.signIn("rahim", "rahim-pass");
        open();
        // An approved user gets no dialog: the screen finishes by itself and leaves only a toast.
        Screens.waitFor(screen::isFinishing);
        assertEquals("Account Already Verified", ShadowToast.getTextOfLatestToast());

        App.logout();
        Screens.signIn("salma", "salma-pass");
        open();
        assertEquals("Alert: There was an error. Please try again later.\n\nError: Your request is waiting for review",
                closingDialog());
    }
}
