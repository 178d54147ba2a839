package kotlinx.coroutines.internal;

import kotlin.Metadata;

/**
 * Kotlin file facade; it only carries metadata.
 */
@Metadata(k = 2, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\n\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0*\u001e\b\u0002\u0010\0\u001a\u0004\b\0\u0010\u0001\"\b\u0012\u0004\u0012\u0002H\u00010\u00022\b\u0012\u0004\u0012\u0002H\u00010\u0002\u00a8\u0006\u0003", d2 = {"Core",
        "E", "Lkotlinx/coroutines/internal/LockFreeTaskQueueCore;", "kotlinx-coroutines-core"})
public final class LockFreeTaskQueueKt {
}
