/*
 * Wraps an adapter refresh as a Runnable: run() calls notifyDataSetChanged on the stored adapter,
 * so the refresh can be handed to an executor or handler as a task.
 */
package unnamed;

import android.widget.BaseAdapter;

/**
 *   Simple runnable used to invoke notifyDataSetChanged() on an adapter.
 */
class NotifyDataSetChangedRunnable implements Runnable {
    final ToggleSettingAction.AsyncToggleSettingAction owner;

    final BaseAdapter adapter;

    NotifyDataSetChangedRunnable(ToggleSettingAction.AsyncToggleSettingAction owner, BaseAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
