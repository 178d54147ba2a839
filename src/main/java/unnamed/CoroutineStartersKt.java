/*
 * Creates and immediately starts a coroutine from a suspending function with a receiver.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * Starts a coroutine with the given receiver, resuming {@code completion} when it completes.
 */
public final class CoroutineStartersKt {
    public static final <R, T> void startCoroutine(
            @NotNull Function2<? super R, ? super Continuation<? super T>, ? extends Object> $this$startCoroutine,
            R r, @NotNull Continuation<? super T> completion) {
        // Both null checks throw before any coroutine is built.
        Intrinsics.checkParameterIsNotNull($this$startCoroutine, "$this$startCoroutine");
        Intrinsics.checkParameterIsNotNull(completion, "completion");
        // The coroutine is created unstarted and wrapped with the interceptor from completion's
        // context. Resuming it with Unit then runs the body, whose result or exception is
        // delivered to completion.
        IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted($this$startCoroutine, r, completion)).resumeWith(Unit.INSTANCE);
    }
}
