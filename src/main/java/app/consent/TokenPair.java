/*
 * Reads the top-level fields of a JSON token answer and keeps only access_token and refresh_token;
 * parse returns a pair only when both are present.
 */
package app.consent;

import android.util.JsonReader;

import java.io.StringReader;

/**
 * The tokens of a successful sign-in or refresh:
 * {"access_token":"A","refresh_token":"R","token_type":"bearer","expires_in":3600}.
 */
public final class TokenPair {
    public final String accessToken;
    public final String refreshToken;

    public TokenPair(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    /**
     * @return the tokens, or null when the body holds none (an error answer).
     */
    public static TokenPair parse(String body) {
        String access = null, refresh = null;
        // The reader is created inside the try. So a null or malformed body, or an object, array
        // or null as a token value, ends up in the catch and yields null.
        try (JsonReader reader = new JsonReader(new StringReader(body))) {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals("access_token")) access = reader.nextString();
                else if (name.equals("refresh_token")) refresh = reader.nextString();
                else reader.skipValue();
            }
        } catch (Exception e) {
            return null;
        }
        // A body with only one of the two tokens also yields null, so callers never get a
        // half-filled pair.
        return access == null || refresh == null ? null : new TokenPair(access, refresh);
    }
}
