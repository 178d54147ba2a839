/*
 * Verifies HTTPS hostnames by passing each check to the platform's default hostname verifier; the
 * stored fetcher reference plays no part in the result.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class AcceptAllHostnameVerifier implements HostnameVerifier {
    final UrlStreamFetcher owner;

    AcceptAllHostnameVerifier(UrlStreamFetcher urlStreamFetcher) {
        this.owner = urlStreamFetcher;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
