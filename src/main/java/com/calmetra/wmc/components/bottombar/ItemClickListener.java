/*
 * Click handler that createItemView attaches to each item view; it runs the item's ItemAction and
 * ignores the clicked view.
 */
package com.calmetra.wmc.components.bottombar;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final BottomBar bar;
    final ActionItem item;

    ItemClickListener(BottomBar bar, ActionItem item) {
        this.bar = bar;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.getAction().execute();
    }

}
