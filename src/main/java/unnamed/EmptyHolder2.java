package unnamed;

import org.jetbrains.annotations.NotNull;

final class EmptyHolder2 {
    @ExposedField
    @NotNull
    public final Object value;

    @Override
    @NotNull
    public String toString() {
        return "Empty[" + this.value + ']';
    }

    /**
     * Rejects null through checkNotNull. toString prints the value as "Empty[value]".
     */
    public EmptyHolder2(@NotNull Object locked) {
        KotlinChecks.checkNotNull(locked, "locked");
        this.value = locked;
    }
}
