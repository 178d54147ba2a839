/*
 * Turns a Retrofit image-search reply into a single listener call that echoes back the query given
 * at construction. A network failure or a non-2xx status reports false with an empty list. A 2xx
 * reply reports the images built from its body, and counts as a success only when at least one
 * image came back.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class GoogleImageSearchCallback implements Callback<GoogleImagesResponse> {
    final MediaSearchManager searchManager;
    final ImageSearchListener listener;
    final String query;

    GoogleImageSearchCallback(MediaSearchManager searchManager,
                              ImageSearchListener listener, String query) {
        this.searchManager = searchManager;
        this.listener = listener;
        this.query = query;
    }

    @Override
    public void onFailure(Call<GoogleImagesResponse> call, Throwable t) {
        UiLog.error("MediaSearchManager", "performGoogleImageSearch | onFailure", t);
        listener.onResult(false, query, Collections.emptyList());
    }

    @Override
    public void onResponse(Call<GoogleImagesResponse> call,
                           Response<GoogleImagesResponse> response) {
        UiLog.debug("MediaSearchManager", "performGoogleImageSearch | onResponse: " + response);

        // Integer division by 100 keeps only codes 200 to 299. For example, 204 / 100 is 2 and
        // passes, while 304 / 100 is 3 and is reported as a failure.
        if (response == null || response.code() / 100 != 2) {
            listener.onResult(false, query, Collections.emptyList());
            return;
        }

        final List results = new ArrayList<>();

        final GoogleImagesResponse body = response.body();
        // A 2xx reply with no body leaves the list empty, so it is reported as false rather than
        // as an error.
        if (body != null) {
            results.addAll(body.buildGoogleImageList());
        }

        final int resultSize = results.size();
        UiLog.debug("MediaSearchManager", "performGoogleImageSearch | resultSize: " + resultSize);

        listener.onResult(resultSize > 0, query, results);
    }
}
