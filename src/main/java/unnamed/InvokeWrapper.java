/*
 * Adapts a Kotlin zero-argument function into a Lambda whose invoke runs the delegate, discards
 * its result and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class InvokeWrapper extends Lambda implements Function0 {

    final Function0 delegate;

    InvokeWrapper(Function0 delegate) {
        super(0);
        this.delegate = delegate;
    }

    @Override
    public Object invoke() {
        invokeDelegate();
        return Unit.INSTANCE;
    }

    public final void invokeDelegate() {
        delegate.invoke();
    }
}
