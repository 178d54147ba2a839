/*
 * Thread pool that turns away new work once shutdown has begun. Each overridden entry point checks
 * isShuttingDown first and logs an error instead of passing the task on. A task turned away this
 * way is dropped: execute returns silently and every submit variant returns null, so callers must
 * null-check the Future.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SafeStateExecutor extends ThreadPoolExecutor {
    SafeStateExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    private boolean isShuttingDown() {
        // isShutdown is already true in the terminating and terminated states, so it alone decides
        // the result.
        return isShutdown() || isTerminated() || isTerminating();
    }

    @Override
    public void execute(Runnable command) {
        if (isShuttingDown()) {
            UiLog.errorMessage("SafeStateExecutor",
                    "execute | Not safe to submit task to TP");
        } else {
            // If shutdown starts between the check and this call, the pool's
            // RejectedExecutionHandler still handles the task.
            super.execute(command);
        }
    }

    @Override
    public Future<?> submit(Runnable task) {
        if (isShuttingDown()) {
            UiLog.errorMessage("SafeStateExecutor",
                    "submit | Not safe to submit task to TP");
            // The null stands in for a Future, so get or cancel on it would throw
            // NullPointerException.
            return null;
        } else {
            return super.submit(task);
        }
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        if (isShuttingDown()) {
            UiLog.errorMessage("SafeStateExecutor",
                    "submit | Not safe to submit task to TP");
            return null;
        }

        return super.submit(task, result);
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        if (isShuttingDown()) {
            UiLog.errorMessage("SafeStateExecutor",
                    "submit | Not safe to submit task to TP");
            return null;
        }

        return super.submit(task);
    }

}
