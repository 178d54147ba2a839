package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body of TaskExecutors.launchFunctionDispatched: runs the function on the dispatcher of the launch.
 */
final class DispatchedFunctionBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    private final Function0<Unit> task;

    /**
     * The completion is unused: the block runs the task at once and doesn't suspend.
     */
    DispatchedFunctionBlock(Function0<Unit> task, Continuation<? super Unit> completion) {
        this.task = task;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        task.invoke();
        return Unit.INSTANCE;
    }
}
