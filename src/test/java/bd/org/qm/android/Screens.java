package bd.org.qm.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import bd.org.qm.android.api.Roots;
import bd.org.qm.android.ui.activities.LauncherActivity;
import bd.org.qm.android.ui.activities.LoginActivity;
import bd.org.qm.android.ui.activities.StaticAppsActivity;
import bd.org.qm.stubs.Backend;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: follows the screens the app opens and reads what they show. */
public final class Screens {

    private Screens() {
    }

    private static Backend backend;

    /** The backend stand-in, started once, with every API pointed at it. */
    public static Backend backend() throws Exception {
        if (backend == null) backend = new Backend(0);
        Roots.point(backend.getRootUrl());
        return backend;
    }

    /** Opens the activity the app started last, which must be of the given class. */
    public static <T extends Activity> T follow(Class<T> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * Signs in as a user does, from the start through LoginActivity, against the backend stand-in,
     * and returns the home grid it ends on.
     */
    public static StaticAppsActivity signIn(String username, String password) throws Exception {
        backend();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        LoginActivity login = follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
        follow(LauncherActivity.class);
        return follow(StaticAppsActivity.class);
    }

    /** Runs the main looper until the condition holds, giving network replies up to 10 s. */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of every shown TextView under the view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    public static String asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
