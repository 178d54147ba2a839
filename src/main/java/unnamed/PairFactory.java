package unnamed;

import androidx.annotation.NonNull;

public final class PairFactory {

    /**
     * Creates a pair of the two given values.
     */
    @NonNull
    public static final <A, B> Pair<A, B> of(final A A, final B B) {
        // Every call returns a new Pair, and no instance is shared.
        return new Pair<A, B>(A, B);
    }
}
