/*
 * Captures HttpsURLConnection's default verifier once, when the class is initialised, and hands
 * every host check to it; a default set later with setDefaultHostnameVerifier is not picked up.
 */
package app.media.stream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * This verifier only delegates to the platform default verifier captured at class load.
 */
public final class PlatformHostnameVerifier implements HostnameVerifier {

    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(String s, SSLSession sslSession) {
        return PLATFORM_VERIFIER.verify(s, sslSession);
    }
}
