/*
 * Runnable that calls notifyDataSetChanged on the adapter given at construction, prompting views
 * bound to that adapter to refresh from its data.
 */
package unnamed;

import android.widget.BaseAdapter;

class NotifyAdapterRunnable implements Runnable {
    final ForwardSettingAction.SimpleForwardAction holder;
    final BaseAdapter adapter;
    NotifyAdapterRunnable(ForwardSettingAction.SimpleForwardAction holder, BaseAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }
    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
