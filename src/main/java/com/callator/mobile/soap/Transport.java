package com.callator.mobile.soap;

import android.content.Context;

import com.callator.mobile.configuration.ConfigurationStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The ad SDK's HTTP client for its server (SOAP and REST calls). The server is the one the
 * ConfigurationStore names (this machine by default). Failures are reported as RequestException
 * subclasses, by how the caller should react: retry soon, retry later, give up, or act on the
 * account.
 */
public class Transport {

    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;
    private static final int MAX_RETRY_DELAY_MS = 5 * 60 * 1000;

    /** Base of every request failure. */
    public static class RequestException extends Exception {
        public RequestException() {
        }

        public RequestException(String message) {
            super(message);
        }

        public RequestException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /** Network or server trouble: the same request may be retried soon. */
    public static class TransientRequestException extends RequestException {
        public TransientRequestException() {
        }

        public TransientRequestException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /** The server is busy: retry the request on a later run, not now. */
    public static class TransientRetryLaterRequestException extends RequestException {
    }

    /** The server rejected the request itself: retrying it is useless. */
    public static class PermanentRequestException extends RequestException {
        public PermanentRequestException() {
        }

        public PermanentRequestException(String message) {
            super(message);
        }
    }

    /** The subscriber's account is not accepted any more. */
    public static class PermanentAccountException extends RequestException {
    }

    /** The request refers to data (its parent) the server no longer has. */
    public static class PermanentParentException extends RequestException {
    }

    /** The server switched the SDK off for this install. */
    public static class KillSwitchException extends RequestException {
    }

    /** The subscriber must register again (with a new counter). */
    public static class ReregisterWithCounterException extends RequestException {
    }

    private final Context mContext;

    public Transport(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The delay before the next retry: the previous one doubled, or -1 when it would pass five
     * minutes (no more retries).
     */
    public int nextRetryDelay(int previousDelayMs) {
        long next = (long) previousDelayMs * 2;
        return next > MAX_RETRY_DELAY_MS ? -1 : (int) next;
    }

    /** Sends a SOAP envelope to the server's SOAP endpoint and returns the response envelope. */
    public String soapCall(String soapAction, String envelope) throws RequestException {
        String url = ConfigurationStore.getInstance().getValue("url_soap");
        if (url == null || url.isEmpty()) {
            throw new PermanentRequestException("no server configured");
        }
        Map<String, String> headers = new java.util.HashMap<>();
        headers.put("SOAPAction", soapAction);
        byte[] response = send("POST", url, headers, "text/xml; charset=utf-8", envelope.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new String(response, java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * Sends one HTTP request and returns the response body; the status code decides the
     * exception on failure.
     */
    public byte[] send(String method, String url, Map<String, String> headers, String contentType, byte[] body)
            throws RequestException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                if (contentType != null) {
                    connection.setRequestProperty("Content-Type", contentType);
                }
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            if (status >= 200 && status < 300) {
                return readAll(connection.getInputStream());
            }
            throw forStatus(status);
        } catch (IOException e) {
            throw new TransientRequestException("request to " + url + " failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static RequestException forStatus(int status) {
        switch (status) {
            case HttpURLConnection.HTTP_UNAUTHORIZED:
            case HttpURLConnection.HTTP_FORBIDDEN:
                return new PermanentAccountException();
            case HttpURLConnection.HTTP_GONE:
                return new KillSwitchException();
            case HttpURLConnection.HTTP_CONFLICT:
                return new ReregisterWithCounterException();
            case HttpURLConnection.HTTP_PRECON_FAILED:
                return new PermanentParentException();
            case 429:
            case HttpURLConnection.HTTP_UNAVAILABLE:
                return new TransientRetryLaterRequestException();
            default:
                return status >= 500 ? new TransientRequestException("HTTP " + status, null)
                        : new PermanentRequestException("HTTP " + status);
        }
    }

    /**
     * Calls one server action with the given parameters as a SOAP envelope and returns the
     * response's elements: each element's name with its text, and its attributes as name.attr.
     * Repeated "item" elements come back as item.N.attr (N from 0).
     */
    public Map<String, String> call(String action, Map<String, String> params) throws RequestException {
        StringBuilder envelope = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><" + action + ">");
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (p.getValue() != null) {
                envelope.append('<').append(p.getKey()).append('>')
                        .append(android.text.TextUtils.htmlEncode(p.getValue()))
                        .append("</").append(p.getKey()).append('>');
            }
        }
        envelope.append("</").append(action).append("></soap:Body></soap:Envelope>");
        return parse(soapCall(action, envelope.toString()));
    }

    static Map<String, String> parse(String xml) throws RequestException {
        Map<String, String> values = new java.util.HashMap<>();
        try {
            org.xmlpull.v1.XmlPullParser parser = android.util.Xml.newPullParser();
            parser.setInput(new java.io.StringReader(xml));
            int items = 0;
            String name = null;
            for (int event = parser.getEventType(); event != org.xmlpull.v1.XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == org.xmlpull.v1.XmlPullParser.START_TAG) {
                    name = parser.getName();
                    int colon = name.indexOf(':');
                    name = colon >= 0 ? name.substring(colon + 1) : name;
                    String prefix = "item".equals(name) ? "item." + (items++) : name;
                    for (int a = 0; a < parser.getAttributeCount(); a++) {
                        values.put(prefix + "." + parser.getAttributeName(a), parser.getAttributeValue(a));
                    }
                    if ("item".equals(name)) {
                        name = null;
                    }
                } else if (event == org.xmlpull.v1.XmlPullParser.TEXT && name != null && parser.getText().trim().length() > 0) {
                    values.put(name, parser.getText().trim());
                }
            }
            values.put("item.count", String.valueOf(items));
        } catch (org.xmlpull.v1.XmlPullParserException | IOException e) {
            throw new PermanentRequestException("bad response: " + e.getMessage());
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
