/*
 * Call log view holder that checks its view and item are non-null; bind sets nothing on the view,
 * so each row keeps whatever the view already shows.
 */
package com.calmetra.wmc.addons.vmax.ui;

import org.jetbrains.annotations.NotNull;
import android.view.View;

import unnamed.BaseCallLogViewHolder;
import unnamed.CallLogItem;
import kotlin.jvm.internal.Intrinsics;

public final class CallItemViewHolder extends BaseCallLogViewHolder {

    public CallItemViewHolder(@NotNull View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    @Override
    public void bind(@NotNull CallLogItem callItem) {
        Intrinsics.checkParameterIsNotNull(callItem, "callItem");
    }
}
