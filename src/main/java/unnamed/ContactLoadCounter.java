/*
 * Counts how many of one request's contact and photo load tasks have ended, and once the count
 * reaches mChecksum reports mRequestId to the callback and removes itself from the
 * ContactPhotoExecutor listeners. Task starts are ignored.
 */
package unnamed;

import com.calmetra.wmc.contacts.ContactsTask;

/**
 * Synchronization object that fires the requested ID callback once the expected number of
 * contact load and photo load tasks have ended, then unregisters itself.
 */
class ContactLoadCounter implements ContactsTask.TaskListener {
    private int tasksEnded;
    final AndroidContactPhotoManager mPhotoManager;
    final ContactThumbnailsTask mContactLoadTask;
    final ContactPhotoTask mPhotoLoadTask;
    final int mChecksum;
    final ContactPhotoCallback mCallback;
    final long mRequestId;

    ContactLoadCounter(
            final AndroidContactPhotoManager mgr,
            final ContactThumbnailsTask contactTask,
            final ContactPhotoTask photoTask,
            final int checksum,
            final ContactPhotoCallback callback,
            final long requestId
    ) {
        mPhotoManager = mgr;
        mContactLoadTask = contactTask;
        mPhotoLoadTask = photoTask;
        mChecksum = checksum;
        mCallback = callback;
        mRequestId = requestId;
        tasksEnded = 0;
    }

    @Override
    public void onTaskStarted(ContactsTask task) {}

    @Override
    public void onTaskEnded(ContactsTask task) {
        // Tasks are matched by identity, so ends of any other task leave the count unchanged.
        if (!(task == mContactLoadTask || task == mPhotoLoadTask)) {
            return;
        }
        // The count is incremented before the comparison: with mChecksum 2, the first matching end
        // gives 1 and the second gives 2, which fires the callback; a checksum of zero or less
        // never matches.
        if(++tasksEnded == mChecksum) {
            mCallback.onIdReceived(mRequestId);
            ContactPhotoExecutor.getInstance().removeListener(this);
        }
    }
}
