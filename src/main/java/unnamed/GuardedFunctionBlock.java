package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body of TaskExecutors.launchFunction: runs the function; what it throws goes to the exception handler of the launch.
 */
final class GuardedFunctionBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    private final Function0<Unit> task;

    /**
     * The completion is unused: the block runs the task at once and doesn't suspend.
     */
    GuardedFunctionBlock(Function0<Unit> task, Continuation<? super Unit> completion) {
        this.task = task;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        task.invoke();
        return Unit.INSTANCE;
    }
}
