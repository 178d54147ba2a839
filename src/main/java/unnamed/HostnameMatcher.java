package unnamed;

import kotlin.jvm.internal.Intrinsics;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class HostnameMatcher implements HostnameVerifier {
    final String $host;

    HostnameMatcher(String str) {
        this.$host = str;
    }

    @Override
    public final boolean verify(String str, SSLSession sSLSession) {
        return Intrinsics.areEqual(str, this.$host) && HttpsURLConnection.getDefaultHostnameVerifier().verify(str, sSLSession);
    }
}
