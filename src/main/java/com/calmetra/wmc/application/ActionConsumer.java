/*
 * Adapts a Kotlin one-argument function to a java.util.function.Consumer so it can be passed to
 * stream forEach; the function's return value is discarded.
 */
package com.calmetra.wmc.application;

import java.util.function.Consumer;

import kotlin.jvm.functions.Function1;

final class ActionConsumer<T> implements Consumer<T> {
  private final Function1<? super T, ?> action;
  ActionConsumer(Function1<? super T, ?> action) {
    this.action = action;
  }

  @Override
  public final void accept(T t) {
    action.invoke(t);
  }
}
