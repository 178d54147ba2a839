package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;
import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

/**
 * Factory for creating HTTP client instances.
 */
public final class PinnedHttpClientFactory {
    /**
     * The only way to reach createClient.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Companion object for the factory.
     * Contains the method to create new HTTP client instances.
     */
    public static final class Companion {

        private Companion() {
        }

        /**
         * Creates an HTTP client with certificate pinning and custom SSL configuration.
         *
         * The client uses the socket factory of the given SSL context with the given trust manager,
         * a HostnameMatcher for the host and a CertificatePinner built from the certificates
         * accepted by the trust manager.
         *
         * @param host The target hostname
         * @param sslContext The SSL context with the certificates
         * @param trustManager The trust manager to be used for server authentication
         * @return A configured OkHttpClient instance
         */
        @NotNull
        public final OkHttpClient createClient(@NotNull String host,
                                               @NotNull SSLContext sslContext,
                                               @NotNull X509TrustManager trustManager) {
            Intrinsics.checkParameterIsNotNull(host, "host");
            Intrinsics.checkParameterIsNotNull(sslContext, "sslContext");
            Intrinsics.checkParameterIsNotNull(trustManager, "trustManager");

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // The trust manager is given with the socket factory so both agree on which
            // certificates are accepted.
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            builder.hostnameVerifier(new HostnameMatcher(host));
            // The pins come from the same trust manager, so the client accepts only chains that
            // include one of its accepted issuers for this host.
            builder.certificatePinner(buildCertificatePinner(host, trustManager));

            OkHttpClient build = builder.build();
            Intrinsics.checkExpressionValueIsNotNull(build, "OkHttpClient.Builder().s\u2026                 .build()");
            return build;
        }

        /**
         * The marker argument is ignored; this just calls the private constructor.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Builds a CertificatePinner that pins every certificate accepted by the given X509TrustManager
         * for the given host.
         *
         * @param host The hostname for which the certificates should be pinned.
         * @param trustManager The X509TrustManager containing the accepted certificates.
         * @return A CertificatePinner instance configured with the extracted pins.
         */
        private CertificatePinner buildCertificatePinner(String host, X509TrustManager trustManager) {
            CertificatePinner.Builder builder = new CertificatePinner.Builder();
            // Every accepted issuer is pinned to the host. If the trust manager accepts none, no
            // pins are added.
            X509Certificate[] acceptedIssuers = trustManager.getAcceptedIssuers();
            Intrinsics.checkExpressionValueIsNotNull(acceptedIssuers, "trustManager.acceptedIssuers");
            for (X509Certificate x509Certificate : acceptedIssuers) {
                // CertificatePinner.pin hashes the certificate's public key, so a reissued
                // certificate with the same key still matches.
                builder.add(host, CertificatePinner.pin(x509Certificate));
            }

            return builder.build();
        }
    }
}
