/*
 * Tests the feedback form against the stub backend, whose list of received feedback is read to
 * check what was sent. Guests reach the form through the sign-in screen's guest button. Signed-in
 * users get name, email and phone filled from their profile. After each send the test waits for
 * the success view, a dialog or field errors. A sent message leaves no "user_last_opinion"
 * preference, while a failed send keeps the message for the next opening of the form.
 */
package bd.org.qm.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import bd.org.qm.android.App;
import bd.org.qm.android.R;
import bd.org.qm.android.Screens;
import bd.org.qm.android.api.Roots;
import bd.org.qm.android.databinding.ActivityFeedbackBinding;
import bd.org.qm.stubs.Backend;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Kept so tests can count and read the feedback the backend received.
     */
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Screens.backend();
    }

    /** Continues as a guest from the sign-in screen, then opens Feedback. */
    private static FeedbackActivity openAsGuest() {
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.guest).performClick();
        return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    private static String text(TextInputLayout field) {
        return field.getEditText().getText().toString();
    }

    private static void fill(ActivityFeedbackBinding b, String email, String phone, String name, String msg) {
        b.email.getEditText().setText(email);
        b.phone.getEditText().setText(phone);
        b.name.getEditText().setText(name);
        b.msg.getEditText().setText(msg);
    }

    private static void send(FeedbackActivity feedback) {
        // The send control is found by its position as the form's fifth child, so reordering the
        // form's children breaks this helper.
        feedback.binding.feedbackForm.getChildAt(4).performClick();
    }

    @Test
    public void guestSendsFeedbackAndTheDraftIsRemoved() throws Exception {
        FeedbackActivity feedback = openAsGuest();
        ActivityFeedbackBinding b = feedback.binding;
        assertEquals(View.VISIBLE, b.feedbackForm.getVisibility());
        assertTrue(b.email.isEnabled() && b.phone.isEnabled() && b.name.isEnabled());
        assertEquals("", text(b.email) + text(b.phone) + text(b.name) + text(b.msg));

        // Counting first lets the test find its own entry even when the backend already holds
        // others.
        int before = backend.getFeedback().size();
        fill(b, "guest@example.org", "01711000009", "A Guest", "Thanks for the app");
        send(feedback);
        Screens.waitFor(() -> b.successUi.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, b.successUi.getVisibility());
        List<JsonObject> sent = backend.getFeedback();
        assertEquals(before + 1, sent.size());
        // The backend stores the fields under email, phone_number, name and feedback.
        JsonObject last = sent.get(sent.size() - 1);
        assertEquals("guest@example.org", last.get("email").getAsString());
        assertEquals("01711000009", last.get("phone_number").getAsString());
        assertEquals("A Guest", last.get("name").getAsString());
        assertEquals("Thanks for the app", last.get("feedback").getAsString());
        assertFalse(App.getPreferences().contains("user_last_opinion"));
    }

    @Test
    public void validationMarksTheFirstBadFieldAndSendsNothing() throws Exception {
        FeedbackActivity feedback = openAsGuest();
        ActivityFeedbackBinding b = feedback.binding;
        int before = backend.getFeedback().size();
        // Each row gives email, phone, name, message, the resource name of the field expected to
        // be marked, and that field's error text. Only the first bad field in form order is
        // marked. For example, "not-an-email" with every other field filled marks only email.
        String[][] cases = {
                {"", "", "", "", "email", "Please enter an email"},
                {"not-an-email", "1", "n", "m", "email", "Please enter a valid email"},
                {"a@example.org", "", "", "", "phone", "Please enter an phone number"},
                {"a@example.org", "1", "", "", "name", "Please enter your name"},
                {"a@example.org", "1", "n", "", "msg", "Please enter your opinion"},
        };
        for (String[] c : cases) {
            fill(b, c[0], c[1], c[2], c[3]);
            send(feedback);
            for (TextInputLayout field : new TextInputLayout[]{b.email, b.phone, b.name, b.msg}) {
                // Compares each field's resource entry name with the expected one; every other
                // field must carry no error.
                boolean marked = feedback.getResources().getResourceEntryName(field.getId()).equals(c[4]);
                assertEquals(c[4], marked ? c[5] : null, field.getError() == null ? null : field.getError().toString());
            }
            // A rejected form stays shown and never starts the progress bar.
            assertEquals(View.VISIBLE, b.feedbackForm.getVisibility());
            assertEquals(View.GONE, b.progressBar.getVisibility());
        }
        assertEquals(before, backend.getFeedback().size());
    }

    @Test
    public void signedInUserGetsTheProfileLockedOnlyWhenApproved() throws Exception {
        // This user's fields come filled and locked. The next user's name is filled, but all three
        // fields stay editable.
        Screens.signIn("rahim", "rahim-pass");
        ActivityFeedbackBinding b = Robolectric.buildActivity(FeedbackActivity.class).setup().get().binding;
        Screens.waitFor(() -> b.feedbackForm.getVisibility() == View.VISIBLE);
        assertEquals("Rahim Uddin|rahim@example.org|01711000001", text(b.name) + "|" + text(b.email) + "|" + text(b.phone));
        assertFalse(b.name.isEnabled() || b.email.isEnabled() || b.phone.isEnabled());

        App.logout();
        Screens.signIn("karim", "karim-pass");
        ActivityFeedbackBinding k = Robolectric.buildActivity(FeedbackActivity.class).setup().get().binding;
        Screens.waitFor(() -> k.feedbackForm.getVisibility() == View.VISIBLE);
        assertEquals("Karim Ahmed", text(k.name));
        assertTrue(k.name.isEnabled() && k.email.isEnabled() && k.phone.isEnabled());
    }

    @Test
    public void failedSendShowsADialogAndKeepsTheDraft() throws Exception {
        FeedbackActivity feedback = openAsGuest();
        // Points the API at a closed local port so the send fails.
        Roots.point("http://127.0.0.1:1");
        fill(feedback.binding, "guest@example.org", "01711000009", "A Guest", "Keep me");
        send(feedback);
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The neutral button finishes the form, and a newly built form shows the kept message.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Screens.waitFor(feedback::isFinishing);
        assertTrue(feedback.isFinishing());
        assertEquals("Keep me", text(Robolectric.buildActivity(FeedbackActivity.class).setup().get().binding.msg));
    }
}
