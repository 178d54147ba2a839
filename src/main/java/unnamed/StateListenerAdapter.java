/*
 * Turns a started status change into a ReleaseAction that the owning UrlShareWork runs;
 * not-started notifications are ignored.
 */
package unnamed;

final class StateListenerAdapter implements OnResultListener {

    final UrlShareWork owner;

    @Override
    public final void onStatusChanged(boolean isStarted, final int status) {
        if (!isStarted) {
            return;
        }
        owner.runAction(new ReleaseAction(this, status));
    }

    StateListenerAdapter(UrlShareWork handler) {
        owner = handler;
    }

}
