package com.calmetra.wmc.application;

import java.util.function.Consumer;

import unnamed.dha;

/**
 * Adapts the action to java.util.function.Consumer so it can be passed to stream forEach.
 */
final class ActionConsumer<T> implements Consumer<T> {
  private final dha action;
  ActionConsumer(dha action) {
    this.action = action;
  }

  @Override
  public final void accept(T t) {
    action.a(t);
  }
}
