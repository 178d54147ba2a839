/*
 * Performs one blocking HTTP exchange with an MMSC over HttpURLConnection and returns the whole
 * response body as bytes. The caller picks POST or GET by the method code and can route the
 * request through an HTTP proxy with Basic credentials. Any status other than 200 comes back as an
 * IOException.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * HTTP exchange with the MMSC: POST (method 1) sends a PDU, GET (method 2) fetches one. A POST with
 * a token reports its start (progress -1) through TRANSACTION_PROGRESS.
 */
public class HttpUtils {
    private static final String TAG = "COMLib.Sync.Live.HttpUtils";
    private static final String MMS_CONTENT_TYPE = "application/vnd.wap.mms-message";

    /**
     * For method 1 the pdu must be non-null, since its length sets the streaming mode; any other
     * method value is sent as a GET and ignores pdu. The connection is disconnected on return and
     * on throw alike.
     */
    public static byte[] httpConnection(Context context, DeviceController deviceController, long token, String url,
                                        byte[] pdu, int method, boolean isProxySet, String proxyHost, int proxyPort,
                                        String proxyUsr, String proxyPwd) throws IOException {
        if (url == null) {
            throw new IllegalArgumentException("URL must not be null.");
        }
        // Without the proxy flag NO_PROXY is used, so proxyHost and proxyPort are never resolved.
        final Proxy proxy = isProxySet ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)) : Proxy.NO_PROXY;
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection(proxy);
        try {
            connection.setRequestProperty("Accept", "*/*, " + MMS_CONTENT_TYPE);
            // Credentials are sent only through a proxy and only with a non-empty user; a null
            // password becomes empty, so user "u" gives "u:" before it is Base64-encoded without
            // line breaks.
            if (isProxySet && proxyUsr != null && !proxyUsr.isEmpty()) {
                final String credentials = proxyUsr + ":" + (proxyPwd != null ? proxyPwd : "");
                connection.setRequestProperty("Proxy-Authorization",
                        "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
            }
            if (method == 1) {
                // A token of -1 means no progress broadcast; otherwise listeners get progress -1
                // before the body is written.
                if (token != -1) {
                    final Intent intent = new Intent(PushReceiver.TRANSACTION_PROGRESS_ACTION);
                    intent.putExtra("token", token);
                    intent.putExtra("progress", -1);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", MMS_CONTENT_TYPE);
                // Fixed-length mode sends a Content-Length of pdu.length and streams the body
                // instead of buffering it; writing a different byte count fails the request.
                connection.setFixedLengthStreamingMode(pdu.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(pdu);
                }
            } else {
                connection.setRequestMethod("GET");
            }
            final int status = connection.getResponseCode();
            // Only exactly 200 is accepted, so other 2xx codes such as 204 also throw.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP error: " + status + " " + connection.getResponseMessage());
            }
            try (InputStream in = connection.getInputStream()) {
                final ByteArrayOutputStream body = new ByteArrayOutputStream();
                final byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                ReportManagerAPI.debug(TAG, "httpConnection | status=" + status + " | length=" + body.size());
                return body.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }
}
