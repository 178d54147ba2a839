/*
 * Forwards a click on a call log item to the host as item action 4 on that item.
 */
package unnamed;

import android.view.View;

final class HomeAudioCallClickListener implements View.OnClickListener {

    final CallLogItem presenter;
    final ItemActionListener host;

    @Override
    public final void onClick(View v) {
        this.host.onItemAction(4, this.presenter);
    }

    HomeAudioCallClickListener(CallLogItem presenter, ItemActionListener host) {
        this.presenter = presenter;
        this.host = host;
    }
}
