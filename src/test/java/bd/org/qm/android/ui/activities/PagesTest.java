/*
 * Robolectric tests for the content detail screen and the in-app web browser screen. Each test
 * starts a screen the way the app does, through an open helper or a tap on the login screen's
 * register link, and picks up the started activity with Screens.follow. The tests then drive the
 * WebView's shadowed chrome and view clients directly to check the progress bar, the hand-off of
 * the login URL back to LoginActivity, and the snackbar with its Reload action that follows a load
 * error. Snackbar text is read only after the main looper has idled, because it appears
 * asynchronously.
 */
package bd.org.qm.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import bd.org.qm.android.App;
import bd.org.qm.android.R;
import bd.org.qm.android.Screens;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * Used to read the activities the screens start, from the application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void contentDetailShowsTheTitleAndTheHtmlAsPlainText() {
        // open needs a running activity to start from, so a bare Activity is built first; the
        // expected text shows the bold tags dropped and &amp; decoded to &.
        ContentDetailActivity.open(Robolectric.buildActivity(Activity.class).setup().get(), "ঘোষণা ১", "<p>শীতকালীন <b>কর্মশালা</b> &amp; ধ্যান</p>");
        ContentDetailActivity detail = Screens.follow(ContentDetailActivity.class);

        assertEquals("ঘোষণা ১", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        // trim drops the line breaks a paragraph tag can leave around the converted text.
        assertEquals("শীতকালীন কর্মশালা & ধ্যান",
                ((TextView) detail.findViewById(R.id.description)).getText().toString().trim());
    }

    @Test
    public void webPageLoadsItsUrlWithProgressAndHandsTheLoginPageToLoginOnce() {
        // Starting from a real login screen also checks that its register link hands
        // REGISTRATION_PAGE to the browser.
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.register).performClick();
        WebBrowserActivity page = Screens.follow(WebBrowserActivity.class);
        WebView web = page.findViewById(R.id.web);
        View progress = page.findViewById(R.id.pv);
        assertEquals(App.REGISTRATION_PAGE, shadowOf(web).getLastLoadedUrl());

        // At 40 the bar must stay visible; at 100 it must be hidden.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A non-login URL gets null, so the WebView loads it normally; the login URL gets a
        // response, so the page itself is never loaded.
        assertNull(client.shouldInterceptRequest(web, App.REGISTRATION_PAGE));
        assertNotNull(client.shouldInterceptRequest(web, App.LOGIN_URL));
        // The login URL is intercepted a second time to check that the hand-off happens only once.
        assertNotNull(client.shouldInterceptRequest(web, App.LOGIN_URL));
        assertTrue(page.isFinishing());
        // follow consumes the LoginActivity start, so the null that follows proves the second
        // interception started no further screen.
        Screens.follow(LoginActivity.class);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void loadErrorsShowTheirMessageAndReloadTheFailedPage() {
        WebBrowserActivity.open(Robolectric.buildActivity(Activity.class).setup().get(), App.REGISTRATION_PAGE);
        WebBrowserActivity page = Screens.follow(WebBrowserActivity.class);
        WebView web = page.findViewById(R.id.web);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A connection error blanks the page and shows the error description, followed by the
        // action label on its own line.
        client.onReceivedError(web, request(App.REGISTRATION_PAGE), new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            public CharSequence getDescription() {
                return "net::ERR_CONNECTION_RESET";
            }
        });
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        assertTrue(snackbar(page).contains("onReceivedError : net::ERR_CONNECTION_RESET\nReload"));
        // Reload loads the URL that failed, not the about:blank that replaced it.
        page.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(App.REGISTRATION_PAGE, shadowOf(web).getLastLoadedUrl());

        // For an HTTP error, the reason phrase ("Not Found") is what the snackbar shows.
        client.onReceivedHttpError(web, request(App.REGISTRATION_PAGE),
                new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        assertTrue(snackbar(page).contains("HttpError : Not Found\nReload"));
    }

    /**
     * WebResourceRequest is an interface, so a dynamic proxy serves it: getUrl returns the parsed
     * URL and isForMainFrame returns true, which makes the error count as the main page failing.
     */
    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) ->
                        method.getName().equals("getUrl") ? Uri.parse(url) : method.getName().equals("isForMainFrame"));
    }

    /** The texts under the page once a snackbar has had time to show. */
    private static String snackbar(WebBrowserActivity page) {
        // idleFor moves the paused main looper's clock on and runs every task due within 2 s;
        // Screens.texts then lists each text under the root on its own line, hence the "\nReload"
        // in the expected strings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return Screens.texts(page.findViewById(R.id.root));
    }
}
