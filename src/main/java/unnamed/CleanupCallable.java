/*
 * Runs one flush pass on the target and cleans it up when the target asks for that, then resets
 * its counter to 0. It stops at once if the target has no handle.
 */
package unnamed;

import java.util.concurrent.Callable;

class CleanupCallable implements Callable<Void> {
    final CleanupTarget target;

    CleanupCallable(CleanupTarget target) {
        this.target = target;
    }

    @Override
    public Void call() throws Exception {
        // Holding the target's own monitor keeps this pass from interleaving with other code that
        // synchronizes on the target.
        synchronized (this.target) {
            if (this.target.handle == null) {
                return null;
            }
            this.target.flush();
            if (this.target.shouldCleanup()) {
                this.target.cleanup();
                this.target.counter = 0;
            }
            return null;
        }
    }
}
