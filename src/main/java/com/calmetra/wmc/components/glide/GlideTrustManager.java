package com.calmetra.wmc.components.glide;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trust manager for image downloads of an account whose configuration turns server certificate
 * validation off: every server certificate is accepted.
 */
final class GlideTrustManager implements X509TrustManager {
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        // Client certificates are not used by image downloads.
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
        // Validation is off for this account (isCertificateValidationEnabled() is false).
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
