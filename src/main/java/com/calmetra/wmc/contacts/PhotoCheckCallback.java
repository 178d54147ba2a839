package com.calmetra.wmc.contacts;

/**
 * Handler for completion of the photo check
 */
class PhotoCheckCallback implements ContactsTask.TaskListener {
    final PhotoCheckTask task;

    PhotoCheckCallback(PhotoCheckTask photoCheckTask) {
        task = photoCheckTask;
    }

    /**
     * Nothing to do at start; a deferred check can only run after a task ends.
     */
    @Override
    public void onTaskStarted(ContactsTask task) {

    }

    @Override
    public void onTaskEnded(ContactsTask task) {
        // Run the photo check that was deferred while the photo executor was busy
        if (this.task.manager.photoChangesPending) {
            // If the executor is still not ready, the flag is set again and waits for the next
            // task end.
            this.task.manager.checkForPhotoChanges();
        }
    }
}
