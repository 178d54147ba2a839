/*
 * Executor that posts each command to the given Handler, so commands run on that handler's thread
 * instead of the caller's.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

class MainThreadExecutor implements Executor {
    final ExecutorDelivery pool;

    final Handler handler;

    MainThreadExecutor(ExecutorDelivery resultPoster, Handler handler) {
        this.pool = resultPoster;
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
