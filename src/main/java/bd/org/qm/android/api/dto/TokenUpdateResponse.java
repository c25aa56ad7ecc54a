/*
 * Carries the tokens Gson reads from the short keys at and rt, along with expires_in.
 */
package bd.org.qm.android.api.dto;

import com.google.gson.annotations.SerializedName;

public class TokenUpdateResponse {
    @SerializedName("at")
    public String accessToken;
    @SerializedName("rt")
    public String refreshToken;
    @SerializedName("expires_in")
    public int expiresIn;

    /**
     * Builds a response from two tokens and leaves expiresIn at its default of 0.
     */
    public static TokenUpdateResponse with(String accessToken, String refreshToken) {
        TokenUpdateResponse response = new TokenUpdateResponse();
        response.accessToken = accessToken;
        response.refreshToken = refreshToken;
        return response;
    }
}
