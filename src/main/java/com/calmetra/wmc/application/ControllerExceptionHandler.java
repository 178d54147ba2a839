package com.calmetra.wmc.application;

import kotlinx.coroutines.CoroutineExceptionHandler;

import unnamed.Ifa;
import unnamed.Pfa;
import unnamed.UiLog;
import unnamed.nha;
import unnamed.yna;

/**
 * Coroutine exceptions are only logged with their stack trace, never rethrown.
 */
public final class ControllerExceptionHandler extends Ifa implements CoroutineExceptionHandler {
   public ControllerExceptionHandler(Pfa.c key) {
      super(key);
   }

   @Override
   public void handleException(@yna Pfa context, @yna Throwable exception) {
      nha.b(context, "context");
      nha.b(exception, "exception");
      UiLog.e("WmcApplicationController", "Caught " + exception, exception);
   }
}
