package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs a function as a Runnable, for the executors.
 */
final class FunctionRunnable implements Runnable {

    private final Function0<Unit> task;

    FunctionRunnable(Function0<Unit> task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.invoke();
    }
}
