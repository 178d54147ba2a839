/*
 * Exposes the shared coroutine-suspended marker object through a static accessor.
 */
package unnamed;

import androidx.annotation.NonNull;

class CoroutineUtils extends CoroutineUtilsBase {
    @NonNull
    public static Object getCoroutineSuspended() {
        return Ufa.COROUTINE_SUSPENDED;
    }
}
