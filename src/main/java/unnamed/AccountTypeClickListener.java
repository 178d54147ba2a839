package unnamed;

import android.view.View;

final class AccountTypeClickListener implements View.OnClickListener {
    final CallLogItem target;
    final ItemActionListener handler;

    AccountTypeClickListener(CallLogItem item, ItemActionListener listener) {
        this.target = item;
        this.handler = listener;
    }

    @Override
    public final void onClick(View v) {
        // Every click is reported to the handler as action 6 (call with the main account) for the bound item.
        this.handler.onItemAction(6, this.target);
    }
}
