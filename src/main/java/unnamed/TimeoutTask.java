package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A task that must answer within a time limit: it runs execute(), and the callback hears the
 * first of its result or, once the limit passes, a failure. Later results are dropped.
 */
public abstract class TimeoutTask implements Runnable {

    private final TimeoutTaskCallback callback;
    private final long timeout;
    private final AtomicBoolean done = new AtomicBoolean(false);

    protected TimeoutTask(@NonNull TimeoutTaskCallback callback, long timeout) {
        this.callback = callback;
        this.timeout = timeout;
    }

    /** Does the work; it ends with complete or notifyResult. */
    protected abstract void execute();

    @Override
    public void run() {
        executeTask();
    }

    /** Starts the time limit, then the work. */
    public final void executeTask() {
        TaskExecutors.getScheduledExecutor().schedule(new Runnable() {
            @Override
            public void run() {
                complete(false, null);
            }
        }, timeout, TimeUnit.MILLISECONDS);
        execute();
    }

    public final void complete(boolean success, @Nullable Object result) {
        if (done.compareAndSet(false, true)) {
            callback.onResult(success, result);
        }
    }

    protected final void notifyResult(boolean success) {
        complete(success, null);
    }

    public final boolean isDone() {
        return done.get();
    }
}
