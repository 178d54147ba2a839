/*
 * Tests whether an NsdServiceDescriptor's key and value both equal the pair given at construction;
 * the one-argument entry point casts its argument and returns the result boxed.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

final class KeyPairPredicate extends oha implements dha {
   final String expectedKey;
   final String expectedValue;

   @Override
   public Object a(Object value) {
      return this.matches((NsdServiceDescriptor)value);
   }

   public final boolean matches(@NotNull NsdServiceDescriptor it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      // Equality is null-safe, so a null expected key matches only a null key.
      return Intrinsics.areEqual((Object) it.getKey(), (Object) expectedKey) && Intrinsics.areEqual((Object) it.getValue(), (Object) expectedValue);
   }

   KeyPairPredicate(String expectedKey, String expectedValue) {
      super(1);
      this.expectedKey = expectedKey;
      this.expectedValue = expectedValue;
   }
}
