/*
 * Runs an action on each element of a collection: from Android N onward through a parallel stream,
 * with no guaranteed order or thread, and on older versions sequentially in iteration order.
 */
package com.calmetra.wmc.application;

import android.os.Build;

import org.jetbrains.annotations.NotNull;
import com.calmetra.wmc.utils.CompatibilityUtils;

import java.util.Collection;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ParallelIterables {

  public static final <T> void forEachParallel(@NotNull Collection<? extends T> forEachParallel, @NotNull Function1<? super T, Unit> action) {
    // Kotlin null checks throw right away on a null receiver or action, before any element is
    // processed.
    Intrinsics.checkParameterIsNotNull(forEachParallel, "$this$forEachParallel");
    Intrinsics.checkParameterIsNotNull(action, "action");
    if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.N)) {
      forEachParallel.parallelStream().forEach(new ActionConsumer<>(action));
    } else {
      Iterator<? extends T> iterator = forEachParallel.iterator();

      while(iterator.hasNext()) {
        T element = iterator.next();
        action.invoke(element);
      }
    }
  }
}
