/*
 * Lazily created singleton that runs media searches through two services built by
 * MediaSearchServiceFactory: one for trending and keyword GIF queries, one for image search. Each
 * request is enqueued asynchronously, and the wrapper callbacks are given this manager and the
 * caller's callback so results can be handed back. Giphy responses are turned into a URL list by
 * deliverGiphyResult.
 */
package unnamed;


import android.text.TextUtils;

public class MediaSearchManager implements DownloadCallbacks {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile DownloadCallbacks instance;
    private GifService trendingApi;
    private GoogleImageSearchApi searchApi;

    private MediaSearchManager() {
        UiLog.debug("MediaSearchManager", "initializing MediaSearchManager");
        this.trendingApi = MediaSearchServiceFactory.create(GifService.class);
        this.searchApi = MediaSearchServiceFactory.create(GoogleImageSearchApi.class);
    }

    public static DownloadCallbacks getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two managers.
            synchronized (MediaSearchManager.class) {
                if (instance == null) {
                    instance = new MediaSearchManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onLoadedById(int offset, @androidx.annotation.NonNull StringListCallback callback) {
        UiLog.debug("MediaSearchManager", "getGiphyTrendingResults | offset=" + offset);
        this.trendingApi.fetchTrendingGifs(offset).enqueue(new MediaTrendingCallback(this, callback));
    }

    @Override
    public void onLoadedByKey(String searchQuery, int offset, @androidx.annotation.NonNull StringListCallback callback) {
        UiLog.debug("MediaSearchManager", "getGiphySearchResults | searchQuery=" + searchQuery + " offset=" + offset);
        // A null or empty query answers with null at once and sends no request.
        if (TextUtils.isEmpty(searchQuery)) {
            callback.onResult(null);
        } else {
            this.trendingApi.searchGifs(searchQuery, offset).enqueue(new GiphySearchCallback(this, callback));
        }
    }

    /**
     * A null response or null body both lead to GiphyUtils.extractImageUrls receiving null data,
     * except that a null response skips extraction and reports null directly.
     */
    void deliverGiphyResult(retrofit2.Response<TermsResponse> response, @androidx.annotation.NonNull StringListCallback callback) {
        if (response == null) {
            callback.onResult(null);
            return;
        }
        TermsResponse body = response.body();
        callback.onResult(GiphyUtils.extractImageUrls(body != null ? body.getData() : null));
    }

    @Override
    public void onLoadedByPath(String path, int offset, @androidx.annotation.NonNull ImageSearchListener callback) {
        // The path is also passed to the callback wrapper, so the result can be matched to the
        // query that made it.
        this.searchApi.search(offset, path).enqueue(new GoogleImageSearchCallback(this, callback, path));
    }
}
