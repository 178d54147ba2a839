package unnamed;

import com.calmetra.wmc.contacts.ContactsTask;
import com.calmetra.wmc.contacts.TaskExecutorManager;

/**
 * Class that manages the execution of {@link ContactsTask} tasks.
 */
public class ContactPhotoExecutor extends TaskExecutorManager {

    // instance var
    private static volatile ContactPhotoExecutor instance;

    /**
     * Private constructor used to guarantee uniqueness.
     */
    private ContactPhotoExecutor() {
        super("ContactPhotoExecutor");
    }

    /**
     * Gets the instance of the manager.
     *
     * @return The manager instance
     */
    public static ContactPhotoExecutor getInstance() {
        // Double-checked locking. The volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (ContactPhotoExecutor.class) {
                if (instance == null) {
                    instance = new ContactPhotoExecutor();
                }
            }
        }
        return instance;
    }

    @Override
    public void executeTask(final ContactsTask task) {
        if (submitTask(task)) {
            super.executeTask(task);
        } else {
            UiLog.trace(name, "execute | Task discarded");
        }
    }

    /**
     * Submit a task to the executing queue.
     *
     * @param task Task to be submitted.
     * @return True if the task should be executed or False otherwise.
     */
    private boolean submitTask(final ContactsTask task) {
        // A task that is already queued is cancelled first, so it is removed from its earlier
        // place before being executed again.
        if (isQueued(task)) {
            cancelTask((Runnable) task);
        }
        return true;
    }
}
