/*
 * Tests the offline fallback of QuantumApi's contacts request. When the server cannot be reached
 * or answers with an error status, the app's interceptor answers from a cache file under
 * http-cache if that file is fresh enough, otherwise from the bundled asset. A successful answer
 * from the app's real root is written to that cache file. Each test starts with the Backend
 * running, and Roots.point(null) sends the APIs back to their own root, which cannot be reached
 * here.
 */
package bd.org.qm.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.text.format.DateUtils;

import bd.org.qm.android.Screens;
import bd.org.qm.stubs.Backend;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The bundled asset cached_addresses/a2be65b0….json answers https://app.example/api/v5/all-find-us?limit=500&node-language=en. */
@RunWith(RobolectricTestRunner.class)
public class QuantumApiCacheTest {

    /**
     * The cache file the interceptor reads and writes for the contacts request, in the http-cache
     * folder under the app's files dir.
     */
    private final File cached = new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "http-cache"),
            "a2be65b00a5475b4c6010607b262e613.json");

    @Before
    public void start() throws Exception {
        // Each test begins with the Backend set up; tests that need the app's own root then clear
        // the override with Roots.point(null).
        Screens.backend();
    }

    @Test
    public void serverUnreachableAnswersFromAFreshCacheFileElseFromTheAsset() throws Exception {
        Roots.point(null);
        assertEquals("Central Office", firstOffice(QuantumApi.getPipe()));

        Files.writeString(cached.toPath(), "{\"data\":[{\"nod_title\":\"Cached Office\"}]}");
        // At 47 hours old the file still answers, and at 49 hours it is passed over for the asset,
        // so the freshness limit lies between the two.
        cached.setLastModified(System.currentTimeMillis() - 47 * DateUtils.HOUR_IN_MILLIS);
        assertEquals("Cached Office", firstOffice(QuantumApi.getPipe()));
        cached.setLastModified(System.currentTimeMillis() - 49 * DateUtils.HOUR_IN_MILLIS);
        assertEquals("Central Office", firstOffice(QuantumApi.getPipe()));

        try {
            // getLatestContents has no asset, so with the root unreachable the lookup failure
            // reaches the caller instead of being replaced.
            QuantumApi.getPipe().getLatestContents(QuantumApi.createDefault(), 10).execute();
            fail("a URL without an asset was not sent to the network");
        } catch (UnknownHostException expected) {
        }
    }

    @Test
    public void reachableServerIsFetchedAndWrittenToTheCacheWhichThenAnswersOffline() throws Exception {
        Backend backend = Screens.backend();
        assertEquals("Dhaka Centre", firstOffice(QuantumApi.getPipe()));
        // Answers from the Backend's root leave the cache folder empty; only requests to the app's
        // real root are cached.
        assertEquals(0, cached.getParentFile().list().length);

        // The real root, its requests carried to the stand-in after the app's interceptor has run.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(QuantumApi.getInstance().getCustomInterceptor())
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder()
                        .scheme("http").host("127.0.0.1").port(backend.getPort()).build()).build()))
                .build();
        // The app's interceptor sees the real root URL and caches the response, while the next
        // interceptor only redirects the request to the Backend.
        assertEquals("Dhaka Centre", firstOffice(realRoot(client)));
        assertTrue(cached.exists());
        assertTrue(Files.readString(cached.toPath()).contains("Dhaka Centre"));

        Roots.point(null);
        assertEquals("Dhaka Centre", firstOffice(QuantumApi.getPipe()));
        // Offline, the fresh file just written answers, and the asset's content is never copied
        // into it.
        assertFalse(Files.readString(cached.toPath()).contains("Central Office"));
    }

    @Test
    public void anHttpErrorStatusIsAnsweredByTheAssetAndNotCached() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(QuantumApi.getInstance().getCustomInterceptor())
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(500).message("Server Error").body(ResponseBody.create(MediaType.get("text/plain"), "down")).build())
                .build();
        // A 500 status is treated like an unreachable server: the asset answers and nothing is
        // written.
        assertEquals("Central Office", firstOffice(realRoot(client)));
        assertFalse(cached.exists());
    }

    /** The pipe at the app's real root, its requests going through the client. */
    private static QuantumApi.QuantumPipe realRoot(OkHttpClient client) {
        // Uses the app's root URL with a client the test supplies, so the test chooses what lies
        // behind the app's interceptor.
        return new Retrofit.Builder().baseUrl(QuantumApi.getInstance().getRootUrl())
                .client(client).addConverterFactory(GsonConverterFactory.create()).build()
                .create(QuantumApi.QuantumPipe.class);
    }

    private static String firstOffice(QuantumApi.QuantumPipe pipe) throws IOException {
        // Reads the title of the first entry in the English contacts list; a null body would throw
        // here.
        return pipe.getContacts(QuantumApi.Lang.en).execute().body().getData().get(0).getTitle();
    }
}
