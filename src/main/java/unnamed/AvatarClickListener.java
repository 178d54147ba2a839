package unnamed;

import android.view.View;

final class AvatarClickListener implements View.OnClickListener {
    final CallLogItem target;
    final ItemActionListener handler;

    AvatarClickListener(CallLogItem item, ItemActionListener listener) {
        this.target = item;
        this.handler = listener;
    }

    @Override
    public final void onClick(View v) {
        // Every click is reported to the handler as action 7 (open or add the contact) for the bound item.
        this.handler.onItemAction(7, this.target);
    }
}
