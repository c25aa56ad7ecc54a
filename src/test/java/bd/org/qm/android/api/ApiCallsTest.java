/*
 * Calls the Retrofit pipes of EventApi, QuantumApi and ProfileApi synchronously against the
 * Backend that Screens.backend() starts, and checks what they parse. The second test logs in,
 * changes the profile and the cover image, and refreshes the token. It then reads the per-exchange
 * log files the app writes in its network cache folder. Each request and response must be
 * recorded, with tokens and the password masked, and the OkHttp logcat output is checked the same
 * way.
 */
package bd.org.qm.android.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bd.org.qm.android.App;
import bd.org.qm.android.Screens;
import bd.org.qm.android.api.dto.LoginRequest;
import bd.org.qm.android.api.dto.LoginResponse;
import bd.org.qm.android.api.dto.SimpleQuantumProfile;
import bd.org.qm.android.models.Announcement;
import bd.org.qm.android.models.QuantumEvent;
import bd.org.qm.stubs.Backend;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ApiCallsTest {

    @Test
    public void eventsAnnouncementsAndTheBannerArriveThroughTheirPipes() throws Exception {
        Screens.backend();
        // execute() runs the call on this thread, so the parsed list is ready for the checks that
        // follow.
        List<QuantumEvent> events = EventApi.getPipe().getAll().execute().body().getResults();
        assertEquals(3, events.size());
        assertEquals("সেমিনার 1", events.get(0).getTitle());
        assertEquals("ঢাকা", events.get(0).getPlace());
        assertEquals("2026-12-19", events.get(0).getStartDate());
        assertEquals("https://event.sample-foundation.example/schedule/detail/s1/e1", events.get(0).buildDetailUrl());

        List<Announcement> announcements = EventApi.getPipe().getAllAnnouncements().execute().body().getResults();
        assertEquals(2, announcements.size());
        assertEquals("ঘোষণা ১", announcements.get(0).getTitle());
        assertEquals("<p>শীতকালীন কর্মশালা</p>", announcements.get(0).getDescription());

        assertEquals("Welcome to the winter retreat", QuantumApi.getPipe().getHomepageBanner().execute().body().getData());
    }

    @Test
    public void profileUpdatesAreSavedAndEachExchangeIsLoggedWithCredentialsMasked() throws Exception {
        Backend backend = Screens.backend();
        ProfileApi.ProfilePipe pipe = ProfileApi.getPipe();
        // The access token from this login authorizes each later profile call as a Bearer header.
        LoginResponse login = pipe.login(new LoginRequest("karim", "karim-pass")).execute().body();
        String bearer = "Bearer " + login.getAccessToken();

        // Only the full name is set, so the update carries just that field, and getMe afterwards
        // shows it was stored.
        SimpleQuantumProfile changes = new SimpleQuantumProfile();
        changes.setFullName("Karim Hossain");
        assertTrue(pipe.updateUser(bearer, changes).execute().body().isSuccess());
        assertEquals("Karim Hossain", pipe.getMe(bearer).execute().body().getProfile().getFullName());

        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0, 1, 2, (byte) 0xFF, (byte) 0xD9};
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "karim.jpg",
                RequestBody.create(MediaType.get("image/jpeg"), jpeg));
        // The image travels as a multipart part named file, and the cover type tells the backend
        // where to keep it; the backend's copy must match byte for byte.
        assertEquals(200, pipe.updateImage(bearer, file, ProfileApi.IMAGE_TYPE_PROFILE_COVER).execute().code());
        assertArrayEquals(jpeg, backend.getImage("karim", "cover"));

        // The refresh is made so that its exchange is logged and can be checked below.
        pipe.getAccessToken(login.getRefreshToken()).execute();

        // Each exchange has its own file, holding the request line, headers and body followed by
        // the status and response body. Secrets in headers and JSON bodies appear only as the
        // mask.
        String update = log("-api-v6-current-user");
        assertTrue(update, update.startsWith("--> PUT "));
        assertTrue(update, update.contains("\"usr_fullname\":\"Karim Hossain\""));
        assertTrue(update, update.contains("Authorization: ██"));
        assertTrue(update, update.contains("<-- 200 "));
        assertTrue(update, update.contains("{\"success\":true}"));
        assertFalse(update, update.contains(login.getAccessToken()));
        String refresh = log("-api-v6-app-at-rt-rt");
        assertTrue(refresh, refresh.contains("RT: ██"));
        assertFalse(refresh, refresh.contains(login.getRefreshToken()));
        assertTrue(refresh, refresh.contains("\"at\":\"██\"") && refresh.contains("\"rt\":\"██\""));
        String signIn = log("-api-v6-app-login");
        assertTrue(signIn, signIn.contains("\"username\":\"karim\",\"password\":\"██\""));
        assertFalse(signIn, signIn.contains("karim-pass") || signIn.contains(login.getAccessToken()));
        // The logcat copy under the OkHttp tag is checked too: no line may hold the password or
        // the refresh token, and at least one line shows the masked password.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OkHttp")) {
            assertFalse(item.msg, item.msg.contains("karim-pass") || item.msg.contains(login.getRefreshToken()));
        }
        assertTrue(ShadowLog.getLogsForTag("OkHttp").stream().anyMatch(item -> item.msg.contains("\"password\":\"██\"")));
        assertTrue(log("-api-v6-upload-image-cover").contains("<-- 200 "));
    }

    /** The log file of the first exchange whose path gives the name ending. */
    private static String log(String ending) throws Exception {
        // Matching on the name ending picks the exchanges of one request path. A missing folder
        // makes listFiles return null and no match leaves the array empty; either one fails the
        // test.
        File[] files = App.getNetworkCacheDir().listFiles((dir, name) -> name.endsWith(ending));
        // Sorting by name makes the pick independent of listFiles order, which is unspecified.
        java.util.Arrays.sort(files);
        return Files.readString(files[0].toPath());
    }
}
