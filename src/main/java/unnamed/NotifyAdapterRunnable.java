package unnamed;

import android.widget.BaseAdapter;

class NotifyAdapterRunnable implements Runnable {
    final ForwardActions.SimpleForwardAction holder;
    final BaseAdapter adapter;
    NotifyAdapterRunnable(ForwardActions.SimpleForwardAction holder, BaseAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }
    @Override
    public void run() {
        // Refreshes the whole adapter; no single changed item is signalled.
        adapter.notifyDataSetChanged();
    }
}
