package com.calmetra.wmc.components.glide;

import android.content.Context;
import android.webkit.URLUtil;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.store.RequestHeaders;

import java.io.InputStream;
import java.util.Map;

import javax.net.ssl.X509TrustManager;

import unnamed.Bg;
import unnamed.UrlStreamFetcher;
import unnamed.Xe;
import unnamed.zg;

public class TrustedUrlLoaderFactory implements zg<String> {

    private final Map<String, String> urlHeaders;
    private final int timeoutMs;
    private final X509TrustManager[] trustManagers;

    public TrustedUrlLoaderFactory(Map<String, String> urlHeaders, int timeoutMs, X509TrustManager[] trustManagers) {
        this.urlHeaders = urlHeaders;
        this.timeoutMs = timeoutMs;
        this.trustManagers = trustManagers;
    }

    @Override
    public Xe<InputStream> a(String model, int width,
                                                                    int height) {
        return new UrlStreamFetcher(model, urlHeaders, timeoutMs, trustManagers);
    }

    public static zg<String> createLoaderFactory(Context context, String url) {
        boolean isTrustedUri = URLUtil.isHttpsUrl(url) && !AccountManager.getInstance().getCurrentAccount().isCertificateValidationEnabled();
        return isTrustedUri
                ? new TrustedUrlLoaderFactory(RequestHeaders.getRequestHeaders(), 10000, new X509TrustManager[]{new GlideTrustManager()})
                : new Bg(context);
    }
}
