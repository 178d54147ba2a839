/*
 * Chooses, per URL, whether an image loads through this factory, and performs that load.
 * createLoader wraps HTTPS URLs as TrustedUrl when the current account has certificate validation
 * off, and the loaders built here accept every TrustedUrl. Each fetch opens a URLConnection with
 * the configured connect timeout and headers, installs an SSL socket factory built from the stored
 * trust managers, and hands the stream to Glide. The fetcher holds the stream until Glide calls
 * cleanup.
 */
package com.calmetra.wmc.components.glide;

import android.content.Context;
import android.net.TrafficStats;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.store.RequestHeaders;
import com.calmetra.wmc.utils.AppUtils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

/**
 * Loads store and sticker images of an account whose configuration turns server certificate
 * validation off: over HTTPS with the store's request headers and the given trust managers.
 * MainGlideModule registers it for {@link TrustedUrl} models; other URLs load the usual way.
 */
public class TrustedUrlLoaderFactory implements ModelLoaderFactory<TrustedUrlLoaderFactory.TrustedUrl, InputStream> {

    /**
     * When null, each fetch reads the headers from RequestHeaders at load time instead.
     */
    private final Map<String, String> urlHeaders;
    /**
     * Only the connect timeout is set from this value.
     */
    private final int timeoutMs;
    /**
     * Passed to SSLContext.init for every HTTPS connection this factory opens.
     */
    private final X509TrustManager[] trustManagers;

    public TrustedUrlLoaderFactory(Map<String, String> urlHeaders, int timeoutMs, X509TrustManager[] trustManagers) {
        this.urlHeaders = urlHeaders;
        this.timeoutMs = timeoutMs;
        this.trustManagers = trustManagers;
    }

    @NonNull
    @Override
    public ModelLoader<TrustedUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
        return new ModelLoader<TrustedUrl, InputStream>() {
            @Override
            public LoadData<InputStream> buildLoadData(@NonNull TrustedUrl model, int width, int height, @NonNull Options options) {
                // The cache key is the URL string alone, and width, height and options do not
                // change the fetch.
                return new LoadData<>(new ObjectKey(model.url), new Fetcher(model.url));
            }

            @Override
            public boolean handles(@NonNull TrustedUrl model) {
                // Every TrustedUrl is accepted; whether to take this path was already decided in
                // createLoader.
                return true;
            }
        };
    }

    @Override
    public void teardown() {
    }

    /**
     * The model to load for the URL: a {@link TrustedUrl} for HTTPS when the account does not
     * validate certificates, else the URL itself.
     */
    public static Object createLoader(Context context, String url) {
        // For an HTTPS URL, getCurrentAccount is used without a null check, so an account must be
        // current. URLs that are not HTTPS return the string without consulting the account.
        boolean isTrustedUri = URLUtil.isHttpsUrl(url) && !AccountManager.getInstance().getCurrentAccount().isCertificateValidationEnabled();
        return isTrustedUri ? new TrustedUrl(url) : url;
    }

    /**
     * Same result as createLoader.
     */
    public static Object create(Context context, String url) {
        return createLoader(context, url);
    }

    /**
     * Same result as createLoader.
     */
    public static Object createUrl(Context context, String url) {
        return createLoader(context, url);
    }

    /**
     * The factory registered by MainGlideModule: store headers, 10 s to connect, every server
     * certificate accepted.
     */
    static TrustedUrlLoaderFactory createDefault() {
        // The null header map makes each fetch read RequestHeaders afresh.
        return new TrustedUrlLoaderFactory(null, 10000, new X509TrustManager[]{new GlideTrustManager()});
    }

    /**
     * URL of an image that loads without certificate validation.
     */
    public static final class TrustedUrl {
        /**
         * Equality and hash depend only on this string, matching the ObjectKey the loader builds
         * for caching.
         */
        final String url;

        TrustedUrl(String url) {
            this.url = url;
        }

        @Override
        public boolean equals(Object o) {
            // A TrustedUrl never equals a plain String with the same text, so Glide keeps the two
            // model kinds apart.
            return o instanceof TrustedUrl && url.equals(((TrustedUrl) o).url);
        }

        @Override
        public int hashCode() {
            return url.hashCode();
        }

        @Override
        public String toString() {
            return url;
        }
    }

    private final class Fetcher implements DataFetcher<InputStream> {
        private final String url;
        /**
         * Set by loadData and closed in cleanup; it stays null if the fetch fails before a stream
         * opens.
         */
        private InputStream stream;

        Fetcher(String url) {
            this.url = url;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            try {
                // openConnection only prepares the connection. The timeout, headers and socket
                // factory must all be set before getInputStream, which is where the connection is
                // made.
                URLConnection urlConnection = new URL(url).openConnection();
                urlConnection.setConnectTimeout(timeoutMs);
                // Headers given to the factory replace the RequestHeaders ones rather than merging
                // with them.
                Map<String, String> headers = urlHeaders != null ? urlHeaders : RequestHeaders.getRequestHeaders();
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        urlConnection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                // Only HTTPS connections get the socket factory. A new TLS context is built for
                // each fetch from the stored trust managers, and null key managers take the
                // provider default.
                if (urlConnection instanceof HttpsURLConnection) {
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(null, trustManagers, new SecureRandom());
                    ((HttpsURLConnection) urlConnection).setSSLSocketFactory(context.getSocketFactory());
                }
                // Tags this thread's socket traffic for network statistics before connecting, so
                // the fetch is counted under that tag.
                TrafficStats.setThreadStatsTag(2);
                stream = urlConnection.getInputStream();
                callback.onDataReady(stream);
            } catch (Exception e) {
                // Any exception, from URL parsing through TLS setup to connecting, is reported to
                // Glide as a load failure.
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            // Closes the stream once Glide has finished reading it.
            AppUtils.closeQuietly(stream);
        }

        /**
         * Does nothing, so a fetch that has already started runs to its end.
         */
        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // REMOTE tells Glide the data came from the network, which guides its disk cache
            // choices.
            return DataSource.REMOTE;
        }
    }
}
