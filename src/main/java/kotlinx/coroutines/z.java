/*
 * Reports an exception raised in a coroutine context to each CoroutineExceptionHandler that
 * ServiceLoader found when the class was initialized, then always to the current thread's uncaught
 * exception handler. The static block fills the handler list once, and every call shares it.
 * Handlers run in list order on the calling thread.
 */
package kotlinx.coroutines;

import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import androidx.annotation.NonNull;
import unnamed.ServiceLoaderUtils;

public final class z {
  /**
   * Filled once in the static block and read by every call to a.
   */
  private static final List<CoroutineExceptionHandler> a;

  public static final void a(@NonNull CoroutineContext context,
      @NonNull Throwable exception) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(exception, "exception");

    Iterable<CoroutineExceptionHandler> handlerList = a;
    Iterator<CoroutineExceptionHandler> iterator = handlerList.iterator();

    while (iterator.hasNext()) {
      CoroutineExceptionHandler handler = iterator.next();

      try {
        handler.handleException(context, exception);
      } catch (Throwable handlerError) {
        Thread current = Thread.currentThread();
        Intrinsics.checkExpressionValueIsNotNull(current, "currentThread");
        Thread.UncaughtExceptionHandler uncaughtHandler = current.getUncaughtExceptionHandler();
        Thread thread = Thread.currentThread();
        Throwable combined = A.a(exception, handlerError);
        uncaughtHandler.uncaughtException(thread, combined);
      }
    }

    Thread current = Thread.currentThread();
    Intrinsics.checkExpressionValueIsNotNull(current, "currentThread");
    // Thread.getUncaughtExceptionHandler returns the thread's own handler or, if none is set, its
    // ThreadGroup, so the original exception reaches it after the handlers have run.
    Thread.UncaughtExceptionHandler uncaughtHandler = current.getUncaughtExceptionHandler();
    Thread thread = Thread.currentThread();
    uncaughtHandler.uncaughtException(thread, exception);
  }

  static {
    // Providers are looked up with the handler interface's own class loader.
    ServiceLoader loader = ServiceLoader
        .load(CoroutineExceptionHandler.class, CoroutineExceptionHandler.class.getClassLoader());
    Intrinsics.checkExpressionValueIsNotNull(loader,
        "ServiceLoader.load(servi…serviceClass.classLoader)");
    a = ServiceLoaderUtils.loadAll(loader);
  }
}
