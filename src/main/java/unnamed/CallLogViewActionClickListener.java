/*
 * Forwards a click on an action view to the holder's current listener, together with the call log
 * item captured at construction.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

final class CallLogViewActionClickListener implements View.OnClickListener {
    final CallLogViewHolder presenter;
    final CallLogItem item;

    @Override final public void onClick(View view) {
        ItemActionListener listener = this.presenter.getListener();
        // Kotlin's runtime check throws if the framework passes a null view.
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        listener.onViewAction(view, this.item);
    }

    CallLogViewActionClickListener(CallLogViewHolder callLogViewHolder, CallLogItem callLogItem) {
        this.presenter = callLogViewHolder;
        this.item = callLogItem;
    }
}
