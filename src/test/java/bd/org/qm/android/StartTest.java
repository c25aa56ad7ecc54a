/*
 * Walks the app's start-up as a user would under Robolectric. The package's launch intent must
 * name LauncherActivity, which routes to the login screen and finishes. Choosing guest there sets
 * the user type and sends control back through the launcher to the home grid. The grid must then
 * show the name of every app listed in the bundled apps.json asset.
 */
package bd.org.qm.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import bd.org.qm.android.ui.activities.LauncherActivity;
import bd.org.qm.android.ui.activities.LoginActivity;
import bd.org.qm.android.ui.activities.StaticAppsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensLoginThenGuestGetsTheHomeGrid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());

        // setup() runs the activity through creation and resume; the launcher only routes, so it
        // must already be finishing by then.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        assertTrue(launcher.isFinishing());
        LoginActivity login = Screens.follow(LoginActivity.class);

        login.findViewById(R.id.guest).performClick();
        assertEquals(App.UserType.GUEST, App.getUserType());
        // After the guest choice, LauncherActivity routes to the grid this time instead of the
        // login screen.
        Screens.follow(LauncherActivity.class);
        StaticAppsActivity home = Screens.follow(StaticAppsActivity.class);

        String shown = Screens.texts(home.findViewById(R.id.recyclerView));
        org.json.JSONArray apps = new org.json.JSONArray(Screens.asset("apps.json"));
        for (int i = 0; i < apps.length(); i++) {
            // Passing shown as the message prints every text on the grid when a name is missing.
            assertTrue(shown, shown.contains(apps.getJSONObject(i).getString("name")));
        }
    }
}
