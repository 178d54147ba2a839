/*
 * Attached only to items that have text but don't display it, so a long press shows that text in a
 * short toast.
 */
package com.calmetra.wmc.components.bottombar;

import android.view.View;

import com.calmetra.wmc.utils.ToastUtils;

class ItemLongClickListener implements View.OnLongClickListener {

    final BottomBar bar;
    final ActionItem item;

    ItemLongClickListener(BottomBar bar, ActionItem item) {
        this.bar = bar;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        ToastUtils.showShortToast(item.getText());
        return true;
    }

}
