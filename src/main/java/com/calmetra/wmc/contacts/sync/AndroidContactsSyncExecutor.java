package com.calmetra.wmc.contacts.sync;

import com.calmetra.wmc.contacts.ContactsTask;
import com.calmetra.wmc.contacts.TaskExecutorManager;

import unnamed.UiLog;

/**
 * Wraps an Executor for performing sync operations between the RCS Client
 * and native Android Contacts Storage.
 *
 */
public class AndroidContactsSyncExecutor extends TaskExecutorManager implements ContactsTask.TaskListener
{
    private static volatile AndroidContactsSyncExecutor instance;

    private AndroidContactsSyncExecutor()
    {
        super("AndroidContactsSyncExecutor");
    }

    /**
     * Retrieves the AndroidContactsSyncExecutor singleton.
     *
     * @return The AndroidContactsSyncExecutor singleton instance.
     */
    public static AndroidContactsSyncExecutor getInstance()
    {
        // Double-checked locking. The volatile field ensures other threads see a fully constructed
        // instance once it is non-null.
        if (instance == null)
        {
            synchronized (AndroidContactsSyncExecutor.class)
            {
                if (instance == null)
                {
                    instance = new AndroidContactsSyncExecutor();
                }
            }
        }

        return instance;
    }

    private boolean canExecute(ContactsTask task)
    {
        // Only update-capabilities tasks are deduplicated, by equality of their capability
        // collections. Full sync, full delete and cleanup are always accepted, and any other task
        // type is rejected.
        if (task instanceof UpdateCapabilitiesTask)
        {
            // If the same "update capabilities" task is already on queue, then
            // we should discard the new one
            return !isQueued(task);
        }

        if (task instanceof FullSyncTask)
        {
            return true;
        }

        if (task instanceof FullDeleteTask)
        {
            return true;
        }

        return task instanceof CleanupTask;
    }

    @Override
    public void executeTask(ContactsTask task)
    {
        if (canExecute(task))
        {
            // The queue is drained before the delete task is enqueued, so the delete itself
            // survives the drain.
            if (task instanceof FullDeleteTask)
            {
                /*
                 * Wipe out is scheduled at this point. Any queued tasks should be
                 * discarded because it doesn't make the sense to keep executing them
                 * while we're about to remove from the Android Contacts everything that is RCS related. 
                 */
                drainQueue();
            }
            super.executeTask(task);
        }
        else
        {
            // Task is discarded
            UiLog.trace(name, "execute | Task discarded. | task=" + task);
        }
    }

}
