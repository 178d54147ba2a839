/*
 * Attaches one throwable as suppressed to another, after checking both are non-null, by delegating
 * to the platform-support implementation.
 */
package unnamed;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

class ThrowableExtensionsKt {
   public static void addSuppressed(@NonNull Throwable $this$addSuppressed, @NonNull Throwable exception) {
      Intrinsics.checkParameterIsNotNull($this$addSuppressed, "$this$addSuppressed");
      Intrinsics.checkParameterIsNotNull(exception, "exception");
      PlatformSupport.implementations.addSuppressed($this$addSuppressed, exception);
   }
}
