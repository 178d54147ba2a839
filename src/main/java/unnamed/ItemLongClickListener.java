/*
 * Passes a long click on a call-log row to the listener of its view holder, with the bound item,
 * and returns that listener's answer as whether the click was consumed.
 */
package unnamed;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {

    final CallLogViewHolder presenter;
    final CallLogItem item;

    @Override
    public final boolean onLongClick(View view) {
        return presenter.getListener().onItemLongClick(item);
    }

    ItemLongClickListener(CallLogViewHolder presenter, CallLogItem item) {
        this.presenter = presenter;
        this.item = item;
    }
}
