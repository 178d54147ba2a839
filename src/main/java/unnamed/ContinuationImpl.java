/*
 * Base continuation that keeps its coroutine context and lazily wraps itself through the context's
 * ContextInterceptor. intercepted() asks the interceptor once, caches the result and falls back to
 * this; releaseIntercepted() hands any real wrapper back to that interceptor, then stores the
 * CompletedContinuation sentinel. The context comes from the constructor or, by default, from the
 * completion, and getContext() throws when it is null.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

public abstract class ContinuationImpl extends ContinuationBase {

    /**
     * Null means not yet intercepted; after release this holds the CompletedContinuation sentinel,
     * so intercepted() then returns that sentinel instead of asking again.
     */
    private transient ContextHolder<Object> intercepted;
    private final CoroutineContext _context;

    @Override
    protected void releaseIntercepted() {
        ContextHolder<Object> intercepted = this.intercepted;
        // Nothing to release when interception never ran or the interceptor returned this
        // continuation unchanged.
        if (intercepted != null && intercepted != this) {
            CoroutineContext.Element element = getContext().get(ContextInterceptor.KEY);
            if (element == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            ((ContextInterceptor) element).releaseInterceptedContinuation(intercepted);
        }

        this.intercepted = CompletedContinuation.INSTANCE;
    }

    @NonNull
    public final ContextHolder<Object> intercepted() {
        ContextHolder intercepted = this.intercepted;
        if (intercepted == null) {
            ContextInterceptor interceptor = getContext().get(ContextInterceptor.KEY);
            if (interceptor != null) {
                intercepted = interceptor.interceptContinuation(this);
            } else {
                intercepted = null;
            }

            // A missing interceptor and a null result both fall back to this, so the cache is
            // non-null after the first call.
            if (intercepted == null) {
                intercepted = this;
            }

            this.intercepted = intercepted;
        }

        return intercepted;
    }

    @Override
    @NonNull
    public CoroutineContext getContext() {
        CoroutineContext context = this._context;
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        return context;
    }

    public ContinuationImpl(@Nullable ContextHolder<Object> completion, @Nullable CoroutineContext _context) {
        super(completion);
        this._context = _context;
    }

    public ContinuationImpl(@Nullable ContextHolder<Object> completion) {

        // With a null completion the context stays null, and any later getContext() call throws.
        this(completion, completion != null ? completion.getContext() : null);
    }
}
