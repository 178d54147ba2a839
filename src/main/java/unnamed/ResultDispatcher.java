package unnamed;

import android.os.Handler;

/**
 * Helper class to route results from {@link BackgroundExecutor} to the {@link LoadCallbacks.Callback} that
 * handles the result, through a {@link Handler} that runs on the required thread.
 */
final class ResultDispatcher implements BackgroundExecutor.ResultCallback2<LoadTask.Result> {

    final LoadCallbacks.Callback callback;

    final Handler handler;

    ResultDispatcher(final LoadCallbacks.Callback callback, final Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void onResult(final LoadTask.Result result) {
        // A missing result is reported as status 1.
        if (result == null) {
            // No result was received
            callback.dispatch(1, handler);
        } else if (result.status == 0) {
            // Deliver the received value
            callback.dispatch(result.value, handler);
        } else {
            // Deliver the error status
            callback.dispatch(result.status, handler);
        }
    }

}
