/*
 * Context element interface for a state of type S: one a returns an S for a given context, and the
 * other takes a context plus a value of that same type as oldState. The nested class a holds
 * static forms of get, plus, fold and minusKey that forward an element and the argument to
 * CoroutineContext.Element.DefaultImpls.
 */
package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import androidx.annotation.NonNull;
import org.jetbrains.annotations.Nullable;
import unnamed.Operation;

public interface za<S> extends CoroutineContext.Element {
  S a(@NonNull CoroutineContext context);

  void a(@NonNull CoroutineContext context, S oldState);

  final class a {
    @Nullable
    public static <S, E extends CoroutineContext.Element> E a(za<S> element,
        @NonNull CoroutineContext.Key<E> key) {
      Intrinsics.checkParameterIsNotNull(key, "key");
      // The default element lookup matches on this element's own key and returns null for any
      // other key.
      return CoroutineContext.Element.DefaultImpls.get(element, key);
    }

    @NonNull
    public static <S> CoroutineContext a(za<S> element,
        @NonNull CoroutineContext context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      return CoroutineContext.Element.DefaultImpls.plus(element, context);
    }

    public static <S, R> R a(za<S> element, R initial,
        @NonNull Operation<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
      Intrinsics.checkParameterIsNotNull(operation, "operation");
      return CoroutineContext.Element.DefaultImpls.fold(element, initial, operation);
    }

    @NonNull
    public static <S> CoroutineContext b(za<S> element,
        @NonNull CoroutineContext.Key<?> key) {
      Intrinsics.checkParameterIsNotNull(key, "key");
      return CoroutineContext.Element.DefaultImpls.minusKey(element, key);
    }
  }
}
