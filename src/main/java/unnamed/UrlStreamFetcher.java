/*
 * Opens a URL and returns its response stream as a cancellable task, with the URL as its id.
 * execute sets the connect timeout and any headers. For HTTPS it installs a TLS socket factory
 * built from the supplied trust managers. release closes the stream that execute stored.
 */
package unnamed;

import android.net.TrafficStats;

import com.calmetra.wmc.utils.AppUtils;

import java.io.Closeable;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

/**
 * The class {@link UrlStreamFetcher} is used to return a {@link InputStream} given a url
 */
public class UrlStreamFetcher implements CancellableTask<InputStream> {

    private final String url;
    private final Map<String, String> headers;
    private final int timeoutMs;
    private final X509TrustManager[] trustManagers;
    private InputStream stream;

    /**
     * Constructor of {@link UrlStreamFetcher}
     */
    public UrlStreamFetcher(String url, Map<String, String> headers, int timeoutMs, X509TrustManager[] trustManagers) {
        this.headers = headers;
        this.url = url;
        this.timeoutMs = timeoutMs;
        this.trustManagers = trustManagers;
    }

    @Override
    public String getId() {
        return url;
    }

    @Override
    public InputStream execute(FetchPriority priority) throws Exception {
        URLConnection urlConnection = new URL(url).openConnection();
        urlConnection.setConnectTimeout(timeoutMs);
        // A null header map sends no extra request headers.
        if (headers != null) {
            for (String s : headers.keySet()) {
                urlConnection.setRequestProperty(s, headers.get(s));
            }
        }
        if (urlConnection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlConnection;
            SSLContext context = SSLContext.getInstance("TLS");
            // The supplied trust managers decide which server certificates this connection
            // accepts. The socket factory is set on this connection only.
            context.init(null, trustManagers, new SecureRandom());
            httpsURLConnection.setSSLSocketFactory(context.getSocketFactory());
        }
        // Marks this thread's traffic with tag 2 for network statistics. The tag stays on the
        // thread after this call.
        TrafficStats.setThreadStatsTag(2);
        // Getting the input stream performs the request. Only the connect timeout is set here, so
        // no read timeout is configured.
        stream = urlConnection.getInputStream();
        return stream;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void release() {
        AppUtils.closeQuietly((Closeable) stream);
    }
}
