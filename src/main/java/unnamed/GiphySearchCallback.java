package unnamed;

class GiphySearchCallback implements Sna<TermsResponse> {
    final StringListCallback callback;
    final MediaSearchManager owner;

    GiphySearchCallback(MediaSearchManager owner, StringListCallback callback) {

        this.owner = owner;this.callback = callback;
    }

    @Override
    public void a(Qna<TermsResponse> call, ioa<TermsResponse> response) {
        UiLog.debug("MediaSearchManager", "getGiphySearchResults | onResponse");
        // A response is handed to the owner together with the callback, and the owner decides what
        // gets delivered.
        owner.deliverGiphyResult(response, callback);
    }

    @Override
    public void a(Qna<TermsResponse> call, Throwable t) {
        UiLog.error("MediaSearchManager", "getGiphySearchResults | onFailure", t);
        // On failure the callback receives null, so callers must handle a null result.
        callback.onResult(null);
    }
}
