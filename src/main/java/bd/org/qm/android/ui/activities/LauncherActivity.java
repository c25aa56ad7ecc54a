package bd.org.qm.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import bd.org.qm.android.App;

/**
 * The start screen, with no layout of its own. Until the user signs in or chooses to continue as
 * a guest it opens the login screen, afterwards the home grid.
 */
public class LauncherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (App.getUserType() == App.UserType.UNDEFINED) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, StaticAppsActivity.class));
        }
        finish();
    }
}
