package unnamed;

import android.view.View;

final class HomeVideoCallClickListener implements View.OnClickListener {
    final CallLogItem target;
    final ItemActionListener handler;

    HomeVideoCallClickListener(CallLogItem item, ItemActionListener listener) {
        this.target = item;
        this.handler = listener;
    }

    @Override
    public final void onClick(View v) {
        // Every click is reported to the handler as action 5 (home video call) for the bound item.
        this.handler.onItemAction(5, this.target);
    }
}
