package unnamed;

import java.util.Iterator;

/**
 * Maps each element of the sequence lazily; every iterator() call starts a new pass.
 */
public final class bia<T, R> implements ElementIterable<R> {
    private final ElementIterable<T> sequence;
    private final Transformer<T, R> transformer;

    public bia(@yna ElementIterable<? extends T> sequence, @yna Transformer<? super T, ? extends R> transformer) {
        nha.b(sequence, "sequence");
        nha.b(transformer, "transformer");
        // The casts drop the wildcards; elements are only read from the sequence and transformer
        // results only returned.
        this.sequence = (ElementIterable<T>) sequence;
        this.transformer = (Transformer<T, R>) transformer;
    }

    @Override
    @yna
    public Iterator<R> iterator() {
        return new TransformingIterator(this);
    }
}
