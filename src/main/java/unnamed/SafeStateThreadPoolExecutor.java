/*
 * ThreadPoolExecutor that checks its state before each execute or submit call. Once shutdown has
 * begun, the task is not queued and an error is logged; execute then returns quietly and each
 * submit variant returns null instead of a Future. Otherwise the call passes to ThreadPoolExecutor
 * unchanged, so its usual queueing and rejection rules apply.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class SafeStateThreadPoolExecutor extends ThreadPoolExecutor {

    public SafeStateThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                       BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    private boolean isAcceptingTasks() {
        // isShutdown turns true once shutdown or shutdownNow is called; the other two checks cover
        // the later terminating and terminated stages.
        return !isShutdown() && !isTerminating() && !isTerminated();
    }

    @Override
    public void execute(Runnable runnable) {
        if (!isAcceptingTasks()) {
            UiLog.errorMessage("SafeStateThreadPoolExecutor",
                "execute | error submitting task to thread pool: invalid executor state");
            return;
        }
        super.execute(runnable);
    }

    @Override
    public Future<?> submit(Runnable runnable) {
        if (!isAcceptingTasks()) {
            UiLog.errorMessage("SafeStateThreadPoolExecutor", "submit | error submitting task to thread pool: invalid executor state");
            // Callers of any submit variant must handle a null Future, which means the task was
            // never queued.
            return null;
        }
        return super.submit(runnable);
    }

    @Override
    public <T> Future<T> submit(Callable<T> callable) {
        if (!isAcceptingTasks()) {
            UiLog.errorMessage("SafeStateThreadPoolExecutor", "submit | error submitting task to thread pool: nvalid executor state");
            return null;
        }
        return super.submit(callable);
    }

    @Override
    public <T> Future<T> submit(Runnable runnable, T t) {
        if (!isAcceptingTasks()) {
            UiLog.errorMessage("SafeStateThreadPoolExecutor", "submit | error submitting task to thread pool: invalid executor state");
            return null;
        }
        return super.submit(runnable, t);
    }

}
