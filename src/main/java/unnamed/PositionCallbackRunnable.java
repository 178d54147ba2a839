/*
 * Captures a listener and a position so that onPositionChanged can be delivered later by anything
 * that runs a Runnable.
 */
package unnamed;

class PositionCallbackRunnable implements Runnable {
    final PositionDispatcher.ProgressListener listener;
    final int position;

    PositionCallbackRunnable(PositionDispatcher.ProgressListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run() {
        listener.onPositionChanged(position);
    }
}
