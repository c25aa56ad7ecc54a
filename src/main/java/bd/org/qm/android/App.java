/*
 * Application subclass that sets up shared services at process start and serves as a static store
 * for session and user state, all kept in one private SharedPreferences file. onCreate must run
 * first: it captures the application context that every static helper reads, so calling them
 * before the application is created fails with a null context. Login state, tokens, the profile,
 * saved credentials and the app list are stored as Gson JSON strings and read back by paired
 * get/set methods. Login status comes from the stored UserType, and getCurrentProfile returns
 * nothing unless that type marks a logged-in user.
 */
package bd.org.qm.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import bd.org.qm.android.api.QuantumApi;
import bd.org.qm.android.api.dto.LoginRequest;
import bd.org.qm.android.api.dto.LoginResponse;
import bd.org.qm.android.api.dto.ProfileVerificationRequest;
import bd.org.qm.android.api.dto.QuantumProfile;
import bd.org.qm.android.firebase.FMS;
import bd.org.qm.android.models.AccessTokenHolder;
import bd.org.qm.android.models.QuantumApp;
import bd.org.qm.android.notifications.PlacardCache;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class App extends MultiDexApplication {

    private static final String TAG = App.class.getSimpleName();

    public static final String LOGIN_URL = "https://profile.portal.example/login?source=android-app";
    public static final String FORGOT_PWD_PAGE = "https://profile.portal.example/forget-pass?source=android-app";
    public static final String REGISTRATION_PAGE = "https://profile.portal.example/register?source=android-app";

    /**
     * Holds the application context rather than an activity, so it lives for the whole process; it
     * is null until onCreate runs.
     */
    @SuppressLint("StaticFieldLeak")
    static Context appContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the calls below because those helpers receive it, and other static
        // methods here may run during their setup.
        appContext = getApplicationContext();

        Log.e(TAG, "onCreate()");
        FMS.startListening(appContext);
        QuantumApi.initCaches(appContext);
        PlacardCache.initInstance(appContext);

        // Bundled defaults make remote values readable before any fetch succeeds; the settings and
        // fetchAndActivate calls that follow are asynchronous and are not awaited here.
        FirebaseRemoteConfig.getInstance()
                .setDefaultsAsync(R.xml.default_config);


        // A 3600-second minimum interval means fetchAndActivate reuses cached values if it is
        // called again within an hour.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600) // 1 hour interval (adjust as needed)
                .build();

        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(configSettings);

        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static File getNetworkCacheDir() {
        // Only builds the path to a "network-events" folder under the cache directory; creating it
        // is left to callers.
        return new File(getAppContext().getCacheDir(), "network-events");
    }


    public static void setUserType(UserType type) {
        // Stores the enum name; toString equals name because UserType does not override it, so
        // getUserType's valueOf can read it back.
        getPreferences().edit().putString(App.UserType.class.getSimpleName(), type.toString()).apply();
    }


    public static UserType getUserType() {
        // Falls back to UNDEFINED when nothing is stored; a stored string that is not a constant
        // name makes valueOf throw IllegalArgumentException.
        return UserType.valueOf(
                getPreferences().getString(
                        App.UserType.class.getSimpleName(),
                        App.UserType.UNDEFINED.name())
        );
    }


    public static void logout() {

        // Only the user type and the login response are reset; tokens, the username and the
        // profile stay stored, though getCurrentProfile returns null once the type is UNDEFINED.
        setUserType(App.UserType.UNDEFINED);

        // remove json property with no data
        getPreferences().edit().putString("LoginResponse", "").apply();

    }


    public static boolean currentUserHasDebugAccess() {

        LoginResponse loginResponse = getLastLoginResponse();

        // With no saved login, for example after logout, debug access is denied.
        if (loginResponse == null) return false;

        return loginResponse.hasDebugPermission();
    }


    public static LoginResponse getLastLoginResponse() {
        Gson gson = new Gson();
        String lastToken = getPreferences().getString("LoginResponse", "");
        // The empty string written by logout is read here as "no login response", so callers get
        // null rather than a parse result.
        if (StringUtils.isEmpty(lastToken)) return null;
        return gson.fromJson(lastToken, LoginResponse.class);
    }


    public static void setLastLoginResponse(LoginResponse loginResponse) {

        Gson gson = new Gson();
        String json = gson.toJson(loginResponse);

        getPreferences().edit().putString("LoginResponse", json).apply();

    }

    public static String getUserProfileImageUrl() {
        // Built from the stored username; with none saved the path ends in "/profile/.jpg".
        return String.format("https://files.portal.example/crop/400/400/media/image/profile/%s.jpg", getUsername());
    }

    public static String getUserCoverImageUrl() {
        return String.format("https://files.portal.example/crop/1200/400/media/image/profile/%s_cover.jpg", getUsername());
    }

    public static QuantumProfile getCurrentProfile() {

        if (hasLoggedInUser()) {

            Gson gson = new Gson();
            String json = getPreferences().getString(
                    "QuantumProfile",
                    "{}"
            );

            // If no profile was ever saved, "{}" parses into a QuantumProfile with default field
            // values, not null.
            return gson.fromJson(json, QuantumProfile.class);

        } else {
            return null;
        }

    }

    public static void setCurrentProfile(QuantumProfile profile) {

        Gson gson = new Gson();
        String json = gson.toJson(profile);

        getPreferences().edit().putString(
                "QuantumProfile",
                json
        ).apply();
    }

    public static boolean hasLoggedInUser() {
        UserType userType = getUserType();
        // GUEST and UNDEFINED both count as not logged in.
        return (userType == UserType.NORMAL || userType == UserType.QMIS);
    }

    public static String getUsername() {
        return getPreferences().getString("username", "");
    }

    public static void setUsername(String username) {
        getPreferences().edit().putString("username", username).apply();
    }


    /*
        the token counts as valid until 19 seconds before it expires,
        so a new one is requested a little ahead of time
     */
    public static boolean isAccessTokenValid() {

        AccessTokenHolder accessTokenHolder = getAccessToken();

        if (accessTokenHolder == null) return false;

        long receivedAt = accessTokenHolder.getReceivedAt();

        long seconds = accessTokenHolder.getExpiresIn();

        // The subtraction and addition net to 19000 ms; with expiresIn of 3600 the token counts as
        // valid for 3,581,000 ms after receivedAt.
        long validPeriod = (seconds * 1000) - (20 * 1000) + 1000;

        // Valid while now is earlier than receivedAt plus validPeriod; the check uses the device
        // clock, the same clock setAccessToken recorded.
        return (receivedAt > (System.currentTimeMillis() - validPeriod));
    }

    public static void logTokenValidity() {

        AccessTokenHolder accessTokenHolder = getAccessToken();

        if (accessTokenHolder == null) {

            Log.e(TAG, "no access token holder found");

        } else {

            long receivedAt = accessTokenHolder.getReceivedAt();

            long seconds = accessTokenHolder.getExpiresIn();

            long validPeriod = (seconds * 1000) - 19000;

            // Uses the same 19-second margin as isAccessTokenValid, so a positive difference is
            // the number of milliseconds the token still counts as valid and a negative one means
            // it has lapsed.
            long difference = receivedAt - (System.currentTimeMillis() - validPeriod);

            Log.e(TAG, String.format("Token Retrieve Millis: %d, Difference: %d", receivedAt, difference));

        }


    }

    public static AccessTokenHolder getAccessToken() {
        // Keyed by the fully qualified class name; a missing key returns null, so the holder is
        // null only when no token was ever saved.
        String json =
                getPreferences().getString(AccessTokenHolder.class.getName(), null);

        if (json != null) {

            Gson gson = new Gson();
            return gson.fromJson(json, AccessTokenHolder.class);

        } else {
            return null;
        }

    }


    public static void setAccessToken(String accessToken, int expiresInSeconds) {

        AccessTokenHolder accessTokenHolder = new AccessTokenHolder();

        accessTokenHolder.setToken(accessToken);
        // The receipt time is recorded here, not taken from the server, so validity is measured
        // from when this method runs.
        accessTokenHolder.setReceivedAt(System.currentTimeMillis());
        accessTokenHolder.setExpiresIn(expiresInSeconds);

        Gson gson = new Gson();
        String json = gson.toJson(accessTokenHolder);

        getPreferences().edit().putString(AccessTokenHolder.class.getName(), json).apply();
    }


    public static String getRefreshToken() {
        return getPreferences().getString("refresh_token", "");
    }

    public static void setRefreshToken(String refreshToken) {
        getPreferences().edit().putString("refresh_token", refreshToken).apply();
    }

    public static List<QuantumApp> getApplications() {

        // A list saved by saveApplicationOrder takes precedence over the bundled asset list.
        String json = getPreferences().getString(
                "applications",
                getDefaultApplicationsText()
        );

        // An anonymous TypeToken subclass keeps the generic element type so Gson builds QuantumApp
        // objects and not untyped maps.
        Type type = new TypeToken<ArrayList<QuantumApp>>() {
        }.getType();

        Gson gson = new Gson();

        return gson.fromJson(json, type);
    }


    public static void saveApplicationOrder(List<QuantumApp> apps) {

        Gson gson = new Gson();

        String json = gson.toJson(apps);

        getPreferences().edit().putString("applications", json).apply();

    }


    public static void saveCredentials(LoginRequest credentials) {

        Gson gson = new Gson();
        String json = gson.toJson(credentials);

        // The request is stored as JSON under its class name, and getSavedCredentials reads the
        // same key.
        getPreferences().edit().putString(LoginRequest.class.getName(), json).apply();

    }


    public static LoginRequest getSavedCredentials() {
        String json = getPreferences().getString(LoginRequest.class.getName(), null);

        if (json != null) {

            Gson gson = new Gson();
            return gson.fromJson(json, LoginRequest.class);

        } else {
            return null;
        }
    }


    public static void setVerificationRequest(ProfileVerificationRequest verificationRequest) {

        Gson gson = new Gson();
        String json = gson.toJson(verificationRequest);

        // Stored under its class name so getVerificationRequest can return null when none has been
        // saved.
        getPreferences().edit().putString(ProfileVerificationRequest.class.getName(), json).apply();
    }


    public static ProfileVerificationRequest getVerificationRequest() {

        String json = getPreferences().getString(ProfileVerificationRequest.class.getName(), null);

        if (json != null) {

            Gson gson = new Gson();
            return gson.fromJson(json, ProfileVerificationRequest.class);

        } else {

            return null;
        }

    }


    private static String getDefaultApplicationsText() {

        String json;

        try {

            InputStream is = appContext.getAssets().open("apps.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer);

        } catch (IOException ex) {
            // On a read failure an empty JSON array is returned, so getApplications yields an
            // empty list instead of failing.
            return "[]";
        }

        return json;
    }


    public static SharedPreferences getPreferences() {
        // Every stored value in this class lives in this one private preferences file; apply()
        // makes edits visible in memory at once and writes them to disk in the background.
        return appContext.getSharedPreferences("name", Context.MODE_PRIVATE);
    }


    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean connected = false;

        // With no connectivity service or no active network, the result stays false.
        if (cm != null) {

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            connected = (activeNetwork != null && activeNetwork.isConnected());
        }

        return connected;
    }

    public static boolean isNonNull(String input) {

        // Returns true for null or empty input, and otherwise only when the text is "null" in any
        // letter case, as sent by some JSON fields.
        if (TextUtils.isEmpty(input)) return true;

        return "null".equalsIgnoreCase(input);
    }

    /**
     * The constant names are what setUserType persists, so renaming one would break getUserType's
     * lookup of values already stored.
     */
    public enum UserType {
        GUEST, NORMAL, QMIS, UNDEFINED
    }

}
