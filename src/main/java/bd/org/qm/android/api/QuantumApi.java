/*
 * Routes the app's HTTP calls through a Retrofit interface and an OkHttp interceptor. For a URL
 * that has a bundled JSON asset, the interceptor serves a disk copy younger than two days;
 * otherwise it fetches from the server and stores the body, and it falls back to the asset when
 * the fetch fails. The asset names and the disk copies are both keyed by the MD5 of the full URL
 * plus .json, so query parameters count. initCaches must run before the first request, because the
 * interceptor reads the static asset manager and cache directory that it sets. URLs with no
 * matching asset go straight to the network.
 */
package bd.org.qm.android.api;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.format.DateUtils;
import android.util.Log;

import bd.org.qm.android.etc.AeSimpleHash;
import bd.org.qm.android.models.AppBannerResponse;
import bd.org.qm.android.models.FeedbackRequest;
import bd.org.qm.android.models.FeedbackResponse;
import bd.org.qm.android.models.QuantumAddress;
import bd.org.qm.android.models.WebResponse;

import com.google.gson.annotations.SerializedName;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@SuppressWarnings("unused")
public class QuantumApi extends AbstractApi {
    private static final String TAG = "QuantumApi";

    /**
     * Set lazily by getInstance; the static getPipe reaches the shared object through it.
     */
    static QuantumApi instance;

    // bundled fallback responses shipped in the assets
    private static AssetManager assetManager;
    // our app cache dir
    private static File cacheDir;
    // max days allowed to keep a cached response
    private static final int MAX_CACHE_DAY = 2;

    /**
     * The whole URL string is hashed, so the same path with a different limit or language gets a
     * different file name.
     */
    private static String buildFileName(String url) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        return AeSimpleHash.MD5(url) + ".json";
    }

    /**
     * Returns a 200 response built from the asset under cached_addresses whose name matches the
     * hashed URL, or null when there is none.
     */
    private static Response getFromAssets(Request req) throws IOException, NoSuchAlgorithmException {
        // if an asset for this req exists, send it
        String[] assets = assetManager.list("cached_addresses");
        List<String> fileNames = Arrays.asList(assets);
        String fileName = buildFileName(req.url().toString());

        if (fileNames.contains(fileName)) {
            InputStream is = assetManager.open("cached_addresses/" + fileName);
            // available() is taken as the whole asset size, and the bytes are decoded with the
            // platform's default charset.
            int size = is.available();

            byte[] buffer = new byte[size];
            new DataInputStream(is).readFully(buffer);
            is.close();
            String str = new String(buffer);

            ResponseBody body = ResponseBody.create(MediaType.get("application/json"), str);
            Log.e(TAG, "from assets: " + req.url().toString());
            return new Response.Builder()
                    .request(req).protocol(Protocol.HTTP_1_1).message("OK")
                    .code(200).body(body).build();
        }
        return null;
    }

    /**
     * Returns the file's text with a newline after every line, the last one included. On an I/O
     * error it returns whatever was read before the error, which is empty if the file could not be
     * opened.
     */
    public static String readFile(File file) {
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        BufferedReader in;
        try {
            in = new BufferedReader(new FileReader(file));
            while ((line = in.readLine()) != null) stringBuilder.append(line).append('\n');
            in.close();
        } catch (IOException ignored) { }
        return stringBuilder.toString();
    }

    @Override
    public Interceptor getCustomInterceptor() {
        // The asset check runs first because it decides everything else: only URLs that ship with
        // an asset are cached on disk or given a fallback.
        return chain -> {
            try {
                Request request = chain.request();
                String url = request.url().toString();
                Response assetResponse = getFromAssets(request);

                if (assetResponse != null) {
                    String fileName = buildFileName(url);
                    File respFile = new File(cacheDir, fileName);

                    // from cache
                    if (respFile.exists() && (respFile.lastModified() + (DateUtils.DAY_IN_MILLIS * MAX_CACHE_DAY) > System.currentTimeMillis())) {
                        ResponseBody body = ResponseBody.create(MediaType.get("application/json"), readFile(respFile));
                        Log.e(TAG, "from cache: " + url);
                        return new Response.Builder()
                                .request(request).protocol(Protocol.HTTP_1_1).message("OK")
                                .code(200).body(body).build();
                    }

                    // from server
                    CompoundResponse response = execute(chain, request);
                    // On success the body is written to the cache file and control falls through
                    // to chain.proceed below, so the response returned comes from a second call.
                    // On failure, an HTTP error status included, the bundled asset is returned instead.
                    if (response.successful) {
                        if (respFile.exists()) respFile.delete();

                        // The body is read whole first, so a dropped connection leaves no file.
                        byte[] bytes = response.response.body().bytes();
                        FileOutputStream fileOutputStream = new FileOutputStream(respFile);
                        try {
                            fileOutputStream.write(bytes);
                            fileOutputStream.flush();
                        } catch (IOException e) {
                            // A failed write deletes the partial file so the freshness check
                            // cannot later serve truncated JSON, then the IOException propagates
                            // out of the interceptor.
                            respFile.delete();
                            throw e;
                        } finally {
                            fileOutputStream.close();
                        }
                        Log.e(TAG, "writing to cache: " + url);
                    } else if (assetResponse != null)
                        return assetResponse;
                }
            } catch (NoSuchAlgorithmException ignored) {
            }
            // Reached when there is no asset, when a server fetch succeeded and was cached, or
            // when hashing threw NoSuchAlgorithmException; the original request is sent on
            // unchanged.
            return chain.proceed(chain.request());
        };
    }

    /**
     * Never throws. Any exception from proceed, UnknownHostException when offline included, leaves
     * response null and successful false. An HTTP error status also gives false, its response closed.
     */
    private static CompoundResponse execute(Interceptor.Chain chain, Request req) {
        CompoundResponse cResponse = new CompoundResponse();
        try {
            cResponse.response = chain.proceed(req);
            cResponse.successful = cResponse.response.isSuccessful();
            // An error response is closed here because the caller then returns the asset and never
            // reads this body.
            if (!cResponse.successful) cResponse.response.close();
        } catch (Exception e) {
            if (e instanceof UnknownHostException)
                Log.e(TAG, e.getMessage() + "");
            else e.printStackTrace();

            cResponse.successful = false;
        }
        return cResponse;
    }

    /**
     * Creates the shared object on the first call and returns that same object afterwards.
     */
    public static QuantumApi getInstance() {
        if (instance == null) instance = new QuantumApi();
        return instance;
    }

    @Override
    public String getRootUrl() {
        // Base for the leading-slash paths in QuantumPipe, which Retrofit resolves against this
        // host's root.
        return "https://app.example";
    }

    /**
     * Each call asks the base class for its Retrofit instance and builds a new QuantumPipe proxy
     * from it.
     */
    public static QuantumPipe getPipe() {
        return getInstance().getRetrofitInstance().create(QuantumPipe.class);
    }

    public static void initCaches(Context context) {
        // Repeat calls return here, so the files dir and assets from the first context stay in
        // use.
        if (cacheDir != null) return;

        cacheDir = new File(context.getFilesDir(), "http-cache");
        if (!cacheDir.exists()) cacheDir.mkdir();

        assetManager = context.getAssets();
    }

    /**
     * Request body for latest contents; Gson writes the node type list under the key
     * all_node_type.
     */
    public static class LatestContentRequest {
        @SerializedName("all_node_type")
        private List<String> targetNodes;

        public LatestContentRequest() {
        }

        public LatestContentRequest(List<String> targetNodes) {
            this.targetNodes = targetNodes;
        }

        public List<String> getTargetNodes() {
            return targetNodes;
        }

        public void setTargetNodes(List<String> targetNodes) {
            this.targetNodes = targetNodes;
        }
    }

    /**
     * Reply of the contacts endpoint; Gson fills data from the JSON key of the same name.
     */
    public static class ContactListResponse {
        private List<QuantumAddress> data ;

        public ContactListResponse() {
        }

        public ContactListResponse(List<QuantumAddress> data) {
            this.data = data;
        }

        public void setData(List<QuantumAddress> data) {
            this.data = data;
        }

        public List<QuantumAddress> getData() {
            return data;
        }
    }


    public interface QuantumPipe {
        /**
         * node-language is fixed to bn while limit comes from the argument, so a limit of 10 adds
         * limit=10 to the query.
         */
        @POST("/api/v5/latest-contents?node-language=bn")
        Call<WebResponse> getLatestContents(@Body LatestContentRequest request, @Query("limit") int limit);

        @GET("/api/v5/homepage-get-site-variable?site-language=bn&var-name=qm-app-banner")
        Call<AppBannerResponse> getHomepageBanner();

        @POST("/api/v5/submit-feedback")
        Call<FeedbackResponse> sendFeedback(@Body FeedbackRequest feedback);

        /**
         * The Lang value is sent by its constant name, so Lang.en becomes node-language=en next to
         * the fixed limit of 500.
         */
        @GET("/api/v5/all-find-us?limit=500")
        Call<ContactListResponse> getContacts(@Query("node-language") Lang lang);
    }

    /**
     * Arrays.asList gives a fixed-size list, so adding to the list returned by getTargetNodes
     * throws UnsupportedOperationException.
     */
    public static LatestContentRequest createDefault() {
        List<String> defaultNodes = Arrays.asList(
                "article",
                "quantapedia",
                "video",
                "sirat",
                "obituary",
                "question",
                "story",
                "media",
                "feelings",
                "news",
                "story",
                "publication",
                "speech"
        );
        return new LatestContentRequest(defaultNodes);
    }

    /**
     * Wraps one node type in an immutable one-element list.
     */
    public static LatestContentRequest createSingle(String node) {
        return new LatestContentRequest(Collections.singletonList(node));
    }

    /**
     * Result of execute. successful is false when proceed threw, and then response is null, or when
     * the status was not 2xx.
     */
    static class CompoundResponse {
        Response response;
        boolean successful = true;
    }

    /**
     * Constant names are sent as query values, so renaming a constant changes what the server
     * receives.
     */
    public enum Lang {
        en, bn
    }
}
