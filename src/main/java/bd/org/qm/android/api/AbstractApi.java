/*
 * Builds one Retrofit client per API object on top of an OkHttp client with 60-second timeouts and
 * body-level logging whose lines pass through credential masking. Subclasses supply the root
 * address and an optional extra interceptor. getRetrofitInstance creates the OkHttp client first
 * and then the Retrofit object, each only once, and a system property can override the root
 * address. A nested adapter folds Retrofit's two callbacks into one listener call that carries
 * either a response or a failure.
 */
package bd.org.qm.android.api;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Both abstract methods are read only during the first getRetrofitInstance call, so later changes
 * to what they return do not affect a client that is already built.
 */
public abstract class AbstractApi {
    /**
     * Used in seconds for the connect, read and write timeouts alike.
     */
    private static final int REQUEST_TIMEOUT = 60;
    private static final String TAG = "QuantumApi";
    /** System property that, when set, replaces every API's root with one address (a stand-in backend). */
    public static final String ROOT_URL_SETTING = "qm.api.root";

    /**
     * Null until the first getRetrofitInstance call, then reused for the life of this object.
     */
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;

    public abstract String getRootUrl();

    public abstract Interceptor getCustomInterceptor();

    public Retrofit getRetrofitInstance() {
        if (okHttpClient == null) {
            initOkHttp();
        }

        if (retrofit == null) {
            // The property is read only once, when Retrofit is first built; without it,
            // getRootUrl() supplies the address.
            String rootUrl = System.getProperty(ROOT_URL_SETTING, getRootUrl());

            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(rootUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create());

            retrofit = builder.build();
        }
        return retrofit;
    }

    /**
     * The logging interceptor is added before the custom one, so it wraps it and sees the request
     * before, and the response after, the custom interceptor handles them.
     */
    private void initOkHttp() {
        OkHttpClient.Builder httpClient = new OkHttpClient()
                .newBuilder().connectTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(
                message -> HttpLoggingInterceptor.Logger.DEFAULT.log(maskCredentials(maskCredentialHeader(message))));
        // set your desired log level
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        httpClient.addInterceptor(logging);

        Interceptor customInterceptor = getCustomInterceptor();
        if (customInterceptor != null) {
            httpClient.addInterceptor(customInterceptor);
        }

        okHttpClient = httpClient.build();
    }

    /**
     * For example, "Authorization: Bearer abc" has its colon at 13, so it becomes "Authorization:
     * ██"; "rt: x" matches too, since names are compared without case. A line with no colon, or
     * with a colon at index 0, is returned unchanged.
     */
    private static String maskCredentialHeader(String message) {
        int colon = message.indexOf(':');
        if (colon > 0) {
            String name = message.substring(0, colon);
            if ("Authorization".equalsIgnoreCase(name) || "RT".equalsIgnoreCase(name)) {
                return name + ": ██";
            }
        }
        return message;
    }

    /** Masks the values of the password, one-time code and token keys in a logged JSON body. */
    static String maskCredentials(String body) {
        // The value pattern accepts escaped characters, so {"otp" : "1\"2"} becomes {"otp" : "██"}
        // in one piece. Only string values are masked: a numeric value, or a key in another letter
        // case, passes through.
        return body.replaceAll("(\"(?:password|otp|at|rt)\"\\s*:\\s*)\"(?:[^\"\\\\]|\\\\.)*\"", "$1\"██\"");
    }

    public interface ISimpleCallback<T> {
        /**
         * Exactly one argument is non-null on each call.
         */
        void onResponse(Response<T> response, Throwable failure);
    }

    public static class SimpleCallbackAdapter<T> implements Callback<T> {

        public final ISimpleCallback<T> listener;

        public SimpleCallbackAdapter(ISimpleCallback<T> listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // Retrofit gives a null body for non-2xx responses, so those calls and empty 2xx
            // bodies alike reach the listener as a NullPointerException failure with no response.
            if (response.body() == null) {
                listener.onResponse(null, new NullPointerException("Response Body is null"));
            } else {
                listener.onResponse(response, null);
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // Network and conversion errors pass through unchanged.
            listener.onResponse(null, t);
        }
    }

}
