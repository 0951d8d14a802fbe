/*
 * Looks up the platform's default trust manager on first use and passes every client and server
 * chain check to it. All three methods go through the synchronized platformManager, so the lookup
 * runs only once even when threads race. Each later call still takes this object's lock briefly.
 */
package app.media.stream;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Every check is delegated to the platform's default X509 trust manager.
 */
public final class PlatformTrustManager implements X509TrustManager {

    /**
     * Guarded by this object's monitor. It stays null after a failed lookup, so the next call
     * tries the lookup again.
     */
    private X509TrustManager platformManager;

    /**
     * Created lazily under the lock so it is initialised only once across threads. A null KeyStore
     * selects the system default trust store.
     */
    private synchronized X509TrustManager platformManager() throws CertificateException {
        if (platformManager == null) {
            try {
                // getDefaultAlgorithm reads the ssl.TrustManagerFactory.algorithm security
                // property rather than using a fixed name.
                final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                // The first X509TrustManager found is used, and any others in the array are
                // ignored.
                for (final TrustManager tm : factory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        platformManager = (X509TrustManager) tm;
                        break;
                    }
                }
            } catch (GeneralSecurityException e) {
                // Wrapped so that callers only ever see CertificateException, the type the trust
                // checks declare.
                throw new CertificateException(e);
            }
            // A factory that yields no X509 manager is reported as a certificate failure rather
            // than being accepted silently.
            if (platformManager == null) {
                throw new CertificateException();
            }
        }
        return platformManager;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String s) throws CertificateException {
        platformManager().checkClientTrusted(chain, s);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String s) throws CertificateException {
        platformManager().checkServerTrusted(chain, s);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // getAcceptedIssuers cannot throw a checked exception, so a failed lookup returns an empty
        // issuer array instead.
        try {
            return platformManager().getAcceptedIssuers();
        } catch (CertificateException e) {
            return new X509Certificate[0];
        }
    }
}
