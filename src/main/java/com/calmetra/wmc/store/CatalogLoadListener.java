/*
 * Starts a fresh catalog load when an item is added while the shared task manager is idle;
 * removals are ignored.
 */
package com.calmetra.wmc.store;

import unnamed.ItemListener;
import unnamed.IdentifiedTask;
import unnamed.UiLog;

class CatalogLoadListener implements ItemListener {

    final StoreServiceImpl manager;

    CatalogLoadListener(StoreServiceImpl manager) {
        this.manager = manager;
    }

    @Override
    public void onItemAdded(IdentifiedTask item) {
        if (manager.taskManager.isIdle()) {
            UiLog.debug("StoreManager", "Starting new catalog load");
            // The current load task is unregistered from the task manager before loadProducts
            // starts the next load.
            manager.taskManager.removeListener(manager.currentLoadTask);
            manager.loadProducts(true, false);
        }
    }

    @Override
    public void onItemRemoved(IdentifiedTask item) {

    }
}
