/*
 * Shows one URL, passed as an intent extra through open, in a WebView with JavaScript, DOM storage
 * and zoom enabled, and shows load progress in a progress view. The WebViewClient checks every
 * resource request against the app's login URL. On a match it answers with a prepared response
 * instead of fetching the page, opens the native login activity and finishes this one. Load and
 * HTTP errors raise an indefinite Snackbar whose action reloads, or, when offline, first opens the
 * wireless settings. The legacy error callback stops loading and shows about:blank instead.
 */
package bd.org.qm.android.ui.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import bd.org.qm.android.App;
import bd.org.qm.android.R;
import bd.org.qm.android.ui.ViewTools;

import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayInputStream;

import org.ornoma.gui.ProgressView;

public class WebBrowserActivity extends AppCompatActivity {

    private static final String KEY_URL = "key_url";
    private CoordinatorLayout rootView;
    private ProgressView pv;
    static final String TAG = WebBrowserActivity.class.getSimpleName();

    /**
     * The url is stored under KEY_URL and read back in onCreate, which passes it straight to
     * loadUrl.
     */
    public static void open(Context context, String url) {
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser);
        rootView = findViewById(R.id.root);
        pv = findViewById(R.id.pv);
        ViewTools.setupProgressView(pv, false);
        setTitle("");

        WebView webView = findViewById(R.id.web);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The chrome client reports 0 to 100; any value below 100 shows the bar at that
                // value, and 100 hides it until the next page starts loading.
                if (newProgress != 100) {
                    pv.setVisibility(View.VISIBLE);
                    pv.setProgress(newProgress);
                } else {
                    pv.setVisibility(View.GONE);
                }
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            // One response object is reused for every intercepted login request; returning a
            // non-null response makes the WebView use it instead of loading that URL from the
            // network.
            final WebResourceResponse blank = new WebResourceResponse("", "utf-8", new ByteArrayInputStream("".getBytes()));

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            // Set on the first login match and never reset, so the login screen opens once even if
            // several requests for the login URL arrive before the activity finishes.
            private boolean redirected = false;

            // Swaps the web login page for the native login screen, only once
            synchronized boolean intercept(String url) {
                // The method is synchronized because WebView calls shouldInterceptRequest off the
                // UI thread, so the check and set of redirected must not interleave.
                if (url.equals(App.LOGIN_URL)) {
                    Log.e(TAG, "============MATCHED============");
                    // Later matches still return true, so the caller keeps answering with the
                    // prepared response rather than loading the web login page.
                    if (redirected) {
                        return true;
                    }
                    redirected = true;
                    openLoginScreen();
                    return true;
                }
                return false;
            }

            // Older WebView versions call this String overload and API 21+ calls the request
            // overload below; both go through intercept, so the login check is the same on every
            // version.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (intercept(url)) return blank;
                return super.shouldInterceptRequest(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (intercept(request.getUrl().toString())) return blank;
                return super.shouldInterceptRequest(view, request);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // When offline, the action opens the system wireless settings rather than a plain
                // reload. A failed main page is replaced by about:blank (the call to super below),
                // so it is loaded again by its URL.
                String reload = request.isForMainFrame() ? request.getUrl().toString() : "javascript:window.location.reload( true )";
                if (App.isNetworkConnected()) {
                    Snackbar.make(rootView, "onReceivedError : " + error.getDescription(), Snackbar.LENGTH_INDEFINITE)
                            .setAction("Reload", v -> webView.loadUrl(reload)).show();
                } else {
                    final Snackbar snackbar = Snackbar.make(rootView, "No Internet Connection ", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("Enable Data", v -> {
                        startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);
                        webView.loadUrl(reload);
                        snackbar.dismiss();
                    });
                    snackbar.show();
                }
                super.onReceivedError(view, request, error);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // WebView reports HTTP statuses of 400 and above here, for subresources as well as
                // the main page; the reload action always runs the page reload script.
                if (App.isNetworkConnected()) {
                    Snackbar.make(rootView, "HttpError : " + errorResponse.getReasonPhrase(), Snackbar.LENGTH_INDEFINITE)
                            .setAction("Reload", v -> webView.loadUrl("javascript:window.location.reload( true )")).show();
                } else {
                    final Snackbar snackbar = Snackbar.make(rootView, "No Internet Connection ", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("Enable Data", v -> {
                        startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);
                        webView.loadUrl("javascript:window.location.reload( true )");
                        snackbar.dismiss();
                    });
                    snackbar.show();
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }

            // Legacy error path for older WebView versions: each call is wrapped separately, so an
            // exception from stopLoading or the deprecated clearView still lets about:blank load.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                try {
                    webView.stopLoading();
                } catch (Exception ignored) {
                }

                try {
                    webView.clearView();
                } catch (Exception ignored) {
                }

                webView.loadUrl("about:blank");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        WebSettings webSettings = webView.getSettings();

        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);

        webSettings.setDomStorageEnabled(true);
        // Together with the wide viewport, this lays the page out at its declared viewport width
        // and zooms out so it fits the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }


        // JavaScript must be on for the reload actions above, which run through javascript: URLs.
        webSettings.setJavaScriptEnabled(true);

        String url = getIntent().getStringExtra(KEY_URL);
        webView.loadUrl(url);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Finishing removes the browser from the back stack, so leaving the login screen does not
     * return to the intercepted page.
     */
    private void openLoginScreen() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled at the end of onCreate closes this activity instead of navigating
        // to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
