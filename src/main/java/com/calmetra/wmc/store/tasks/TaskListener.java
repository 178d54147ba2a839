package com.calmetra.wmc.store.tasks;

/**
 * Told when a store task starts and when it finishes.
 */
public interface TaskListener {

    void onTaskStarted(BasePackageTask task);

    void onTaskFinished(BasePackageTask task);
}
