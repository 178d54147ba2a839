package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body of TaskExecutors.launchRunnableDispatched: runs the task on the dispatcher of the launch.
 */
final class DispatchedRunnableBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    private final Runnable task;

    /**
     * The completion is unused: the block runs the task at once and doesn't suspend.
     */
    DispatchedRunnableBlock(Runnable task, Continuation<? super Unit> completion) {
        this.task = task;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        task.run();
        return Unit.INSTANCE;
    }
}
