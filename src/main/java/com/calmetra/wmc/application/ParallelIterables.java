package com.calmetra.wmc.application;

import com.calmetra.wmc.utils.CompatibilityUtils;

import java.util.Collection;
import java.util.Iterator;

import unnamed.Qea;
import unnamed.dha;
import unnamed.nha;
import unnamed.yna;

public final class ParallelIterables {

  public static final <T> void forEachParallel(@yna Collection<? extends T> forEachParallel, @yna dha<? super T, Qea> action) {
    nha.b(forEachParallel, "$this$forEachParallel");
    nha.b(action, "action");
    // Parallel streams need API 24. Older devices run the action sequentially on the calling
    // thread in iteration order.
    if (CompatibilityUtils.isSdkVersionAtLeast(24)) {
      // Threads and order are not fixed here, so the action must tolerate concurrent calls.
      forEachParallel.parallelStream().forEach(new ActionConsumer<>(action));
    } else {
      Iterator<? extends T> iterator = forEachParallel.iterator();

      while(iterator.hasNext()) {
        T element = iterator.next();
        action.a(element);
      }
    }
  }
}
