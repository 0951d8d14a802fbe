/*
 * Refreshes the signed-in account's tokens against a login endpoint and keeps them in
 * device-protected preferences. refreshLogin reads the stored refresh token, posts a form-encoded
 * refresh-token grant, and reads the whole body with readResponse. It then parses the body into a
 * TokenPair. On success saveCredentials stores the new pair and scheduleUiUpdate posts a
 * StartupTask to the main thread. Failures come back as AuthResult values rather than exceptions,
 * and after clearTokens a refresh returns the generic error without any network call.
 */
package app.playback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.tasks.StartupTask;

import auth.AuthResult;
import app.media.effects.StringUtils;

import com.solnera.vradio.R;

import app.consent.TokenPair;

import app.prefs.Prefs;

import app.station.db.DeviceProtectedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

public abstract class AccountHelper {

    public static final ArrayList<Object> callbacks = new ArrayList<>(5);

    /**
     * Joins the lines with no separator, so line breaks in the body are dropped; an error status
     * makes getInputStream throw IOException, which refreshLogin maps to an AuthResult.
     */
    public static String readResponse(HttpURLConnection conn) throws IOException {
        try (InputStream stream = conn.getInputStream();
             InputStreamReader streamReader = new InputStreamReader(stream);
             BufferedReader reader = new BufferedReader(streamReader)) {
            StringBuilder resp = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                resp.append(line);
            }
            return resp.toString();
        }
    }

    /**
     * Removes only the access token ("oaat") and refresh token ("oart"); the stored account email
     * and sync timestamps stay.
     */
    public static void clearTokens(Context ctx) {
        Prefs.getDeviceProtected(ctx).preferences.edit().remove("oaat").remove("oart").apply();
    }

    /**
     * Always posts to the main looper, so it can be called from any thread; the StartupTask runs
     * later, not before this returns.
     */
    public static void scheduleUiUpdate(Context ctx) {
        new Handler(Looper.getMainLooper()).post(new StartupTask(ctx, 3));
    }

    /**
     * Does blocking network I/O on the calling thread; uname is only used to store the account
     * email alongside the new tokens.
     */
    public static AuthResult refreshLogin(Context ctx, String uname) {
        String refresh = Prefs.getDeviceProtected(ctx).preferences.getString("oart", null);
        // With no refresh token there is nothing to exchange, so the generic error is returned
        // before any connection is opened.
        if (refresh == null) {
            return AuthResult.genericError(ctx);
        } else {
            try {
                URL url = new URL(StringUtils.serverUrl("https://accounts.example/mapi/login"));
                HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // Only the connect timeout is set; reading the response uses the connection's
                // default read timeout.
                conn.setConnectTimeout(15000);
                conn.setRequestProperty("Accept-Language", ctx.getString(R.string.internal_locale));
                try (OutputStream stream = conn.getOutputStream()) {
                    try (OutputStreamWriter oStream = new OutputStreamWriter(stream)) {
                        oStream.write("grant_type=refresh_token");
                        oStream.write("&scope=favorites");
                        oStream.write("&client_id=CLIENT_ID");
                        oStream.write("&refresh_token=");
                        // Only the token is URL-encoded; the other form fields are fixed values
                        // needing no escaping.
                        oStream.write(URLEncoder.encode(refresh, "UTF-8"));
                    }
                }
                String response = readResponse(conn);
                TokenPair t = TokenPair.parse(response);
                // A null TokenPair means the body held no token pair, so the result is built from
                // the raw response instead.
                if (t != null) {
                    saveCredentials(ctx, uname, t);
                    scheduleUiUpdate(ctx);
                    return new AuthResult(0, ctx.getString(R.string.re_login_msg));
                } else {
                    return AuthResult.fromResponse(ctx, response);
                }
            } catch (SSLHandshakeException e) {
                Throwable c = e.getCause();
                // A handshake failure caused by an SSLProtocolException gets the SSL-specific
                // error; any other cause, or none, is reported as a generic error.
                return c != null && c.getClass() == SSLProtocolException.class ? AuthResult.sslError(ctx) : AuthResult.genericError(ctx);
            } catch (UnknownHostException | SocketTimeoutException e) {
                // These two IOException subclasses must be caught before IOException itself, so
                // DNS failures and connect timeouts get the network error.
                return AuthResult.networkError(ctx);
            } catch (IOException e) {
                return AuthResult.genericError(ctx);
            }
        }
    }

    /**
     * A different or absent previous email drops the sync timestamps so a new account starts a
     * fresh sync; the same account keeps them. All changes go through one editor and one apply.
     */
    public static void saveCredentials(Context ctx, String uname, TokenPair t) {
        DeviceProtectedPreferences prefs = Prefs.getDeviceProtected(ctx);
        String prevUser = prefs.preferences.getString("accountEmail", null);
        SharedPreferences.Editor edit = prefs.preferences.edit();
        if (prevUser == null || !prevUser.equals(uname)) {
            edit.remove("lastSync").remove("lastSynctime");
        }
        edit.putString("accountEmail", uname);
        edit.putString("oaat", t.accessToken);
        edit.putString("oart", t.refreshToken);
        edit.apply();
    }
}
