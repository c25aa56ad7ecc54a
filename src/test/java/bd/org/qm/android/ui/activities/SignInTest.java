/*
 * Robolectric tests of LoginActivity against the local Backend. @Before starts the server and a
 * fresh login screen. Each test either signs in fully through Screens.signIn and checks what the
 * App singleton stores, or types credentials and taps login to check the errors shown, or taps a
 * link and checks the intent it starts.
 */
package bd.org.qm.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bd.org.qm.android.App;
import bd.org.qm.android.R;
import bd.org.qm.android.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private LoginActivity login;

    @Before
    public void openLogin() throws Exception {
        // The returned Backend is not needed here; the call only has to start the server and point
        // the API at it.
        Screens.backend();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void seededUserSignsInAndGetsTheHomeGrid() throws Exception {
        // A successful sign-in must leave the user type, username, saved password, a valid access
        // token, an "rt-" refresh token, debug access and the QM-1001 profile in App.
        Screens.signIn("rahim", "rahim-pass");

        assertEquals(App.UserType.NORMAL, App.getUserType());
        assertEquals("rahim", App.getUsername());
        assertEquals("rahim-pass", App.getSavedCredentials().getPassword());
        assertTrue(App.isAccessTokenValid());
        assertTrue(App.getRefreshToken().startsWith("rt-"));
        assertTrue(App.currentUserHasDebugAccess());
        assertEquals("QM-1001", App.getCurrentProfile().getQuantumId());
    }

    @Test
    public void wrongPasswordShowsTheRefusalAndStays() throws Exception {
        type("rahim", "nope");
        login.findViewById(R.id.login).performClick();
        TextView error = login.findViewById(R.id.error_text);
        // The refusal arrives with the server's reply, so the test waits for the error text to
        // become visible.
        Screens.waitFor(() -> error.getVisibility() == View.VISIBLE);

        assertEquals("Wrong username or password", error.getText().toString());
        assertFalse(login.isFinishing());
        // UNDEFINED shows that nothing from the failed attempt was stored.
        assertEquals(App.UserType.UNDEFINED, App.getUserType());
    }

    @Test
    public void emptyFieldShowsAnErrorAndSendsNothing() throws Exception {
        // An empty password is caught before any request is made: the field shows its error, the
        // progress view is never shown and no login response is recorded.
        type("rahim", "");
        login.findViewById(R.id.login).performClick();

        assertEquals(login.getString(R.string.login_error_field_required),
                ((EditText) login.findViewById(R.id.password)).getError().toString());
        assertEquals(View.GONE, login.findViewById(R.id.progress).getVisibility());
        assertNull(App.getLastLoginResponse());
    }

    @Test
    public void linksOpenTheWebPages() {
        login.findViewById(R.id.forgot_password).performClick();
        assertEquals(App.FORGOT_PWD_PAGE, nextPage());
        login.findViewById(R.id.register).performClick();
        assertEquals(App.REGISTRATION_PAGE, nextPage());
    }

    /**
     * getNextStartedActivity removes each intent as it reads it, so successive calls match the
     * taps in order; the URL travels in the "key_url" extra.
     */
    private String nextPage() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("key_url");
    }

    private void type(String username, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
    }
}
