/*
 * Base for lambda objects that stores their arity and renders their text through Kotlin's
 * Reflection.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import java.io.Serializable;

public abstract class LambdaBase<R> implements FunctionBase<R>, Serializable {
    private final int arity;

    /**
     * Arity is the parameter count; for example, a one-argument predicate passes 1.
     */
    public LambdaBase(int arity) {
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return this.arity;
    }

    @Override
    @NotNull
    public String toString() {
        String rendered = Reflection.renderLambdaToString(this);
        // Fails with an exception naming this expression if rendering yields null.
        Intrinsics.checkExpressionValueIsNotNull(rendered, "Reflection.renderLambdaToString(this)");
        return rendered;
    }
}
