/*
 * Sequence that pairs a source ElementIterable with a Transformer; each iterator() call returns a
 * new TransformingIterator built from this object. The constructor rejects null arguments through
 * Kotlin's parameter checks and drops the wildcards with unchecked casts.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;
import java.util.Iterator;

public final class bia<T, R> implements ElementIterable<R> {
    private final ElementIterable<T> sequence;
    private final Transformer<T, R> transformer;

    public bia(@NotNull ElementIterable<? extends T> sequence, @NotNull Transformer<? super T, ? extends R> transformer) {
        Intrinsics.checkParameterIsNotNull(sequence, "sequence");
        Intrinsics.checkParameterIsNotNull(transformer, "transformer");
        this.sequence = (ElementIterable<T>) sequence;
        this.transformer = (Transformer<T, R>) transformer;
    }

    @Override
    @NotNull
    public Iterator<R> iterator() {
        return new TransformingIterator(this);
    }
}
