package com.calmetra.wmc.addons.vmax.ui;

import android.view.View;

import unnamed.BaseCallItemViewHolder;
import unnamed.CallLogItem;
import unnamed.nha;
import unnamed.yna;

public final class CallItemViewHolder extends BaseCallItemViewHolder {

    public CallItemViewHolder(@yna View view) {
        super(view);
        nha.b(view, "view");
    }

    /**
     * Only the argument check runs; nothing from the item is written to the view.
     */
    @Override
    public void bind(@yna CallLogItem callItem) {
        nha.b(callItem, "callItem");
    }
}
