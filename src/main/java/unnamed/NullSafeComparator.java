package unnamed;

import org.jetbrains.annotations.Nullable;

/**
 * Static class that helps implementing comparators that accept a nullability of
 * the compared values (e.g. can receive null as one of parameters), and invoke
 * Comparable.compareTo only when both values are valid (not null)
 */
class NullSafeComparator {
    public static<T extends Comparable<?>> int compareNullable(final @Nullable T v0, final @Nullable T v1) {
        // Null sorts before any value, e.g. (null, "a") gives -1 and ("a", null) gives 1.
        if(v0 == v1) { return 0; } //short-circuit if they are the same instance (or both null)
        else if(v0 == null) { return -1; }
        else if(v1 == null) { return 1; }
        else {
            // Unchecked cast. If the two values are not comparable to each other, compareTo may
            // throw ClassCastException.
            final Comparable<Object> comparable = (Comparable<Object>)v0;
            return comparable.compareTo(v1);
        }
    }//end compareNullable()
}
