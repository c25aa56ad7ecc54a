/*
 * Checks ProfileApi.getToken, which hands its result to a callback. A still-valid access token is
 * returned at once. An expired one is replaced by a refresh call whose new tokens are stored in
 * App. A refused refresh reaches the callback as an error.
 */
package bd.org.qm.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bd.org.qm.android.App;
import bd.org.qm.android.Screens;
import bd.org.qm.android.api.dto.LoginRequest;
import bd.org.qm.android.api.dto.LoginResponse;
import bd.org.qm.android.api.dto.TokenUpdateResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TokenRulesTest {

    /**
     * Filled by answer(); answered lets the asynchronous tests wait until the callback has run.
     */
    private final TokenUpdateResponse[] token = new TokenUpdateResponse[1];
    private final Throwable[] failure = new Throwable[1];
    private boolean answered;

    @Before
    public void startBackend() throws Exception {
        Screens.backend();
    }

    @Test
    public void stillValidAccessTokenIsReusedWithoutAsking() {
        // A lifetime of 3600 counts as valid, so getToken answers before it returns, with no
        // waiting needed.
        App.setAccessToken("at-kept", 3600);
        App.setRefreshToken("rt-kept");
        ProfileApi.getToken(this::answer);

        assertTrue(answered);
        assertEquals("at-kept", token[0].accessToken);
    }

    @Test
    public void expiredAccessTokenIsFetchedAcknowledgedAndKept() throws Exception {
        LoginResponse login = ProfileApi.getPipe().login(new LoginRequest("karim", "karim-pass")).execute().body();
        // A lifetime of 19 is short enough to count as expired, which forces a refresh with the
        // real refresh token from the login.
        App.setAccessToken(login.getAccessToken(), 19);
        App.setRefreshToken(login.getRefreshToken());

        ProfileApi.getToken(this::answer);
        Screens.waitFor(() -> answered);

        assertNull(failure[0]);
        // The new pair replaces the stored one, and the stored access token is valid again.
        assertNotEquals(login.getAccessToken(), token[0].accessToken);
        assertEquals(token[0].accessToken, App.getAccessToken().getToken());
        assertEquals(token[0].refreshToken, App.getRefreshToken());
        assertTrue(App.isAccessTokenValid());
        // once acknowledged, the old refresh token is spent
        assertEquals(401, ProfileApi.getPipe().getAccessToken(login.getRefreshToken()).execute().code());
    }

    @Test
    public void refusedRefreshReachesTheCallerAsFailure() throws Exception {
        // The server refuses this refresh token: the callback gets an error and no token, and the
        // stored refresh token is left as it was.
        App.setRefreshToken("rt-unknown");
        ProfileApi.getToken(this::answer);
        Screens.waitFor(() -> answered);

        assertNull(token[0]);
        assertNotNull(failure[0]);
        assertEquals("rt-unknown", App.getRefreshToken());
    }

    private void answer(TokenUpdateResponse response, Throwable error) {
        token[0] = response;
        failure[0] = error;
        answered = true;
    }
}
