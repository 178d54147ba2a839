package com.calmetra.wmc.application;

import org.jetbrains.annotations.NotNull;
import kotlinx.coroutines.CoroutineExceptionHandler;

import unnamed.Ifa;
import unnamed.Pfa;
import unnamed.UiLog;
import kotlin.jvm.internal.Intrinsics;

/**
 * Coroutine exceptions are only logged with their stack trace, never rethrown.
 */
public final class ControllerExceptionHandler extends Ifa implements CoroutineExceptionHandler {
   public ControllerExceptionHandler(Pfa.c key) {
      super(key);
   }

   @Override
   public void handleException(@NotNull Pfa context, @NotNull Throwable exception) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(exception, "exception");
      UiLog.error("WmcApplicationController", "Caught " + exception, exception);
   }
}
