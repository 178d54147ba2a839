package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Preconditions {

    /**
     * Check if the object is not null
     *
     * @param reference Reference
     * @param <T>       Type
     * @return New not null object.
     * @throws NullPointerException If the object is null
     */
    @NonNull
    public static <T> T checkNotNull(@Nullable T reference) {
        // Returns the reference so the check can be used inline in an assignment.
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Check if the object is not null, with message
     *
     * @param reference    Reference
     * @param errorMessage Error message
     * @param <T>          Type
     * @return New not null object.
     * @throws NullPointerException If the object is null
     */
    @NonNull
    public static <T> T checkNotNull(@Nullable T reference, @NonNull Object errorMessage) {
        if (reference == null) {
            // The message is turned into text only on failure, so building it costs nothing when
            // the reference is present.
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /**
     * Check if the integer is bigger than or equal to zero
     *
     * @param value Value
     * @return Not negative integer
     * @throws IllegalArgumentException If value is negative
     */
    public static int checkNonNegative(int value) {
        // Zero passes; only values below zero are rejected.
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }
}
