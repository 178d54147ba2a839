package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Generic task representation with unique identifier and priority.
 */
public abstract class IdentifiedTask implements Runnable {

    @Retention(RetentionPolicy.SOURCE)
    public @interface TaskMarker {
    }

    /**
     * Shared by all subclasses and not synchronized, so ids stay unique only when tasks are
     * created from one thread.
     */
    private static int lastId;

    private int id;
    private boolean running;
    private boolean cancelled;

    public IdentifiedTask() {
        running = false;
        cancelled = false;
        id = nextId();
    }

    /**
     * Generates a new unique identifier for the task.
     */
    private int nextId() {
        // Ids run from 1 to Integer.MAX_VALUE and then restart at 1, so an old task can share an
        // id with a new one.
        if (lastId == Integer.MAX_VALUE) {
            lastId = 0;
        }
        return ++lastId;
    }

    /**
     * Flags the task to be cancelled.
     */
    public void cancel() {
        // Only sets the flag; execute must check isCancelled in order to stop.
        cancelled = true;
    }

    /**
     * @return the task unique identifier.
     */
    public int getId() {
        return id;
    }

    /**
     * @return the task priority.
     */
    public abstract int getPriority();

    /**
     * @return {@code true} if the task must be silent.
     */
    public boolean isSilent() {
        return false;
    }

    /**
     * @return {@code true} if the task is cancelled. {@code false} otherwise.
     */
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * @return {@code true} if the task is running. {@code false} otherwise.
     */
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        // running goes back to false only when execute returns normally; an exception leaves it
        // true.
        running = true;
        execute();
        running = false;
    }

    /**
     * The actual task logic.
     */
    protected abstract void execute();
}
