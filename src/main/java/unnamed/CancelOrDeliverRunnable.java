/*
 * Hands a SearchResponse to the wrapped call's callback when run, unless the call's canceller
 * reports cancellation by then. In that case the callback gets onFailure with an IOException
 * instead.
 */
package unnamed;

import java.io.IOException;

class CancelOrDeliverRunnable implements Runnable {
    final CallDispatch wrapper;
    final SearchResponse callback;

    CancelOrDeliverRunnable(CallDispatch wrapper, SearchResponse callback) {
        this.wrapper = wrapper;
        this.callback = callback;
    }

    @Override public void run() {
        if (this.wrapper.call.canceller.isCanceled()) {
            this.wrapper.callback.onFailure(this.wrapper.call, new IOException("Canceled"));
        } else {
            this.wrapper.callback.onResponse(this.wrapper.call, callback);
        }
    }
}
