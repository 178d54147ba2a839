/*
 * Turns successful result notifications into continuations posted to the share helper.
 */
package unnamed;

/**
 * Passes successful results on to the share helper.
 */
final class ForwardingListener implements OnResultListener {
    final ShareHelper handler;

    ForwardingListener(ShareHelper owner) {
        this.handler = owner;
    }

    @Override
    public final void onStatusChanged(boolean isSuccessful, int requestId) {
        // Failed results are dropped, and nothing is posted for them.
        if (isSuccessful) {
            handler.post(new PrepareNumbersForShareContinuation(this, requestId));
        }
    }

}
