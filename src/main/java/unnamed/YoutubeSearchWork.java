/*
 * Fetches a video search response from a configured URL and turns it into YoutubeVideo objects
 * delivered to a callback. run performs a blocking GET with OkHttp, tagging the request with the
 * app's package name and signing certificate. It parses the body as JSON and reads the items with
 * one of two layouts chosen by legacyFormat. Each path through run calls the listener, if one is
 * set. The list is empty when the URL is empty, the body is not JSON, the response has an "error"
 * key, or an exception occurs.
 */
package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeSearchWork extends BaseRunnable {
    private String serverUrl;
    /**
     * True selects parseLegacyItems, where each item's "id" is a plain string; false selects
     * parseItems, where "id" is an object holding "videoId".
     */
    private boolean legacyFormat;
    private ResultCallback2 listener;

    public interface ResultCallback2 {
        void onResults(List<YoutubeVideo> list);
    }

    public YoutubeSearchWork(String serverUrl, boolean legacyFormat, ResultCallback2 resultCallback) {
        this.serverUrl = serverUrl;
        this.legacyFormat = legacyFormat;
        listener = resultCallback;
    }

    /**
     * Returns null instead of throwing on malformed text, which run logs as a parse failure and
     * answers with an empty result.
     */
    private JSONObject parseJson(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            UiLog.error("YoutubeClientRequestWork", "getResponseAsJsonObject - Failed parsing json file", e);
            return null;
        }
    }

    /**
     * An item missing "id", "snippet", "title" or "description" still produces an entry, with
     * empty strings for the missing parts.
     */
    private List<YoutubeVideo> parseLegacyItems(JSONObject response) {
        JSONObject snippet;
        String id;
        String title;
        String description;
        List<YoutubeVideo> results = new ArrayList<>();
        try {
            if (response.has("items")) {
                JSONArray items = response.getJSONArray("items");
                if (!(items == null || items.length() <= 0)) {
                    // The loop stops at the first null element, so later items are dropped; for
                    // [a, null, b] only a is returned.
                    for (int i = 0; i < items.length() && !items.isNull(i); i++) {
                        JSONObject item = items.getJSONObject(i);
                        if (item.has("id")) {
                            id = item.getString("id");
                        } else {
                            id = "";
                        }
                        if (!item.has("snippet") || (snippet = item.getJSONObject("snippet")) == null) {
                            description = "";
                            title = description;
                        } else {
                            if (snippet.has("title")) {
                                title = snippet.getString("title");
                            } else {
                                title = "";
                            }
                            if (snippet.has("description")) {
                                description = snippet.getString("description");
                            } else {
                                description = "";
                            }
                        }
                        results.add(new YoutubeVideo(id, title, description));
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException, such as an element that is not an object, ends parsing but keeps
            // the entries already added, so a partial list is returned.
            UiLog.error("YoutubeClientRequestWork", "getYoutubeVideoResults - JSONException", e);
        }
        return results;
    }

    /**
     * Example: the item {"id":{"videoId":"x1"},"snippet":{"title":"T"}} yields a video with id
     * "x1", title "T" and an empty description. An "id" object without "videoId" gives an empty
     * id. Null elements and exceptions are handled as in parseLegacyItems.
     */
    private static List<YoutubeVideo> parseItems(JSONObject response) {
        JSONObject snippet;
        String videoId;
        String title;
        String description;
        List<YoutubeVideo> results = new ArrayList<>();
        try {
            if (response.has("items")) {
                JSONArray items = response.getJSONArray("items");
                if (!(items == null || items.length() <= 0)) {
                    for (int i = 0; i < items.length() && !items.isNull(i); i++) {
                        JSONObject item = items.getJSONObject(i);
                        if (item.has("id")) {
                            JSONObject idObject = item.getJSONObject("id");
                            if (idObject == null || !idObject.has("videoId")) {
                                videoId = "";
                            } else {
                                videoId = idObject.getString("videoId");
                            }
                        } else {
                            videoId = "";
                        }
                        if (!item.has("snippet") || (snippet = item.getJSONObject("snippet")) == null) {
                            description = "";
                            title = description;
                        } else {
                            if (snippet.has("title")) {
                                title = snippet.getString("title");
                            } else {
                                title = "";
                            }
                            if (snippet.has("description")) {
                                description = snippet.getString("description");
                            } else {
                                description = "";
                            }
                        }
                        results.add(new YoutubeVideo(videoId, title, description));
                    }
                }
            }
        } catch (JSONException e) {
            UiLog.error("YoutubeClientRequestWork", "getYoutubeVideoResults - JSONException", e);
        }
        return results;
    }

    /**
     * A null object also counts as an error, although run checks for null before calling this.
     */
    private boolean hasError(JSONObject jsonObject) {
        return jsonObject == null || jsonObject.has("error");
    }

    @Override
    public void run() {
        UiLog.debug("YoutubeClientRequestWork", "run | Connecting to mServerAddress: " + serverUrl);
        // With no URL there is nothing to request, but the listener still receives an empty list
        // so a caller waiting on it gets an answer.
        if (TextUtils.isEmpty(serverUrl)) {
            ResultCallback2 resultCallback = listener;
            if (resultCallback != null) {
                resultCallback.onResults(new ArrayList<>());
                return;
            }
            return;
        }
        try {
            okhttp3.OkHttpClient client = HttpClientFactory.createDefaultClient();
            okhttp3.Request.Builder httpRequestBuilder = new okhttp3.Request.Builder();
            // The package name and certificate are read through the application-wide context held
            // by COMLibApp.
            httpRequestBuilder.addHeader("X-Android-Package", COMLibApp.getContext().getPackageName());
            httpRequestBuilder.addHeader("X-Android-Cert", CryptoUtils.getSigningCertificate(COMLibApp.getContext()));
            httpRequestBuilder.url(serverUrl);
            httpRequestBuilder.get();
            okhttp3.Request request = httpRequestBuilder.build();
            UiLog.debug("YoutubeClientRequestWork", "getWithOkHttp | request=" + request);
            // execute blocks until the reply arrives, so run has to be called off the Android main
            // thread; network failures throw and reach the catch below.
            okhttp3.Response response = client.newCall(request).execute();
            UiLog.debug("YoutubeClientRequestWork", "getWithOkHttp | response=" + response);
            // Starts empty, so both failure branches below hand the listener an empty list.
            List<YoutubeVideo> results = new ArrayList<>();
            if (response != null) {
                // The HTTP status is not checked; an error reply's body is parsed like any other,
                // and only the "error" key decides whether items are read.
                JSONObject parsedJson = parseJson(response.body().string());
                if (parsedJson != null) {
                    if (!hasError(parsedJson)) {
                        results = legacyFormat ? parseLegacyItems(parsedJson) : parseItems(parsedJson);
                    } else {
                        UiLog.warnMessage("YoutubeClientRequestWork", "doInBackground | Youtube response contains errors. | responseErrorDetails=" + getErrorDetails(parsedJson));
                    }
                } else {
                    UiLog.warnMessage("YoutubeClientRequestWork", "doInBackground | Error parsing youtube response. No results retrieved.");
                }
                response.close();
            }
            if (listener != null) {
                listener.onResults(results);
            }
        } catch (Exception e) {
            UiLog.error("YoutubeClientRequestWork", "run | Error parsing youtube response with exception:", e);
            // A failed request, e.g. with no connectivity, also reaches the listener as an empty list.
            if (listener != null) {
                listener.onResults(new ArrayList<>());
            }
        }
    }

    /**
     * Builds one line per entry of error.errors, for example "Error[0] domain: d, reason: r,
     * message: m" followed by a newline, joined in order. Returns an empty string when there is no
     * "error" or "errors" key. Like the item parsers, it stops at the first null entry and keeps
     * the text built before a JSONException.
     */
    private String getErrorDetails(JSONObject response) {
        String domain;
        String reason;
        String message;
        if (!response.has("error")) {
            return "";
        }
        String details = "";
        try {
            JSONObject error = response.getJSONObject("error");
            if (error == null || !error.has("errors")) {
                return "";
            }
            JSONArray errors = error.getJSONArray("errors");
            if (errors != null && errors.length() > 0) {
                for (int i = 0; i < errors.length() && !errors.isNull(i); i++) {
                    JSONObject errorEntry = errors.getJSONObject(i);
                    if (errorEntry.has("domain")) {
                        domain = errorEntry.getString("domain");
                    } else {
                        domain = "";
                    }
                    if (errorEntry.has("reason")) {
                        reason = errorEntry.getString("reason");
                    } else {
                        reason = "";
                    }
                    if (errorEntry.has("message")) {
                        message = errorEntry.getString("message");
                    } else {
                        message = "";
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append(details);
                    sb.append("Error[" + i + "] domain: " + domain + ", reason: " + reason + ", message: " + message + "\n");
                    details = sb.toString();
                }
            }
        } catch (JSONException e) {
            UiLog.error("YoutubeClientRequestWork", "getResponseErrorDetails - JSONException", e);
        }
        return details;
    }
}
