package com.calmetra.wmc.application;

import unnamed.cha;
import unnamed.oha;

// Supplies the current default uncaught exception handler.
final class DefaultExceptionHandlerProvider extends oha<Thread.UncaughtExceptionHandler> implements
    cha<Thread.UncaughtExceptionHandler> {

  public static final DefaultExceptionHandlerProvider instance = new DefaultExceptionHandlerProvider();

  @Override
  public final Thread.UncaughtExceptionHandler a() {
    return Thread.getDefaultUncaughtExceptionHandler();
  }

  DefaultExceptionHandlerProvider() {
    super(0);
  }
}
