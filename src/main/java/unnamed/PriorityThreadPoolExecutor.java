/*
 * Before each task runs, the executor sets the worker thread's priority to the one reported by the
 * task when the task is a BaseRunnable. Construction is passed straight through to
 * SafeStateExecutor.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 *  Thread pool that gives each thread the priority of the task it runs.
 */
final class PriorityThreadPoolExecutor extends SafeStateExecutor {

    PriorityThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
                               long pollingInterval, TimeUnit unit, BlockingQueue queue,
                               ThreadFactory factory) {
        super(corePoolSize,
                maximumPoolSize,
                pollingInterval,
                unit,
                queue,
                factory);
    }

    @Override
    protected void beforeExecute(final Thread thread, final Runnable runnable) {
        // Other runnables leave the thread's current priority unchanged.
        if (runnable instanceof BaseRunnable) {
            thread.setPriority(((BaseRunnable) runnable).getPriority());
        }
    }
}
