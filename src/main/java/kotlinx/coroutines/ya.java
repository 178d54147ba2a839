/*
 * A coroutine body of type a<Unit> whose d override always returns true and whose c override
 * passes any exception, together with the inherited field c, to A.a.
 */
package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import androidx.annotation.NonNull;
import kotlin.Unit;

class ya extends a<Unit> {
  @Override
  protected boolean d() {
    return true;
  }

  @Override
  protected void c(@NonNull Throwable exception) {
    Intrinsics.checkParameterIsNotNull(exception, "exception");
    A.a(c, exception);
  }

  public ya(@NonNull CoroutineContext parentContext, boolean initParentJob) {
    super(parentContext, initParentJob);
    // This null check runs only after super has already received parentContext.
    Intrinsics.checkParameterIsNotNull(parentContext, "parentContext");
  }
}
