/*
 * Signs a user in with username and password through ProfileApi, or lets them continue as a guest,
 * then hands off to LauncherActivity in a cleared task. Field checks run before any request is
 * sent. While a request runs, setBusy shows the spinner and disables both buttons. On success
 * onLoggedIn stores tokens, credentials and user type in App before fetching the profile. On a
 * refusal or network failure the message goes to errorText and the buttons work again.
 */
package bd.org.qm.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import bd.org.qm.android.App;
import bd.org.qm.android.R;
import bd.org.qm.android.api.ProfileApi;
import bd.org.qm.android.api.dto.LoginRequest;
import bd.org.qm.android.api.dto.LoginResponse;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Native sign-in. A successful login stores the tokens and credentials, fetches the profile and
 * restarts at LauncherActivity. A refused login keeps the user here with the server's reason.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText username;
    private EditText password;
    private Button login;
    private Button guest;
    private ProgressBar progress;
    private TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login);
        guest = findViewById(R.id.guest);
        progress = findViewById(R.id.progress);
        errorText = findViewById(R.id.error_text);

        login.setOnClickListener(v -> attemptLogin());

        guest.setOnClickListener(v -> {
            // Guest mode is recorded before the restart, so LauncherActivity no longer sees
            // UNDEFINED and skips this screen.
            App.setUserType(App.UserType.GUEST);
            openLauncher();
        });

        findViewById(R.id.forgot_password).setOnClickListener(v -> WebBrowserActivity.open(this, App.FORGOT_PWD_PAGE));
        findViewById(R.id.register).setOnClickListener(v -> WebBrowserActivity.open(this, App.REGISTRATION_PAGE));
    }

    /**
     * The username is trimmed, the password sent as typed. An empty field gets an error and
     * nothing is sent.
     */
    private void attemptLogin() {
        // Errors from an earlier attempt are cleared first, so only the current attempt's problem
        // shows.
        username.setError(null);
        password.setError(null);
        errorText.setVisibility(View.GONE);

        String user = username.getText().toString().trim();
        String pass = password.getText().toString();

        // Checks stop at the first empty field. A password of only spaces passes, since only the
        // username is trimmed.
        if (TextUtils.isEmpty(user)) {
            username.setError(getString(R.string.login_error_field_required));
            username.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(pass)) {
            password.setError(getString(R.string.login_error_field_required));
            password.requestFocus();
            return;
        }

        LoginRequest request = new LoginRequest(user, pass);
        // With the buttons disabled, a second tap cannot send a parallel login while this one is
        // pending.
        setBusy(true);

        ProfileApi.getPipe().login(request).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // A 2xx reply with no body counts as a failure and goes through readError like an
                // HTTP error.
                if (response.isSuccessful() && response.body() != null) {
                    // The spinner stays up on success until openLauncher finishes the activity.
                    onLoggedIn(request, response.body());
                } else {
                    setBusy(false);
                    showError(readError(response));
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                setBusy(false);
                // Some throwables have no message, so toString at least shows the exception class.
                showError(t.getMessage() != null ? t.getMessage() : t.toString());
            }
        });
    }

    private void onLoggedIn(LoginRequest request, LoginResponse loginResponse) {
        App.setLastLoginResponse(loginResponse);
        App.setAccessToken(loginResponse.getAccessToken(), loginResponse.getExpiresIn());
        App.setRefreshToken(loginResponse.getRefreshToken());
        App.setUsername(request.getUsername());
        App.saveCredentials(request);
        // NORMAL is what makes LauncherActivity skip this screen from now on.
        App.setUserType(App.UserType.NORMAL);

        // The user counts as logged in from here; a failed profile fetch only costs the cached
        // profile.
        ProfileApi.getProfile((currentUserResponse, failure) -> {
            if (failure == null) {
                // The fetched profile is cached only on success; openLauncher runs in both cases.
                App.setCurrentProfile(currentUserResponse.getProfile());
            } else {
                Toast.makeText(this, getString(R.string.login_error_profile, failure.getMessage()), Toast.LENGTH_LONG).show();
            }
            openLauncher();
        });
    }

    /**
     * The "error" text of the JSON error body, else the HTTP status message, else the code.
     */
    private String readError(Response<?> response) {
        try {
            if (response.errorBody() != null) {
                // An error body can be read only once. A body that is not a JSON object throws
                // here and falls through to the status text.
                JsonElement error = JsonParser.parseString(response.errorBody().string())
                        .getAsJsonObject().get("error");
                // For example {"error":"Wrong password"} yields "Wrong password", while a null or
                // missing key falls through.
                if (error != null && !error.isJsonNull()) return error.getAsString();
            }
        } catch (Exception ignored) {
        }
        if (!TextUtils.isEmpty(response.message())) return response.message();
        // With no usable body and an empty status message, a 401 reply shows "HTTP 401".
        return "HTTP " + response.code();
    }

    private void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    private void setBusy(boolean busy) {
        progress.setVisibility(busy ? View.VISIBLE : View.GONE);
        login.setEnabled(!busy);
        guest.setEnabled(!busy);
    }

    /**
     * Clears the task, so Back from the home grid does not return to a screen from before the
     * choice.
     */
    private void openLauncher() {
        Intent intent = new Intent(this, LauncherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
