package es.vellanor.educativo.webservice.response;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth token answer; Gson fills it from the standard snake_case keys.
 */
public class TokenResponse {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    /**
     * Seconds the access token lasts from now.
     */
    @SerializedName("expires_in")
    private int expiresIn;

    /**
     * True when an access token came back; an error answer has none.
     */
    public boolean isValid() {
        return accessToken != null && !accessToken.isEmpty();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }
}
