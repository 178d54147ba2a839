// Stand-in for the HTTP requester of the VMAX ad SDK (an ad service that can't be had), under the name VmaxRequest
// uses: one request on a background thread, method 0 = GET (parameters in the query) and 1 = POST (parameters as
// a form body); the answer or the failure comes back on the main thread.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkRequester {

    public interface ResponseListener {
        void onResponse(Object response, Map headers);
    }

    public interface ErrorListener {
        void onError(Object error);
    }

    public class RequestTask {
        private final int method;
        private final String url;
        private final String params;
        private final ResponseListener responseListener;
        private final ErrorListener errorListener;
        private final Map<String, String> headers;
        private final int timeoutMs;

        public RequestTask(int method, String url, String params, ResponseListener responseListener,
                ErrorListener errorListener, Map<String, String> headers, int timeoutMs, Context context) {
            this.method = method;
            this.url = url;
            this.params = params;
            this.responseListener = responseListener;
            this.errorListener = errorListener;
            this.headers = headers;
            this.timeoutMs = timeoutMs > 0 ? timeoutMs : 20000;
        }

        public void execute() {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try {
                    boolean post = method == 1;
                    String target = !post && params != null && !params.isEmpty() ? url + "?" + params : url;
                    HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                    connection.setConnectTimeout(timeoutMs);
                    connection.setReadTimeout(timeoutMs);
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    if (post) {
                        connection.setDoOutput(true);
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write((params == null ? "" : params).getBytes("UTF-8"));
                        }
                    }
                    int code = connection.getResponseCode();
                    if (code < 200 || code >= 300) {
                        connection.disconnect();
                        throw new java.io.IOException("HTTP " + code);
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                    }
                    final Map<String, String> responseHeaders = new HashMap<>();
                    for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                        if (header.getKey() != null && !header.getValue().isEmpty()) {
                            responseHeaders.put(header.getKey(), header.getValue().get(0));
                        }
                    }
                    connection.disconnect();
                    final String text = body.toString("UTF-8");
                    main.post(() -> responseListener.onResponse(text, responseHeaders));
                } catch (final Exception e) {
                    main.post(() -> errorListener.onError(e));
                }
            }).start();
        }
    }
}
