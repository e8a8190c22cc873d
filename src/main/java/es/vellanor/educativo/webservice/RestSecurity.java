package es.vellanor.educativo.webservice;

import es.vellanor.educativo.util.LogUtil;
import es.vellanor.educativo.webservice.response.TokenResponse;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;

/**
 * Acts as both interceptor and authenticator: every request gets a bearer access token, and a 401
 * response with a body is resent once a valid token is available.
 */
public class RestSecurity implements Interceptor, Authenticator {

    static final String HEADER_AUTHORIZATION = "Authorization";

    static final String CLIENT_OAUTH = "YOUR_OAUTH_CLIENT_ID";
    private static final String KEY_SPRING_SECURITY = "YOUR_SPRING_SECURITY_KEY";
    static final String CLIENT_SPRING_SECURITY = "tokenUsuario";

    private static final String PREFIX_TOKEN_HEADER = "bearer ";

    private TokenResponse token;
    private Date tokenExpiration;

    /**
     * Returns an empty string before any token has been obtained.
     */
    String getRefreshToken() {
        return token != null ? token.getRefreshToken() : "";
    }

    /**
     * Basic credential built from the OAuth client id and secret.
     */
    String getKeyBasicOauth() {
        return Credentials.basic(CLIENT_OAUTH, "YOUR_OAUTH_CLIENT_SECRET");
    }

    String getKeySpringSecurity() {
        return KEY_SPRING_SECURITY;
    }

    /**
     * Clears the expiration first, so if renewal throws, tokenExists() stays false. Tries the
     * refresh token first when asked and falls back to the credential grant if that yields no
     * token. Throws IOException when no valid token comes back, which fails the request in
     * progress.
     */
    private void renewToken(boolean useRefreshToken) throws IOException {
        tokenExpiration = null;
        // Get a new token
        if(useRefreshToken) {
            LogUtil.i("Getting refresh token");
            token = WebserviceRest.getInstance().getTokenFromRefreshToken();
        } else {
            token = null;
        }
        if(token == null) {
            LogUtil.i("Getting access token");
            token = WebserviceRest.getInstance().getTokenFromCredentials();
        }
        if(token != null && token.isValid()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            // Expiration is now plus expires-in seconds; for example, an expires-in of 3600 gives
            // one hour from now.
            calendar.add(Calendar.SECOND, token.getExpiresIn());
            tokenExpiration = calendar.getTime();
            LogUtil.i("Token updated. Expires at: " + tokenExpiration);
        } else {
            throw new IOException("Bad token response");
        }
    }


    /*
     * Return true if a valid token and its expiration are held (renewTokenIfNeeded checks the date)
     */
    private boolean tokenExists() {
        // All three are checked because a failed renewal leaves tokenExpiration null.
        return token != null && tokenExpiration != null && token.isValid();
    }


    /*
     * Check and renew if needed the access token
     */
    private void renewTokenIfNeeded() throws IOException {
        // A missing or invalid token is fetched with credentials, while an expired one is renewed
        // with the refresh token. An expiration equal to the current time counts as expired.
        if(!tokenExists()) {
            LogUtil.w("Token not found");
            renewToken(false);
        } else if(tokenExpiration.compareTo(new Date()) <= 0) {
            LogUtil.w("Access token expired");
            renewToken(true);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request;
        // Requests run in parallel: the token is checked, renewed and read under one lock.
        synchronized (this) {
            renewTokenIfNeeded();

            // Intercept request and add header with access token
            Request.Builder builder = chain.request().newBuilder();
            // Token is non-null here because renewTokenIfNeeded either leaves a valid token or throws.
            request = builder.header(HEADER_AUTHORIZATION, PREFIX_TOKEN_HEADER + token.getAccessToken()).build();
        }

        // Proceed with the request
        return chain.proceed(request);
    }

    @Override
    public synchronized Request authenticate(Route route, Response response) throws IOException {
        ResponseBody body = response.body();
        // Only a 401 with a body is handled. The server has refused the token that was sent, so a
        // new one is taken, from the refresh token if there is one. Returning null makes OkHttp
        // stop and deliver the 401 to the caller.
        if(response.code() == 401 && body != null) {
            renewToken(tokenExists());
            if(tokenExists()) {
                return response.request().newBuilder().header(HEADER_AUTHORIZATION, PREFIX_TOKEN_HEADER + token.getAccessToken()).build();
            }
        }
        LogUtil.w("Authronization challenge not handled");
        return null;
    }
}
