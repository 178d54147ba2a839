/*
 * Forwards successful status changes to the owning work's UI thread, wrapping each status in a
 * ScheduledTask that runs there.
 */
package unnamed;

final class ValueChangeForwarder implements OnResultListener {

    final ForwardHistoryEntriesWork owner;

    ValueChangeForwarder(final ForwardHistoryEntriesWork owner) {
        this.owner = owner;
    }

    @Override
    public final void onStatusChanged(final boolean result, final int status) {
        // Failed results are dropped, so no task is created.
        if (!result) {
            return;
        }
        final ScheduledTask task = new ScheduledTask(this, status);
        owner.runOnUiThread(() -> {
            task.execute();
            return kotlin.Unit.INSTANCE;
        });
    }
}
