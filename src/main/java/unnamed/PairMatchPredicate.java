/*
 * One-argument Kotlin-style predicate that matches an NsdServiceDescriptor when both of its keys
 * equal the stored pair.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

final class PairMatchPredicate extends LambdaBase implements Function1 {
  @Override
  public Object invoke(Object o) { return matches((NsdServiceDescriptor) o); }

  /**
   * areEqual treats two nulls as equal, so a null key matches a null stored key.
   */
  public final boolean matches(@NotNull NsdServiceDescriptor it) { Intrinsics.checkParameterIsNotNull(it, "it");return Intrinsics.areEqual(it.getFirstKey(), this.firstKey) && Intrinsics.areEqual(it.getSecondKey(), this.secondKey); }

  PairMatchPredicate(final String firstKey, final String secondKey) {
    super(1);
    this.firstKey = firstKey;
    this.secondKey = secondKey;
  }

  final String firstKey;

  final String secondKey;
}
