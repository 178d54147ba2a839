/*
 * Builds OkHttp clients that trust the platform's default certificates, cap each call at 15
 * seconds and, when asked, answer authentication challenges with digest credentials. Each call
 * returns a newly built client.
 */
package unnamed;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class HttpClientFactory {
    public static OkHttpClient createHttpClient(boolean useAuth, String username, String password) throws NoSuchAlgorithmException, KeyManagementException {
        X509TrustManager trustManager = defaultTrustManager();

        // Sets up the trust manager
        SSLContext sslContext = SSLContext.getInstance("SSL");
        // No key managers are given, so the client presents no certificate of its own.
        sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());

        final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

        // Builds the client
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The 15-second limit spans the whole call, not a single connect or read.
        builder.callTimeout(15L, TimeUnit.SECONDS);
        builder.sslSocketFactory(sslSocketFactory, trustManager);
        // Uses the same hostname check that HttpsURLConnection uses by default.
        builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());

        if (useAuth) {
            // The username and password are used only in this branch, so createDefaultClient can
            // pass nulls.
            DigestAuthenticator credentialProvider = new DigestAuthenticator(new StringPair(username, password));
            ConcurrentHashMap<String, ChainHandler> headerHandlers = new ConcurrentHashMap<>();
            // The header interceptor and the authenticator share the same handler map, so they have to
            // be built together.
            builder.addInterceptor(new HeaderInterceptor(headerHandlers));
            builder.authenticator(new CachingAuthenticator(credentialProvider, headerHandlers));
        }

        return builder.build();
    }

    private static X509TrustManager defaultTrustManager() throws NoSuchAlgorithmException, KeyManagementException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        try {
            // A null KeyStore makes the factory load the system's default trusted certificates.
            factory.init((KeyStore) null);
        } catch (KeyStoreException e) {
            // Rewrapping keeps the method's declared exceptions to the two its callers already
            // handle.
            throw new KeyManagementException(e);
        }
        // Returns the first X509TrustManager found; if there is none, the method throws rather
        // than returning null.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new KeyManagementException("No X509TrustManager available");
    }

    public static OkHttpClient createDefaultClient() throws NoSuchAlgorithmException, KeyManagementException {
        return createHttpClient(false, null, null);
    }
}
