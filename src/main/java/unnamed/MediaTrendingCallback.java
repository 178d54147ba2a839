/*
 * Retrofit callback for a trending-terms request. Any HTTP response, successful or not, goes to
 * the search manager together with the result handler. A transport failure is logged and reported
 * to the handler as a null result.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


class MediaTrendingCallback implements Callback<TermsResponse> {
    final MediaSearchManager searchCallback;

    final StringListCallback resultHandler;

    MediaTrendingCallback(MediaSearchManager searchCallback, StringListCallback resultHandler) {
        this.searchCallback = searchCallback;
        this.resultHandler = resultHandler;
    }

    @Override
    public void onResponse(Call<TermsResponse> call, Response<TermsResponse> response) {
        UiLog.debug("MediaSearchManager", "getGiphyTrendingResults | onResponse");
        this.searchCallback.deliverGiphyResult(response, this.resultHandler);
    }

    @Override
    public void onFailure(Call<TermsResponse> call, Throwable t) {
        UiLog.error("MediaSearchManager", "getGiphyTrendingResults | onFailure", t);
        this.resultHandler.onResult(null);
    }
}
