/*
 * Applies a committed center batch to the bar's center map: it either clears the map or drops the
 * removed ids, then stores each added item through putItem so its existing key is kept, and
 * finally posts a center refresh.
 */
package com.calmetra.wmc.components.bottombar;

import java.util.List;

class CenterBatchCallback implements BottomBar.ActionBatch.BatchCallback {

    final BottomBar bar;

    CenterBatchCallback(BottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void applyChanges(boolean replaceAll, List<ActionItem> items, List<String> removedIds) {
        int flags = 0;
        if (replaceAll) {
            boolean replaced = bar.clearMap(bar.centerActions) > 0;
            flags |= replaced ? 1 : 0;
        } else {
            for (String id : removedIds) {
                bar.centerActions.remove(id);
                flags |= 1;
            }
        }
        for (ActionItem item : items) {
            bar.putItem(bar.centerActions, item);
            flags |= 1;
        }
        // Flags stay zero only when nothing was cleared, removed or added, which skips a redundant
        // rebuild.
        if (flags != 0) {
            bar.postAction(new CenterActionsRefresh(this));
        }
    }

}
