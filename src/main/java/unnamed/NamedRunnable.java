/*
 * Lets a task run under a descriptive thread name. The name is formatted once at construction with
 * Locale.US, and run swaps it onto the current thread around execute.
 */
package unnamed;

/** A {@link Runnable} that runs under its own thread name. */
public abstract class NamedRunnable implements Runnable {
    protected final String name;

    public NamedRunnable(String format, Object... args) {
        this.name = String.format(java.util.Locale.US, format, args);
    }

    @Override public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(name);
        try {
            execute();
        } finally {
            // Restoring in finally keeps a pooled thread's own name even when execute throws.
            Thread.currentThread().setName(oldName);
        }
    }

    protected abstract void execute();
}
