/*
 * Accepts a TLS hostname only when it equals the host given at construction and the platform's
 * default hostname verifier also accepts it for the session.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class HostnameMatcher implements HostnameVerifier {
    final String host;

    HostnameMatcher(String host) {
        this.host = host;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return Intrinsics.areEqual(hostname, this.host) && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
