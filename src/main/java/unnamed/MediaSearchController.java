package unnamed;

import java.util.List;

/**
 * Controller for the media search manager. Launches media search requests
 *
 */

public class MediaSearchController implements  ImageSearchListener, StringListCallback {

    private static final String TAG = "MediaSearchController";

    /**
     * destroy nulls this field, so any search call after destroy throws a NullPointerException.
     */
    private DownloadCallbacks searchEngine = MediaSearchManager.getInstance();

    // Search results listener
    private ImageSearchListener searchListener;

    private StringListCallback resultListener;

    public void destroy() {
        UiLog.debug(TAG, "destroy");
        resultListener = null;
        searchListener = null;
        searchEngine = null;
    }

    /**
     * pause drops both listeners but keeps the engine. Searches still run, and results that arrive
     * with no listener set are discarded.
     */
    public void pause() {
        UiLog.debug(TAG, "pause");
        resultListener = null;
        searchListener = null;
    }

    /**
     * Launches a media search request with the provided parameters
     *
     * @param query  the query to search for
     * @param type   the type of media to search
     * @param listener the response listener
     */
    public void searchMedia(String query, int type, ImageSearchListener listener) {
        // Only the latest listener is kept. A newer search replaces it, so results from an earlier
        // pending search go to the newer listener.
        searchListener = listener;

        searchEngine.onLoadedByPath(query, type, this);
    }

    /**
     * Launches a media search by key request with the provided parameters
     *
     * @param query  the query to search for
     * @param type   the type of media to search
     * @param resultListener the response listener
     */
    public void searchMediaWithCallback(String query, int type, StringListCallback resultListener) {
        // searchMediaWithCallback and searchMediaById share resultListener, and the most recent
        // call wins.
        this.resultListener = resultListener;

        searchEngine.onLoadedByKey(query, type, this);
    }


    /**
     * Launches a media search by ID request with the provided parameters
     *
     * @param mediaId    the id to search for
     * @param resultListener the response listener
     */
    public void searchMediaById(int mediaId, StringListCallback resultListener) {
        this.resultListener = resultListener;

        searchEngine.onLoadedById(mediaId, this);
    }


    @Override
    public void onResult(boolean success, String resultCode, @androidx.annotation.NonNull List<ImageLink> links) {
        if (searchListener != null) {
            searchListener.onResult(success, resultCode, links);
        }
    }

    @Override
    public void onResult(List<String> result) {
        if (resultListener != null) {
            resultListener.onResult(result);
        }
    }
}
