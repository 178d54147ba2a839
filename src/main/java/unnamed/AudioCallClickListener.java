/*
 * Forwards a click to the handler as action code 1 with the bound call log item.
 */
package unnamed;

import android.view.View;

final class AudioCallClickListener implements View.OnClickListener {
    final CallLogItem item;
    final ItemActionListener handler;

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored.
        this.handler.onItemAction(1, this.item);
    }

    AudioCallClickListener(CallLogItem item, ItemActionListener handler) {
        this.item = item;
        this.handler = handler;
    }
}
