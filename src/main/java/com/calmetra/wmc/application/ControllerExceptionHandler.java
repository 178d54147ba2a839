/*
 * Coroutine exception handler element that logs each uncaught coroutine exception, with its stack
 * trace, under the application controller's log tag instead of rethrowing it. The caller supplies
 * the context key, so the element is looked up in a coroutine context under whichever key it was
 * built with.
 */
package com.calmetra.wmc.application;

import org.jetbrains.annotations.NotNull;
import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import unnamed.UiLog;
import kotlin.jvm.internal.Intrinsics;

public final class ControllerExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
   public ControllerExceptionHandler(CoroutineContext.Key<?> key) {
      super(key);
   }

   @Override
   public void handleException(@NotNull CoroutineContext context, @NotNull Throwable exception) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(exception, "exception");
      UiLog.error("WmcApplicationController", "Caught " + exception, exception);
   }
}
