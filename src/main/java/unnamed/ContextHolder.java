/*
 * Continuation-style callback that supplies its coroutine context and is resumed with an untyped
 * result.
 */
package unnamed;

import androidx.annotation.NonNull;

import kotlin.coroutines.CoroutineContext;

public interface ContextHolder<T> {
    @NonNull
    CoroutineContext getContext();

    void resumeWith(@NonNull Object v);
}
