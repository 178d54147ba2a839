/*
 * Provides static entry points that forward their arguments unchanged to CoroutineIntrinsicsImpl,
 * for interception and for creating a coroutine without interception. The class keeps no state of
 * its own.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;

public final class CoroutineIntrinsicsKt extends CoroutineUtils {

    /**
     * @return the intercepted continuation
     */
    @NotNull
    public static <T> Continuation<T> intercepted(@NotNull Continuation<? super T> continuation) {
        return CoroutineIntrinsicsImpl.intercepted(continuation);
    }

    /**
     * @return the created coroutine, without interception
     */
    @NotNull
    public static <R, T> Continuation<Unit> createCoroutineUnintercepted(@NotNull Function2<? super R, ? super Continuation<? super T>, ?> block, R receiver, @NotNull Continuation<? super T> continuation) {
        return CoroutineIntrinsicsImpl.createCoroutineUnintercepted(block, receiver, continuation);
    }

    /**
     * The suspension marker comes from the inherited CoroutineUtils, not from
     * CoroutineIntrinsicsImpl.
     */
    @NotNull
    public static Object getCoroutineSuspended() {
        return CoroutineUtils.getCoroutineSuspended();
    }
}
