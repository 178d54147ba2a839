package com.calmetra.wmc.store;

import unnamed.ItemListener;
import unnamed.ListItem2;
import unnamed.UiLog;

class CatalogLoadListener implements ItemListener {

    final StoreManager2 manager;

    CatalogLoadListener(StoreManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onItemAdded(ListItem2 item) {
        // Only reloads when the task manager is ready. The current load task is released before
        // the new load starts.
        if (manager.taskManager.isReady()) {
            UiLog.debug("StoreManager", "Starting new catalog load");
            manager.taskManager.release(manager.currentLoadTask);
            StoreManager2.loadCatalog(manager, true, false);
        }
    }

    @Override
    public void onItemRemoved(ListItem2 item) {

    }
}
