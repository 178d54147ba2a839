package unnamed;

import android.os.Handler;

import java.util.concurrent.Callable;

/**
 * Task that runs the callable and posts its result (null on failure) to the given handler.
 */
class CallableRunnable implements Runnable {
    final BackgroundExecutor be;
    final Callable task;
    final Handler h;
    final BackgroundExecutor.ResultCallback2 r;

    CallableRunnable(final BackgroundExecutor executor,
                            final Callable toexec,
                            final Handler hndl,
                            final BackgroundExecutor.ResultCallback2 callback) {
        be = executor;
        task = toexec;
        h = hndl;
        r = callback;
    }//end constructor

    @Override
    public void run() {
        Object resVal = null;
        try {
            resVal = task.call();
        } catch (Exception ignored) {} //end try catch
        // Always posted, even on failure, so the callback runs on the handler's thread and never
        // on the worker.
        h.post(new CallbackRunnable(this, resVal));
    }//end run()

}
