/*
 * A coroutine exception handler. When a coroutine whose context holds this element fails, the
 * exception and its stack trace are written to the log under the TaskExecutors tag and are not
 * rethrown.
 */
package unnamed;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

/**
 * Logs what a task launched by TaskExecutors throws, so that the failure doesn't reach the
 * thread.
 */
public final class TaskExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public TaskExceptionHandler(CoroutineContext.Key<?> key) {
        super(key);
    }

    @Override
    public void handleException(@NotNull CoroutineContext context, @NotNull Throwable exception) {
        // Both arguments are checked for null first, so a null argument throws before anything is
        // logged.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(exception, "exception");

        UiLog.error("TaskExecutors", "Caught " + exception, exception);
    }
}
