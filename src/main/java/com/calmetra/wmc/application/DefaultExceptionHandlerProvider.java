/*
 * Zero-argument Kotlin function object, shared through one static instance, that reads the
 * JVM-wide default handler on each call, so it returns handlers installed after it was created.
 */
package com.calmetra.wmc.application;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Supplies the current default uncaught exception handler.
final class DefaultExceptionHandlerProvider extends Lambda<Thread.UncaughtExceptionHandler> implements
    Function0<Thread.UncaughtExceptionHandler> {

  public static final DefaultExceptionHandlerProvider instance = new DefaultExceptionHandlerProvider();

  @Override
  public final Thread.UncaughtExceptionHandler invoke() {
    return Thread.getDefaultUncaughtExceptionHandler();
  }

  DefaultExceptionHandlerProvider() {
    // Passes the function's arity, zero, to Kotlin's Lambda base.
    super(0);
  }
}
