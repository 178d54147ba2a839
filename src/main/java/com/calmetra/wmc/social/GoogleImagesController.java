package com.calmetra.wmc.social;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.social.entities.GoogleImage;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UiLog;

/**
 * Google Images Controller is responsible for storing into a {@link GoogleImage} list a Google Images Search
 * query results.
 *
 */
@SuppressWarnings("deprecation")
public class GoogleImagesController {

    private static final String TAG = "GoogleImagesController";

    private static final String SEARCH_URL = "https://www.googleapis.com/customsearch/v1";
    private static final String SEARCH_ENGINE_ID = "YOUR_SEARCH_ENGINE_ID";
    private static final String IMAGE_SEARCH_TYPE = "image";
    /**
     * Cap on images collected across all pages of one search, not per request.
     */
    private static final int DEFAULT_MAX_RESULTS = 32;

    private static final String API_KEY_META_NAME = "com.google.images.v1.API_KEY";

    private static final String KEY_ERROR = "error";
    private static final String KEY_ERRORS = "errors";
    private static final String KEY_DOMAIN = "domain";
    private static final String KEY_REASON = "reason";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_QUERIES = "queries";
    private static final String KEY_NEXT_PAGE = "nextPage";
    private static final String KEY_START_INDEX = "startIndex";
    private static final String KEY_SEARCH_INFORMATION = "searchInformation";
    private static final String KEY_TOTAL_RESULTS = "totalResults";
    private static final String KEY_ITEMS = "items";
    private static final String KEY_LINK = "link";
    private static final String KEY_THUMBNAIL_LINK = "thumbnailLink";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_TITLE = "title";

    /**
     * Values sent as the "safe" query parameter. Only OFF is used.
     */
    private enum SafeSearch {
        OFF("off"),
        MEDIUM("medium"),
        HIGH("high");

        private String mSafety;

        SafeSearch(String safety) {
            mSafety = safety;
        }

        public String getSafety() {
            return mSafety;
        }
    }

    /**
     * The max results (the less, the faster).
     */
    private int maxResults = DEFAULT_MAX_RESULTS;

    /**
     * Used to store next page found when parsing a list of {@link GoogleImage}
     */
    private String nextPageTitle;

    /**
     * Used to store next startIndex page when parsing a list of {@link GoogleImage}
     */
    private int nextStartIndex;

    /**
     * Total search results count.
     */
    private int totalResults;

    /**
     * True when the limit of the search results was reached, false otherwise.
     */
    private boolean reachedEnd;

    /**
     * A list of {@link GoogleImage} corresponding to a search query results.
     */
    private ArrayList<GoogleImage> results = new ArrayList<>();

    /**
     * The Google API key.
     */
    private String apiKey;

    public GoogleImagesController() {
        // read api key from configuration
        apiKey = ConfigurationCache.INSTANCE.getGoogleSearchAPIKey();
    }

    /**
     * Gets Google Images results for a given search query. Results will be stored into a {@link GoogleImage} object
     * and delivered into a {@link SearchResultListener}
     *
     * @param query    The search query.
     * @param listener The callback to deliver the results.
     */
    public void search(String query, SearchResultListener listener) {
        // A new search drops earlier results and paging state. Paging starts at index 1.
        results.clear();
        nextStartIndex = 1;
        reachedEnd = false;
        fetchPage(query, nextStartIndex, listener);
    }

    private void fetchPage(String query, int startIndex, SearchResultListener listener) {
        // For an empty query the listener gets false along with the current list, which is empty
        // after search().
        if (TextUtils.isEmpty(query)) {
            UiLog.debug(TAG, "empty query, impossible to perform search");
            if (listener != null) {
                listener.onSearchResults(false, results);
                return;
            }
        }

        String encodedQuery = query;
        if (query != null) {
            try {
                encodedQuery = URLEncoder.encode(query, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported, keep the raw query
            }
        }

        // Only the query is URL-encoded. The other parameters are appended as they are.
        String searchURL = SEARCH_URL +
                "?" + "cx=" + SEARCH_ENGINE_ID +
                "&" + "key=" + apiKey +
                "&" + "searchType=" + IMAGE_SEARCH_TYPE +
                "&" + "start=" + startIndex +
                "&" + "safe" + "=" + SafeSearch.OFF.getSafety() +
                "&" + "q" + "=" + encodedQuery;

        // the API key is kept out of the log
        UiLog.debug(TAG, "fetchGoogleImagesSearchResults - fetch url: " + searchURL.replace("key=" + apiKey, "key=***"));

        // Each page is its own task, and the next one is started from onPostExecute, so pages are
        // fetched one after another and never in parallel.
        new FetchImagesTask(searchURL, query, listener).execute();
    }

    /**
     * Task responsible for processing a given Google Images search query request asynchronously.
     */
    @SuppressWarnings("deprecation")
    private class FetchImagesTask extends AsyncTask<Void, Void, ArrayList<GoogleImage>> {

        private String tag = "GoogleImagesRequestAsync";
        private String url;
        private String query;
        private SearchResultListener callback;

        public FetchImagesTask(String url, String query, SearchResultListener callback) {
            this.url = url;
            this.query = query;
            this.callback = callback;
        }

        @Override
        protected ArrayList<GoogleImage> doInBackground(Void... params) {
            ArrayList<GoogleImage> results = new ArrayList<>();
            InputStream isr = null;

            try {
                isr = (InputStream) new URL(url).getContent();

                Scanner in = new Scanner(isr);
                // "\A" matches only at the start of input, so next() returns the whole response
                // body as one token.
                String googleResponse = in.useDelimiter("\\A").next();
                in.close();
                isr.close();

                JSONObject responseJson = parseJson(googleResponse);

                if (responseJson != null) {
                    if (!hasError(responseJson)) {
                        results = parseResults(responseJson);
                    } else {
                        UiLog.error(tag, "fetchGoogleImagesSearchResults - Google Images response contains errors: "
                                + buildErrorDetails(responseJson));

                        // Error responses, parse failures and IO errors set reachedEnd, which
                        // stops paging, and the listener then gets whatever was collected.
                        reachedEnd = true;
                    }
                } else {
                    UiLog.error(tag, "fetchGoogleImagesSearchResults - Error parsing youtube response. No results retrieved.");
                    reachedEnd = true;
                }
            } catch (IOException e) {
                UiLog.error(tag, "fetchGoogleImagesSearchResults - IOException", e);
                reachedEnd = true;
            }
            // On failure the list is empty, not null, so deliverResults can always call size().
            return results;
        }

        @Override
        protected void onPostExecute(ArrayList<GoogleImage> response) {
            deliverResults(response);
        }

        protected void deliverResults(final ArrayList<GoogleImage> result) {
            UiLog.debug(tag, "last request result size: " + result.size());

            // When nothing has been collected yet, the task's list replaces the field rather than
            // being copied. Later pages are appended to that same list.
            if (GoogleImagesController.this.results.isEmpty()) {
                UiLog.debug(tag, "no previous result found, set new results");
                GoogleImagesController.this.results = result;
            } else {
                UiLog.debug(tag, "previous result found, add new results");
                GoogleImagesController.this.results.addAll(result);
            }

            UiLog.debug(tag, "result size: " + GoogleImagesController.this.results.size());

            // The listener gets true only if at least one image was collected across all pages.
            if (hasMoreResults()) {
                fetchPage(query, nextStartIndex, callback);
            } else {
                callback.onSearchResults(!GoogleImagesController.this.results.isEmpty(), GoogleImagesController.this.results);
            }
        }
    }

    private JSONObject parseJson(String result) {
        JSONObject json = null;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            UiLog.error(TAG, "getResponseAsJsonObject - Failed parsing json file", e);
        }

        return json;
    }

    private boolean hasError(JSONObject response) {
        // A missing response also counts as an error.
        return (response == null || response.has(KEY_ERROR));
    }

    private String buildErrorDetails(JSONObject response) {
        String errorDetails = "";

        // Get error if available
        if (response.has(KEY_ERROR)) {
            try {
                JSONObject errorObject = response.getJSONObject(KEY_ERROR);

                if (errorObject != null && errorObject.has(KEY_ERRORS)) {
                    // Get errors array
                    JSONArray errors = errorObject.getJSONArray(KEY_ERRORS);

                    if (errors != null && errors.length() > 0) {
                        // The loop stops at the first null entry as well as at the end. For
                        // example, errors [a, null, b] logs only a.
                        for (int i = 0; i < errors.length() && !errors.isNull(i); i++) {
                            JSONObject caption = errors.getJSONObject(i);

                            final String domain = caption.has(KEY_DOMAIN) ? caption.getString(KEY_DOMAIN) : "";
                            final String reason = caption.has(KEY_REASON) ? caption.getString(KEY_REASON) : "";
                            final String message = caption.has(KEY_MESSAGE) ? caption.getString(KEY_MESSAGE) : "";

                            errorDetails += "Error[" + i + "] domain: " + domain + ", reason: " + reason + ", message: " + message + "\n";
                        }
                    }
                }
            } catch (JSONException e) {
                UiLog.error(TAG, "getResponseErrorDetails - JSONException", e);
            }
        }

        return errorDetails;
    }

    /**
     * Besides returning this page's images, this updates nextPageTitle, nextStartIndex, reachedEnd
     * and totalResults.
     */
    private ArrayList<GoogleImage> parseResults(JSONObject response) {
        ArrayList<GoogleImage> results = new ArrayList<>();
        // Kept so that hitting the cap mid-page can point the next start at the first item not
        // taken.
        int prevStartIndex = nextStartIndex;
        try {
            // get next page information
            JSONObject queries = response.optJSONObject(KEY_QUERIES);
            if (queries != null) {
                JSONArray nextPages = queries.optJSONArray(KEY_NEXT_PAGE);
                if (nextPages != null) {
                    // An empty nextPage array marks the last page, as a missing one does.
                    if (nextPages.length() > 0) {
                        JSONObject nextPage = nextPages.getJSONObject(0);
                        if (nextPage != null) {
                            nextPageTitle = nextPage.getString(KEY_TITLE);
                            nextStartIndex = nextPage.getInt(KEY_START_INDEX);
                            reachedEnd = false;
                        }
                    } else {
                        // we already are in the last page of the results
                        reachedEnd = true;
                    }
                } else {
                    UiLog.warn(TAG, "error getting next page from search");
                    reachedEnd = true;
                }
            } else {
                UiLog.warn(TAG, "error getting queries from search");
                reachedEnd = true;
            }

            // get total result count search informations
            JSONObject searchInformation = response.optJSONObject(KEY_SEARCH_INFORMATION);
            if (searchInformation != null) {
                totalResults = searchInformation.getInt(KEY_TOTAL_RESULTS);

                // get items information
                JSONArray items = response.optJSONArray(KEY_ITEMS);
                if (items != null) {
                    for (int i = 0; i < items.length(); i++) {
                        // if search results already matches our max results limit no need
                        // to continue processing
                        if (this.results.size() + results.size() >= maxResults) {
                            UiLog.debug(TAG, "reach max results");
                            // Example: start 11, 30 held, cap 32. Items 0 and 1 are taken, the
                            // loop breaks at i = 2, and nextStartIndex becomes 13.
                            nextStartIndex = prevStartIndex + i;
                            break;
                        }

                        JSONObject obj = items.getJSONObject(i);
                        if (obj != null) {
                            String videoId = null;

                            // An item without "link" or "image" throws JSONException, which ends
                            // this page with the items parsed before it.
                            final String link = obj.getString(KEY_LINK);
                            JSONObject imageInfos = obj.getJSONObject(KEY_IMAGE);
                            if (imageInfos != null) {
                                videoId = imageInfos.getString(KEY_THUMBNAIL_LINK);
                            }

                            // always add item information
                            results.add(new GoogleImage(link, videoId));
                        }
                    }
                } else {
                    UiLog.warn(TAG, "error getting items information from search");
                }
            } else {
                // there are no total number of search results we'll treat as if
                // there are no other results
                UiLog.warn(TAG, "error getting search information from search");
                // Without searchInformation, no later page is requested.
                reachedEnd = true;
            }
        } catch (JSONException e) {
            // Items parsed before the failure are still returned, and paging fields keep any
            // values already set.
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Determine whether or not there are more Google Images results to retrieve based on
     * the current max results we are expecting, the current result size and the
     * search engine limit regarding the total number of available results for current search query.
     *
     * @return True if there are more images to fetch from google, false otherwise
     */
    private boolean hasMoreResults() {
        int resultSize = results.size();
        UiLog.debug(TAG, "current result size: " + resultSize + ". current max result size: "
                + maxResults + ". current expected search results: " + totalResults
                + ". reached end of search: " + reachedEnd);
        // Any one condition ends paging. Examples: 32 held with the default cap, 5 held when
        // totalResults is 5, or reachedEnd set by an error or the last page.
        return resultSize < maxResults && resultSize < totalResults && !reachedEnd;
    }

    /**
     * Returns the list of results for the search to where this object is bound to.
     *
     * @return the list of results
     */
    public ArrayList<GoogleImage> getResults() {
        return results;
    }

    /**
     * Set the list of results for this object.
     *
     * @param results the list of results
     */
    public void setResults(ArrayList<GoogleImage> results) {
        // The list is replaced outright. A running search then appends to this list, or replaces
        // it if it is empty.
        this.results = results;
    }

    /**
     * Returns the title of the next results page.
     *
     * @return the next page title
     */
    public String getNextPageTitle() {
        return nextPageTitle;
    }

    /**
     * Set the title of the next results page.
     *
     * @param results the next page title
     */
    public void setNextPageTitle(String results) {
        this.nextPageTitle = results;
    }
}
