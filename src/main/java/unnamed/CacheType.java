/*
 * Lists three cache strategies, with HASH_MAP held as the private default and an empty Companion
 * reachable through COMPANION.
 */
package unnamed;

import androidx.annotation.NonNull;

public enum CacheType {
    SPARSE_ARRAY,
    HASH_MAP,
    NO_CACHE;

    public static final Companion COMPANION = new Companion(null);
    @NonNull
    private static final CacheType DEFAULT_TYPE = HASH_MAP;

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
