package unnamed;

import com.calmetra.wmc.contacts.ContactsTask;

/**
 * Extends {@link ContactsTask} to include the task priority
 */
public abstract class ContactPriorityTask extends ContactsTask {

    /**
     * Decides if priority is high or low
     */
    protected boolean highPriority;

    /**
     * @param highPriority if priority is high
     */
    public ContactPriorityTask(boolean highPriority) {
        this.highPriority = highPriority;
    }

    @Override
    protected ContactsTask.TaskPriority getPriority() {
        // true maps to HIGH and false to LOW. Subclasses can override isHighPriority to change the
        // choice.
        return isHighPriority() ? ContactsTask.TaskPriority.HIGH : ContactsTask.TaskPriority.LOW;
    }

    public boolean isHighPriority() {
        return highPriority;
    }
}
