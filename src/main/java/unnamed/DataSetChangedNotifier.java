/*
 * Runnable that tells the given BaseAdapter its data changed, so the refresh can be posted and run
 * later on another thread.
 */
package unnamed;

import android.widget.BaseAdapter;

class DataSetChangedNotifier implements Runnable {
    final StatusTextList.StatusText holder;
    final BaseAdapter adapter;

    DataSetChangedNotifier(final StatusTextList.StatusText holder, final BaseAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
