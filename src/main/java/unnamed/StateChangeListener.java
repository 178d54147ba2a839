/*
 * Acts only on pending status changes, handing a PrepareNumbersForShareTask for the next state to
 * ForwardExternalFilesWork.execute; other notifications are dropped.
 */
package unnamed;

final class StateChangeListener implements OnResultListener {
    final ForwardExternalFilesWork handler;

    StateChangeListener(ForwardExternalFilesWork handler) {
        this.handler = handler;
    }

    @Override
    public final void onStatusChanged(boolean isPending, int nextState) {
        if (!isPending) {
            return;
        }
        handler.execute(new PrepareNumbersForShareTask(this, nextState));
    }
}
