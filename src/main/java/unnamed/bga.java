/*
 * Singleton marker for a continuation that has already completed. Both getContext and resumeWith
 * throw IllegalStateException carrying the toString text, so any use after completion fails at
 * once.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class bga implements ContextHolder<Object> {
    public static final bga INSTANCE = new bga();

    @Override
    @NotNull
    public Pfa getContext() {
        throw new IllegalStateException(toString());
    }

    private bga() {
    }

    @Override
    public void resumeWith(@NotNull Object result) {
        throw new IllegalStateException(toString());
    }

    @Override
    @NotNull
    public String toString() {
        return "This continuation is already complete";
    }
}
