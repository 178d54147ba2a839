/*
 * Resumes a continuation with either a value or an exception, and an integer mode decides how; the
 * two overloads of a share one mode table and differ only in how the outcome is wrapped. Mode 0
 * resumes directly and modes 1 and 2 hand off to N. Mode 3 treats the continuation as an M and
 * resumes its inner delegate inside the context state that F.b installs and F.a restores. Mode 4
 * does nothing and any other mode throws. The int-only a and b report whether a mode is 1, or is 0
 * or 1.
 */
package kotlinx.coroutines;

import unnamed.ContextHolder;
import kotlin.coroutines.CoroutineContext;
import unnamed.HistoryUtils;
import kotlin.jvm.internal.Intrinsics;
import androidx.annotation.NonNull;
import unnamed.ResultFactory;
import kotlin.Unit;

public final class xa {
  public static final <T> void a(@NonNull ContextHolder<? super T> continuation, T value, int mode) {
    Intrinsics.checkParameterIsNotNull(continuation, "receiver$0");

    // Example: mode 4 returns normally without resuming, while mode 5 reaches default and throws
    // IllegalStateException with the message Invalid mode 5.
    switch (mode) {
      case 0:
        HistoryUtils.Companion companion = HistoryUtils.INSTANCE;
        HistoryUtils.checkResult(value);
        continuation.resumeWith(value);
        break;
      case 1:
        N.a(continuation, value);
        break;
      case 2:
        N.b(continuation, value);
        break;
      case 3: {
        // The cast throws ClassCastException unless the caller passed an M, so mode 3 only works
        // for continuations that are M instances.
        M dispatched = (M) continuation;
        CoroutineContext context = dispatched.getContext();
        Object oldState = kotlinx.coroutines.internal.F.b(context, dispatched.f);
        // The finally block restores oldState even if the delegate throws, so the state set by F.b
        // never outlasts this resume.
        try {
          ContextHolder delegate = dispatched.h;
          HistoryUtils.Companion resultCompanion = HistoryUtils.INSTANCE;
          HistoryUtils.checkResult(value);
          delegate.resumeWith(value);
          Unit unit = Unit.INSTANCE;
        } finally {
          kotlinx.coroutines.internal.F.a(context, oldState);
        }
        break;
      }
      case 4:
        break;

      default:
        throw new IllegalStateException(("Invalid mode " + mode).toString());
    }

  }

  public static final <T> void a(@NonNull ContextHolder<? super T> continuation,
      @NonNull Throwable exception, int mode) {
    Intrinsics.checkParameterIsNotNull(continuation, "receiver$0");
    Intrinsics.checkParameterIsNotNull(exception, "exception");
    switch (mode) {
      case 0:
        HistoryUtils.Companion companion = HistoryUtils.INSTANCE;
        // The exception is wrapped as a failure result before the same check and resume used by
        // the value path.
        Object failure = ResultFactory.wrapFailure(exception);
        HistoryUtils.checkResult(failure);
        continuation.resumeWith(failure);
        break;
      case 1:
        N.a(continuation, exception);
        break;
      case 2:
        N.b(continuation, exception);
        break;
      case 3: {
        M dispatched = (M) continuation;
        CoroutineContext context = dispatched.getContext();
        Object oldState = kotlinx.coroutines.internal.F.b(context, dispatched.f);
        try {
          ContextHolder delegate = dispatched.h;
          HistoryUtils.Companion resultCompanion = HistoryUtils.INSTANCE;
          // Unlike mode 0, the exception first goes through y.a together with the delegate, and
          // y.a's return value is what gets wrapped.
          Object recovered = ResultFactory.wrapFailure(kotlinx.coroutines.internal.y.a(exception, delegate));
          HistoryUtils.checkResult(recovered);
          delegate.resumeWith(recovered);
          Unit unit = Unit.INSTANCE;
        } finally {
          kotlinx.coroutines.internal.F.a(context, oldState);
        }
        break;
      }
      case 4:
        break;

      default:
        throw new IllegalStateException(("Invalid mode " + mode).toString());
    }
  }

  public static final boolean a(int mode) {
    // True only for mode 1; a(0) is false.
    return mode == 1;
  }

  public static final boolean b(int mode) {
    // True for modes 0 and 1, false for 2, 3, 4 and any other value.
    return mode == 0 || mode == 1;
  }
}
