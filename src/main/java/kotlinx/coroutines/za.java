package kotlinx.coroutines;

import unnamed.CoroutineContext;
import unnamed.Intrinsics;
import unnamed.NonNull;
import unnamed.Nullable2;
import unnamed.Operation;

/**
 * The second a receives an S as its oldState argument.
 */
public interface za<S> extends CoroutineContext.ContextElement {
  S a(@NonNull CoroutineContext context);

  void a(@NonNull CoroutineContext context, S oldState);

  /**
   * Static helpers that forward get, plus, fold and minusKey to the ContextElement default
   * implementations.
   */
  final class a {
    @Nullable2
    public static <S, E extends CoroutineContext.ContextElement> E a(za<S> element,
        @NonNull CoroutineContext.Key<E> key) {
      Intrinsics.checkParameterIsNotNull(key, "key");
      return CoroutineContext.ContextElement.DefaultImpls.get(element, key);
    }

    @NonNull
    public static <S> CoroutineContext a(za<S> element,
        @NonNull CoroutineContext context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      return CoroutineContext.ContextElement.DefaultImpls.plus(element, context);
    }

    /**
     * Folds starting from initial, with the operation applied to this element.
     */
    public static <S, R> R a(za<S> element, R initial,
        @NonNull Operation<? super R, ? super CoroutineContext.ContextElement, ? extends R> operation) {
      Intrinsics.checkParameterIsNotNull(operation, "operation");
      return CoroutineContext.ContextElement.DefaultImpls.fold(element, initial, operation);
    }

    @NonNull
    public static <S> CoroutineContext b(za<S> element,
        @NonNull CoroutineContext.Key<?> key) {
      Intrinsics.checkParameterIsNotNull(key, "key");
      return CoroutineContext.ContextElement.DefaultImpls.minusKey(element, key);
    }
  }
}
