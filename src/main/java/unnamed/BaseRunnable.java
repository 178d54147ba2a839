package unnamed;

/**
 * Base of the small tasks that the app posts on its executors and handlers. A subclass may pass an
 * id that tags the task; it is 0 when none is given.
 */
public abstract class BaseRunnable implements Runnable {

    protected final int id;

    public BaseRunnable() {
        this(0);
    }

    public BaseRunnable(int id) {
        this.id = id;
    }

    /**
     * The id doubles as the thread priority that PriorityThreadPoolExecutor gives the task (callers
     * pass 1 or 10).
     */
    public int getPriority() {
        return id;
    }
}
