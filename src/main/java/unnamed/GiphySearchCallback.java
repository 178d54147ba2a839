/*
 * Retrofit callback for a Giphy term search. A response goes whole to the owning
 * MediaSearchManager for delivery, while a failure is logged and reported as null.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class GiphySearchCallback implements Callback<TermsResponse> {
    final StringListCallback callback;
    final MediaSearchManager owner;

    GiphySearchCallback(MediaSearchManager owner, StringListCallback callback) {

        this.owner = owner;this.callback = callback;
    }

    @Override
    public void onResponse(Call<TermsResponse> call, Response<TermsResponse> response) {
        UiLog.debug("MediaSearchManager", "getGiphySearchResults | onResponse");
        // Retrofit also calls onResponse for HTTP error statuses, and the response is forwarded
        // unchanged.
        owner.deliverGiphyResult(response, callback);
    }

    @Override
    public void onFailure(Call<TermsResponse> call, Throwable t) {
        UiLog.error("MediaSearchManager", "getGiphySearchResults | onFailure", t);
        // A null result tells the caller the request failed.
        callback.onResult(null);
    }
}
