/*
 * Coroutine exception handler that logs any throwable it receives under the CallLogViewModel tag
 * and does nothing else with it. The element is registered under the context key passed to the
 * constructor.
 */
package unnamed;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

/**
 * Exception handler for coroutines inside CallLogViewModel.
 */
public final class CallLogExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public CallLogExceptionHandler(CoroutineContext.Key<?> key) {
        super(key);
    }

    @Override
    public void handleException(@NotNull CoroutineContext context, @NotNull Throwable exception) {
        // Both arguments are null-checked first, so a null context or exception throws before
        // anything is logged.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(exception, "exception");

        UiLog.error("CallLogViewModel", "Caught " + exception, exception);
    }
}
