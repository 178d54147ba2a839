/*
 * Abstract base for a context element registered under ContinuationInterceptor.Key that intercepts
 * continuations by wrapping each one in an M built from this element and the original
 * continuation. Subclasses supply a(context, block) to run a Runnable for a context, and b returns
 * true for any context unless overridden. Key lookup and removal defer to the interface's default
 * implementations, and toString joins H.a and H.b of this object with '@'.
 */
package kotlinx.coroutines;

import unnamed.AbstractCoroutineContextElement;
import unnamed.ContextHolder;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import androidx.annotation.NonNull;
import org.jetbrains.annotations.Nullable;

public abstract class y extends AbstractCoroutineContextElement
    implements ContinuationInterceptor {
  public abstract void a(@NonNull CoroutineContext context, @NonNull Runnable block);

  @X
  public boolean b(@NonNull CoroutineContext context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    return true;
  }

  @Override
  public void releaseInterceptedContinuation(@NonNull ContextHolder<?> continuation) {
    Intrinsics.checkParameterIsNotNull(continuation, "continuation");
    ContinuationInterceptor.DefaultImpls.releaseInterceptedContinuation(this, continuation);
  }

  @NonNull
  @Override
  public final <T> ContextHolder<T> interceptContinuation(@NonNull ContextHolder<? super T> continuation) {
    Intrinsics.checkParameterIsNotNull(continuation, "continuation");
    // Each call builds a new M, and the method is final, so subclasses cannot change this
    // wrapping.
    return new M<>(this, continuation);
  }

  public y() {
    // Because the element's key is ContinuationInterceptor.Key, get and minusKey with that key
    // match this element.
    super(ContinuationInterceptor.Key);
  }

  @Nullable
  @Override
  public <E extends CoroutineContext.Element> E get(@NonNull CoroutineContext.Key<E> key) {
    Intrinsics.checkParameterIsNotNull(key, "key");
    return ContinuationInterceptor.DefaultImpls.get(this, key);
  }

  @NonNull
  @Override
  public CoroutineContext minusKey(@NonNull CoroutineContext.Key<?> key) {
    Intrinsics.checkParameterIsNotNull(key, "key");
    return ContinuationInterceptor.DefaultImpls.minusKey(this, key);
  }

  @NonNull
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(H.a(this));
    builder.append('@');
    builder.append(H.b(this));
    return builder.toString();
  }
}
