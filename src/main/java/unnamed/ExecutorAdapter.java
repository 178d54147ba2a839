/*
 * Executor that passes every command straight to M.b().a instead of running it.
 */
package unnamed;

import java.util.concurrent.Executor;

final class ExecutorAdapter implements Executor {
    ExecutorAdapter() {
    }

    @Override
    public void execute(Runnable command) {
        M.b().a(command);
    }
}
