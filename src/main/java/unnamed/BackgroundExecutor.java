package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * An abstraction around an {@link HandlerThread} and {@link Handler} that creates the thread the
 * first time it is needed and quits the thread after it has been idle once all pending tasks have
 * finished.
 */
public class BackgroundExecutor {

    /**
     * MSG_RUN carries the task Runnable in its obj field. MSG_QUIT asks the thread to shut down if
     * it is idle.
     */
    private static final int MSG_QUIT = 0;
    private static final int MSG_RUN = 1;

    private final String name;
    private final int priority;
    private final int idleTimeoutMs;
    private final Object lock = new Object();

    private HandlerThread thread;

    private Handler handler;

    /**
     * Counts how many times a new worker thread was created. It is only ever incremented.
     */
    private int startCount;

    private Handler.Callback callback = new MessageHandlerCallback(this);

    public BackgroundExecutor(String name, int priority, int idleTimeoutMs) {
        this.name = name;
        this.priority = priority;
        this.idleTimeoutMs = idleTimeoutMs;
        startCount = 0;
    }

    /**
     * Callback for operation result.
     *
     * @param <T> The operation return type.
     */
    public interface ResultCallback2<T> {
        /**
         * Called after an asynchronous operation finishes
         * @param value The operation result.
         */
        void onResult(T value);
    }

    /**
     * Starts the worker thread on first use or after an idle quit. Any pending quit is cancelled
     * under the same lock, so a queued task never sees its thread stop first.
     */
    private void postToThread(Runnable runnable) {
        synchronized (lock) {
            if (thread == null) {
                thread = new HandlerThread(name, priority);
                thread.start();
                handler = new Handler(thread.getLooper(), callback);
                startCount++;
            }
            handler.removeMessages(MSG_QUIT);
            handler.sendMessage(handler.obtainMessage(MSG_RUN, runnable));
        }
    }

    /**
     * Submits a callable for processing on a background thread. The result of the operation is
     * returned in {@link ResultCallback2} callback on calling thread.
     *
     * @param callable Operation to perform in the background
     * @param callback Callback to call after operation completes
     * @param <T> The operation callable type.
     */
    public <T> void submit(Callable<T> callable, ResultCallback2<T> callback) {
        // This Handler binds to the calling thread's Looper, so submit must be called from a
        // thread that has one. The Handler constructor throws otherwise.
        Handler callerHandler = new Handler();
        Runnable runnable = new CallableRunnable(this, callable, callerHandler, callback);
        postToThread(runnable);
    }

    /**
     * Submit and wait operation result
     * @param callable Operation to perform in the background
     * @param timeoutMillis Timeout
     * @param <T> The operation callable type.
     * @return the operation result
     * @throws InterruptedException gets thrown when timeout expires
     */
    public <T> T submitAndWait(Callable<T> callable, int timeoutMillis) throws InterruptedException {
        ReentrantLock lock = new ReentrantLock();
        Condition condition = lock.newCondition();
        AtomicReference<T> ref = new AtomicReference<>();
        AtomicBoolean stillWaiting = new AtomicBoolean(true);
        Runnable runnable = new BlockingCallableRunnable(this, ref, callable, lock, stillWaiting, condition);

        postToThread(runnable);

        lock.lock();

        try {
            // The task may finish before this thread takes the lock. Checking first avoids waiting
            // for a signal that was already sent.
            if (!stillWaiting.get()) return ref.get();
            long nanos = TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
            do {
                // awaitNanos returns the time left, and the loop re-checks the flag after each
                // wakeup, so a spurious wakeup does not end the wait.
                nanos = condition.awaitNanos(nanos);
                if (!stillWaiting.get()) return ref.get();
            } while (nanos > 0);

            // A timeout is reported as an InterruptedException. A result that arrives later is not
            // returned.
            throw new InterruptedException("timeout");

        } finally {
            lock.unlock();
        }
    }

    /**
     * Each finished task restarts the quit timer, so the thread quits idleTimeoutMs after the last
     * task. For example, with 3000 it quits 3 s after the last run.
     */
    void runAndScheduleQuit(Runnable runnable) {
        runnable.run();
        synchronized (lock) {
            handler.removeMessages(MSG_QUIT);
            handler.sendMessageDelayed(handler.obtainMessage(MSG_QUIT), idleTimeoutMs);
        }
    }

    /**
     * Quits only when no MSG_RUN is queued. postToThread holds the same lock, so a concurrent
     * submit is either seen here or starts a fresh thread after this one is cleared.
     */
    void quitIfIdle() {
        synchronized (lock) {
            if (handler.hasMessages(MSG_RUN)) {
                // New work has been submitted, don't quit the thread.
                return;
            }
            thread.quit();
            thread = null;
            handler = null;
        }
    }
}
