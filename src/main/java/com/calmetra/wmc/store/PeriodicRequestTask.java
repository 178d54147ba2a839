/*
 * Timer task that, on each run, logs and asks the store service implementation to load products,
 * with both flags false.
 */
package com.calmetra.wmc.store;

import java.util.TimerTask;

import unnamed.UiLog;

class PeriodicRequestTask extends TimerTask {

    final StoreServiceImpl     manager;

    PeriodicRequestTask(StoreServiceImpl manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        UiLog.debug("StoreManager", "Running the periodic request");
        manager.loadProducts(false, false);
    }
}
