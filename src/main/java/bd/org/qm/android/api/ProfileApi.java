/*
 * Talks to the profile host for login, token refresh, user data, verification status, donations,
 * image uploads and phone updates. Its interceptor writes a transcript of each exchange to a new
 * file in the app's network cache directory, hiding credential headers and JSON secrets. The
 * authenticated helpers first call getToken, which either reuses a still-valid stored access token
 * or fetches a new one with the refresh token, acknowledges it and stores both tokens. The helpers
 * then send a Bearer header and map the server's answer into a listener call that carries either a
 * result or a failure.
 */
package bd.org.qm.android.api;

import android.util.Log;

import bd.org.qm.android.App;
import bd.org.qm.android.api.dto.CurrentUserResponse;
import bd.org.qm.android.api.dto.DonationListResponse;
import bd.org.qm.android.api.dto.LoginRequest;
import bd.org.qm.android.api.dto.LoginResponse;
import bd.org.qm.android.api.dto.OtpConfirmRequest;
import bd.org.qm.android.api.dto.OtpConfirmResponse;
import bd.org.qm.android.api.dto.PhoneUpdateRequest;
import bd.org.qm.android.api.dto.PhoneUpdateResponse;
import bd.org.qm.android.api.dto.ProfileUpdateResponse;
import bd.org.qm.android.api.dto.ProfileVerificationRequest;
import bd.org.qm.android.api.dto.ProfileVerificationResponse;
import bd.org.qm.android.api.dto.ProfileVerificationStatus;
import bd.org.qm.android.api.dto.SimpleQuantumProfile;
import bd.org.qm.android.api.dto.TokenAcknowledgedResponse;
import bd.org.qm.android.api.dto.TokenUpdateResponse;
import bd.org.qm.android.api.dto.VerificationStatusResponse;

import com.google.gson.JsonObject;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class ProfileApi extends AbstractApi {

    /**
     * Lazily set by getInstance and then shared by every getPipe call.
     */
    static ProfileApi instance;
    private static final String TAG = "ProfileApi";
    /**
     * Both image-type constants are meant for the {type} path segment of updateImage.
     */
    public static final String IMAGE_TYPE_PROFILE_IMAGE = "profile";
    public static final String IMAGE_TYPE_PROFILE_COVER = "cover";

    /**
     * NOT_FOUND comes from an HTTP 404; UNKNOWN covers any status string other than the three
     * known ones.
     */
    public enum VERIFICATION_TYPE {
        NOT_FOUND,
        PENDING,
        APPROVED,
        REJECTED,
        UNKNOWN
    }

    public static class VerificationResult {
        private ProfileVerificationStatus profileVerificationStatus;
        private VERIFICATION_TYPE type;

        public VERIFICATION_TYPE getType() {
            return type;
        }

        public void setType(VERIFICATION_TYPE type) {
            this.type = type;
        }

        public ProfileVerificationStatus getProfileVerificationStatus() {
            return profileVerificationStatus;
        }

        public void setProfileVerificationStatus(ProfileVerificationStatus profileVerificationStatus) {
            this.profileVerificationStatus = profileVerificationStatus;
        }

        /**
         * Carries no status object, so getProfileVerificationStatus returns null for this result.
         */
        static VerificationResult notFound() {
            VerificationResult verificationResult = new VerificationResult();
            verificationResult.setType(VERIFICATION_TYPE.NOT_FOUND);
            return verificationResult;
        }

        /**
         * The response must carry a status object. Its status string is matched exactly, so
         * "Pending" or a null status maps to UNKNOWN.
         */
        static VerificationResult from(VerificationStatusResponse verificationStatusResponse) {
            VerificationResult verificationResult = new VerificationResult();
            verificationResult.setProfileVerificationStatus(verificationStatusResponse.getProfileVerificationStatus());
            String status = verificationStatusResponse.getProfileVerificationStatus().getStatus();
            if ("pending".equals(status)) {
                verificationResult.setType(VERIFICATION_TYPE.PENDING);
            } else if ("rejected".equals(status)) {
                verificationResult.setType(VERIFICATION_TYPE.REJECTED);
            } else if ("approved".equals(status)) {
                verificationResult.setType(VERIFICATION_TYPE.APPROVED);
            } else {
                verificationResult.setType(VERIFICATION_TYPE.UNKNOWN);
            }
            return verificationResult;
        }
    }

    public interface ProfilePipe {

        @POST("/api/v6/app/login")
        Call<LoginResponse> login(@Body LoginRequest loginRequest);

        /**
         * GET and POST share this path: the GET fetches new tokens and the POST acknowledges them,
         * and both send the refresh token in the RT header, which the logging masks.
         */
        @GET("/api/v6/app/at-rt/rt")
        Call<TokenUpdateResponse> getAccessToken(@Header("RT") String refreshToken);

        @POST("/api/v6/app/at-rt/rt")
        Call<TokenAcknowledgedResponse> acknowledgeTokenRetrieval(@Header("RT") String refreshToken);

        /**
         * The helpers pass "Bearer " followed by the access token here.
         */
        @GET("/api/v6/current-user")
        Call<CurrentUserResponse> getMe(@Header("Authorization") String token);

        @GET("/api/v6/profile-verification-status")
        Call<VerificationStatusResponse> getVerificationStatus(@Header("Authorization") String token);

        /**
         * Page size and page cursor are sent as the page-size and page-next query parameters.
         */
        @GET("/api/v6/user-donation-data")
        Call<DonationListResponse> getDonations(@Header("Authorization") String token, @Query("page-size") int pageSize, @Query("page-next") int pageNext);

        @POST("/api/v6/send-verification-request")
        Call<ProfileVerificationResponse> placeVerificationRequest(@Header("Authorization") String token, @Body ProfileVerificationRequest profileVerificationRequest);

        @PUT("/api/v6/current-user")
        Call<ProfileUpdateResponse> updateUser(@Header("Authorization") String token, @Body SimpleQuantumProfile bdProfile);

        /**
         * The response is left as a raw ResponseBody, with no Gson conversion.
         */
        @Multipart
        @POST("/api/v6/upload-image/{type}")
        Call<ResponseBody> updateImage(@Header("Authorization") String token, @Part MultipartBody.Part file, @Path("type") String type);

        @POST("/api/v6/update-phone-number")
        Call<PhoneUpdateResponse> updatePhoneNumber(@Header("Authorization") String token, @Body PhoneUpdateRequest phoneUpdateRequest);

        /**
         * Same path as updatePhoneNumber, but a PUT that confirms the one-time code.
         */
        @PUT("/api/v6/update-phone-number")
        Call<OtpConfirmResponse> confirmOtp(@Header("Authorization") String token, @Body OtpConfirmRequest otpConfirmRequest);
    }

    /**
     * Called once per instance during initOkHttp; the returned interceptor runs inside the base
     * logging interceptor for every request.
     */
    @Override
    public Interceptor getCustomInterceptor() {

        return new Interceptor() {
            private final Charset UTF8 = Charset.forName("UTF-8");

            @Override
            public Response intercept(Chain chain) throws IOException {

                final Request request = chain.request();
                // A path such as /api/v6/login becomes -api-v6-login.
                String name = request.url().uri().getPath().replace("/", "-");

                final Date date = Calendar.getInstance().getTime();
                // A new formatter is created per request because SimpleDateFormat cannot be shared
                // across threads. The file name is the millisecond timestamp with zone offset, a
                // hyphen, then the rewritten path, so a path starting with a slash gives a double
                // hyphen.
                final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSSZ", Locale.getDefault());
                final String fileName = String.format("%s-%s", dateFormat.format(date), name);

                final File dir = App.getNetworkCacheDir();
                // mkdir creates only the last directory level, and its result is not checked.
                if (!dir.exists()) {
                    dir.mkdir();
                }

                // Opened before anything is written. Each error branch below closes it before
                // rethrowing, so the file is not left open.
                OutputStream output = new FileOutputStream(new File(dir, fileName));

                RequestBody requestBody = request.body();
                boolean hasRequestBody = requestBody != null;

                Connection connection = chain.connection();
                // For an interceptor added with addInterceptor, OkHttp supplies no connection, so
                // this line records HTTP/1.1.
                Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
                String requestStartMessage = "--> " + request.method() + ' ' + request.url() + ' ' + protocol;
                if (hasRequestBody) {
                    // An unknown length is reported by OkHttp as -1 and shows here as "-1-byte
                    // body".
                    requestStartMessage += " (" + requestBody.contentLength() + "-byte body)";
                }
                write(output, requestStartMessage);

                if (hasRequestBody) {
                    if (requestBody.contentType() != null) {
                        write(output, "Content-Type: " + requestBody.contentType());
                    }
                    if (requestBody.contentLength() != -1) {
                        write(output, "Content-Length: " + requestBody.contentLength());
                    }
                }

                Headers headers = request.headers();
                for (int i = 0, count = headers.size(); i < count; i++) {
                    String headerName = headers.name(i);
                    // Skip headers from the request body as they are explicitly logged above.
                    if (!"Content-Type".equalsIgnoreCase(headerName) && !"Content-Length".equalsIgnoreCase(headerName)) {
                        // Authorization and RT values are replaced by the mask, matched without
                        // regard to case.
                        write(output, headerName + ": " + (isCredentialHeader(headerName) ? "██" : headers.value(i)));
                    }
                }

                if (!hasRequestBody) {
                    write(output, "--> END " + request.method());
                } else if (bodyEncoded(request.headers())) {
                    write(output, "--> END " + request.method() + " (encoded body omitted)");
                } else {
                    Buffer buffer = new Buffer();
                    try {
                        // Copies the body into a local buffer for logging, so the request passed
                        // to proceed below is not altered.
                        requestBody.writeTo(buffer);
                    } catch (IOException e) {
                        output.close();
                        throw e;
                    }

                    Charset charset = UTF8;
                    MediaType contentType = requestBody.contentType();
                    if (contentType != null) {
                        // Uses the charset named in the content type, falling back to UTF-8.
                        charset = contentType.charset(UTF8);
                    }

                    write(output, "");
                    if (isPlaintext(buffer)) {
                        // Text bodies are written after the same JSON masking used for the logcat
                        // lines.
                        write(output, maskCredentials(buffer.readString(charset)));
                        write(output, "--> END " + request.method()
                                + " (" + requestBody.contentLength() + "-byte body)");
                    } else {
                        write(output, "--> END " + request.method() + " (binary "
                                + requestBody.contentLength() + "-byte body omitted)");
                    }
                }

                // The timing covers proceed, which includes the rest of the chain and the network
                // exchange.
                long startNs = System.nanoTime();
                Response response;
                try {
                    response = chain.proceed(request);
                } catch (Exception e) {
                    write(output, "<-- HTTP FAILED: " + e);
                    output.flush();
                    output.close();
                    throw e;
                }
                long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

                ResponseBody responseBody = response.body();
                long contentLength = responseBody.contentLength();
                // An unknown length (-1) is shown as "unknown-length".
                String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
                write(output, "<-- " + response.code() + ' ' + response.message() + ' '
                        + response.request().url() + " (" + tookMs + "ms" + (", " + bodySize + " body") + ')');

                Headers responseHeaders = response.headers();
                for (int i = 0, count = responseHeaders.size(); i < count; i++) {
                    write(output, responseHeaders.name(i) + ": " + responseHeaders.value(i));
                }

                // hasBody judges from the request method and the status code whether a response
                // body follows.
                if (!HttpHeaders.hasBody(response)) {
                    write(output, "<-- END HTTP");
                } else if (bodyEncoded(response.headers())) {
                    write(output, "<-- END HTTP (encoded body omitted)");
                } else {
                    BufferedSource source = responseBody.source();
                    try {
                        // Loading the whole body into the source's buffer lets it be read here,
                        // while the caller still receives the complete body from the same source.
                        source.request(Long.MAX_VALUE); // Buffer the entire body.
                    } catch (IOException e) {
                        output.close();
                        throw e;
                    }
                    Buffer buffer = source.buffer();

                    Charset charset = UTF8;
                    MediaType contentType = responseBody.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(UTF8);
                    }

                    // A binary body is only sized; the file is closed and the response returned
                    // early.
                    if (!isPlaintext(buffer)) {
                        write(output, "");
                        write(output, "<-- END HTTP (binary " + buffer.size() + "-byte body omitted)");
                        output.flush();
                        output.close();
                        return response;
                    }

                    // Only a declared length of 0 skips the body text; an unknown length (-1)
                    // still writes it.
                    if (contentLength != 0) {
                        write(output, "");
                        // Reads from a clone so the original buffer keeps every byte for the
                        // caller.
                        write(output, maskCredentials(buffer.clone().readString(charset)));
                    }

                    write(output, "<-- END HTTP (" + buffer.size() + "-byte body)");
                }

                output.flush();
                output.close();
                return response;
            }
        };
    }

    /**
     * Each call writes the UTF-8 bytes followed by a newline straight to the stream.
     */
    static void write(OutputStream outputStream, String text) throws IOException {
        outputStream.write(text.getBytes("UTF-8"));
        outputStream.write('\n');
    }

    /**
     * Samples at most the first 64 bytes and decodes up to 16 code points from them. Any control
     * character that is not whitespace marks the body as binary. For example, {"a":1} returns
     * true, a leading 0x00 byte returns false, and an empty buffer returns true.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * Matches the same two header names that AbstractApi masks in its log lines.
     */
    private static boolean isCredentialHeader(String name) {
        return "Authorization".equalsIgnoreCase(name) || "RT".equalsIgnoreCase(name);
    }

    private static boolean bodyEncoded(Headers headers) {
        // A missing header or "identity" counts as not encoded; "gzip" counts as encoded.
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * Lazily creates the shared instance, which keeps one Retrofit client for all getPipe calls.
     */
    public static ProfileApi getInstance() {
        if (instance == null) {
            instance = new ProfileApi();
        }
        return instance;
    }

    /**
     * Returns a new proxy on each call, all backed by the one cached client.
     */
    public static ProfilePipe getPipe() {
        return getInstance().getRetrofitInstance().create(ProfilePipe.class);
    }

    @Override
    public String getRootUrl() {
        return "https://profile.quantummethod.org.bd";
    }

    public interface OnTokenReceivedListener {
        /**
         * Receives either a token response or a failure, never both; the other three listeners
         * follow the same rule.
         */
        void onTokenReceived(TokenUpdateResponse tokenUpdateResponse, Throwable failure);
    }

    public interface OnProfileReceivedListener {
        void onProfileReceived(CurrentUserResponse currentUserResponse, Throwable failure);
    }

    public interface OnVerificationStatusReceivedListener {
        void onVerificationStatusReceived(VerificationResult verificationResult, Throwable failure);
    }

    public interface OnDonationListReceivedListener {
        void onDonationListReceived(DonationListResponse donationListResponse, Throwable failure);
    }

    /**
     * Runs getToken first, then asks for the verification status with the access token.
     */
    public static void getVerificationResult(OnVerificationStatusReceivedListener onVerificationStatusReceivedListener) {

        getToken((tokenUpdateResponse, failure) -> {

            if (failure == null) {

                // Builds the Authorization value as "Bearer " plus the access token; the other
                // helpers build it the same way.
                String headerToken = String.format("Bearer %s", tokenUpdateResponse.accessToken);

                ProfilePipe pipe = ProfileApi.getPipe();
                Call<VerificationStatusResponse> call = pipe.getVerificationStatus(headerToken);
                call.enqueue(new Callback<VerificationStatusResponse>() {
                    @Override
                    public void onResponse(Call<VerificationStatusResponse> call, retrofit2.Response<VerificationStatusResponse> response) {
                        // The 404 check must come first, because isSuccessful is false for a 404
                        // and the response would otherwise be reported as a failure. A 404 yields
                        // a NOT_FOUND result with no failure.
                        if (response.code() == 404) {
                            onVerificationStatusReceivedListener.onVerificationStatusReceived(VerificationResult.notFound(), null);
                        } else if (response.isSuccessful() && response.body() != null) {
                            onVerificationStatusReceivedListener.onVerificationStatusReceived(VerificationResult.from(response.body()), null);
                        } else {
                            // Any other error status, or a success with no body, reaches the
                            // listener as a generic failure.
                            onVerificationStatusReceivedListener.onVerificationStatusReceived(null, new Throwable("Invalid Verification Data"));
                        }
                    }

                    @Override
                    public void onFailure(Call<VerificationStatusResponse> call, Throwable t) {
                        onVerificationStatusReceivedListener.onVerificationStatusReceived(null, t);
                    }
                });

            } else {
                // A token failure skips the status request and is passed on unchanged.
                onVerificationStatusReceivedListener.onVerificationStatusReceived(null, failure);
            }

        });
    }


    /**
     * pageSize and pageNext are forwarded unchanged as query parameters; no bounds are applied
     * here.
     */
    public static void getDonations(OnDonationListReceivedListener onDonationListReceivedListener, int pageSize, int pageNext) {

        getToken((tokenUpdateResponse, failure) -> {

            if (failure == null) {

                String headerToken = String.format("Bearer %s", tokenUpdateResponse.accessToken);

                ProfilePipe pipe = ProfileApi.getPipe();
                Call<DonationListResponse> call = pipe.getDonations(headerToken, pageSize, pageNext);
                call.enqueue(new Callback<DonationListResponse>() {
                    @Override
                    public void onResponse(Call<DonationListResponse> call, retrofit2.Response<DonationListResponse> response) {
                        // Only a 2xx status with a non-null body counts as a result.
                        if (response.isSuccessful() && response.body() != null) {
                            onDonationListReceivedListener.onDonationListReceived(response.body(), null);
                        } else {
                            onDonationListReceivedListener.onDonationListReceived(null, new Throwable("Invalid response"));
                        }
                    }

                    @Override
                    public void onFailure(Call<DonationListResponse> call, Throwable t) {
                        onDonationListReceivedListener.onDonationListReceived(null, t);
                    }
                });

            } else {
                // A token failure skips the donation request.
                onDonationListReceivedListener.onDonationListReceived(null, failure);
            }

        });
    }

    /**
     * Same token-then-request flow as getDonations, but for the current user's profile.
     */
    public static void getProfile(OnProfileReceivedListener onProfileReceivedListener) {

        getToken((tokenUpdateResponse, failure) -> {

            if (failure == null) {

                String headerToken = String.format("Bearer %s", tokenUpdateResponse.accessToken);

                ProfilePipe pipe = ProfileApi.getPipe();
                Call<CurrentUserResponse> call = pipe.getMe(headerToken);
                call.enqueue(new Callback<CurrentUserResponse>() {
                    @Override
                    public void onResponse(Call<CurrentUserResponse> call, retrofit2.Response<CurrentUserResponse> response) {
                        // Only a 2xx status with a non-null body counts as a result.
                        if (response.isSuccessful() && response.body() != null) {
                            onProfileReceivedListener.onProfileReceived(response.body(), null);
                        } else {
                            onProfileReceivedListener.onProfileReceived(null, new Throwable("Invalid Response From Server"));
                        }
                    }

                    @Override
                    public void onFailure(Call<CurrentUserResponse> call, Throwable t) {
                        onProfileReceivedListener.onProfileReceived(null, t);
                    }
                });

            } else {
                onProfileReceivedListener.onProfileReceived(null, failure);
            }

        });
    }

    /**
     * Logic for token handling
     * <p>
     * Access Token has expiry time and should be refreshed before that time
     * <p>
     * if accessToken was already available, then just return the Token
     * or Fetch token (!important)
     * ||
     * ||
     * Acknowledge Token
     * Preserve Refresh Token
     * Preserve Access Token
     * Record Expiry Time
     */

    public static void getToken(OnTokenReceivedListener onTokenReceivedListener) {

        // Read once before the validity check. The same value goes in the RT header of both the
        // fetch and the acknowledgement.
        String refreshToken = App.getRefreshToken();

        App.logTokenValidity();

        // With a valid stored token, the listener is called synchronously before getToken returns.
        // Otherwise it is called later from Retrofit's callback executor.
        if (App.isAccessTokenValid()) {
            Log.e(TAG, "tokenIsAlreadyValid >>> ");
            // Wraps the stored access token and the current refresh token in a response object.
            onTokenReceivedListener.onTokenReceived(TokenUpdateResponse.with(App.getAccessToken().getToken(), refreshToken), null);
        } else {
            ProfilePipe pipe = ProfileApi.getPipe();
            Call<TokenUpdateResponse> call = pipe.getAccessToken(refreshToken);
            call.enqueue(new Callback<TokenUpdateResponse>() {
                @Override
                public void onResponse(Call<TokenUpdateResponse> call, retrofit2.Response<TokenUpdateResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        TokenUpdateResponse tokenUpdateResponse = response.body();

                        ProfilePipe pipe = ProfileApi.getPipe();
                        // The acknowledgement sends the refresh token read at the start, not the
                        // one just returned.
                        Call<TokenAcknowledgedResponse> ackCall = pipe.acknowledgeTokenRetrieval(refreshToken);
                        ackCall.enqueue(new Callback<TokenAcknowledgedResponse>() {
                            @Override
                            public void onResponse(Call<TokenAcknowledgedResponse> call, retrofit2.Response<TokenAcknowledgedResponse> response) {
                                // Success requires a 2xx status, a body, and that body's own
                                // success flag.
                                boolean authSuccess = response.isSuccessful() && response.body() != null && response.body().isSuccess();
                                if (authSuccess) {
                                    // Tokens are stored only after a successful acknowledgement.
                                    // If acknowledgement fails, the fetched tokens are dropped and
                                    // the stored ones stay as they were.
                                    App.setAccessToken(tokenUpdateResponse.accessToken, tokenUpdateResponse.expiresIn);
                                    App.setRefreshToken(tokenUpdateResponse.refreshToken);
                                    onTokenReceivedListener.onTokenReceived(tokenUpdateResponse, null);
                                } else {
                                    onTokenReceivedListener.onTokenReceived(null, new Throwable("Failed to acknowledge authorization"));
                                }
                            }

                            @Override
                            public void onFailure(Call<TokenAcknowledgedResponse> call, Throwable t) {
                                onTokenReceivedListener.onTokenReceived(null, t);
                            }
                        });
                    } else {
                        // A non-2xx status or an empty body on the fetch ends the flow without
                        // calling acknowledge.
                        onTokenReceivedListener.onTokenReceived(null, new Throwable("Failed to initiate authorization"));
                    }
                }

                @Override
                public void onFailure(Call<TokenUpdateResponse> call, Throwable t) {
                    onTokenReceivedListener.onTokenReceived(null, t);
                }
            });
        }
    }

    /**
     * Holds one HTTP exchange: method, URL, JSON request and response bodies, status code, and
     * headers mapped from each name to its list of values.
     */
    static class HttpEvent {
        String method;
        String url;
        JsonObject response;
        JsonObject request;
        int statusCode;
        Map<String, List<String>> requestHeaders;
        Map<String, List<String>> responseHeaders;
    }

}
