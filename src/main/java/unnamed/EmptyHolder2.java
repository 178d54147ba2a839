/*
 * Wraps a single non-null object, rejects null at construction, and prints as Empty[value] from
 * toString.
 */
package unnamed;

import kotlin.jvm.JvmField;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

final class EmptyHolder2 {
    @JvmField
    @NotNull
    public final Object value;

    @Override
    @NotNull
    public String toString() {
        return "Empty[" + this.value + ']';
    }

    public EmptyHolder2(@NotNull Object locked) {
        // Throws if locked is null, so value is never null once the constructor returns.
        Intrinsics.checkParameterIsNotNull(locked, "locked");
        this.value = locked;
    }
}
