package unnamed;

import android.view.View;

final class VideoCallClickListener implements View.OnClickListener {
    final CallLogItem target;
    final ItemActionListener handler;

    VideoCallClickListener(CallLogItem item, ItemActionListener listener) {
        this.target = item;
        this.handler = listener;
    }

    @Override
    public final void onClick(View v) {
        // Every click is reported to the handler as action 2 (video call) for the bound item.
        this.handler.onItemAction(2, this.target);
    }
}
