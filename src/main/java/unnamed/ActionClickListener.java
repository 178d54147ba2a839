/*
 * Turns each click into handler.onItemAction with action 3 and the call-log item captured at
 * construction; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final CallLogItem target;
    final ItemActionListener handler;

    ActionClickListener(CallLogItem view, ItemActionListener listener) {
        this.target = view;
        this.handler = listener;
    }

    @Override
    public final void onClick(View v) {
        this.handler.onItemAction(3, this.target);
    }
}
