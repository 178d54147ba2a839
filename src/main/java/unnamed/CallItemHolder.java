/*
 * A call-log row holder whose bind rejects a null item and then tells the listener that binding
 * has finished, without reading any of the item's fields.
 */
package unnamed;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

public final class CallItemHolder extends CallLogViewHolder {

    @NonNull
    private final ItemActionListener listener;

    public CallItemHolder(@NonNull ItemActionListener listener, @NonNull View view) {
        super(listener, view);
        this.listener = listener;
    }

    @Override
    public void bind(@NonNull CallLogItem callItem) {
        Intrinsics.checkParameterIsNotNull(callItem, "callItem");

        listener.onFinished();
    }

}
