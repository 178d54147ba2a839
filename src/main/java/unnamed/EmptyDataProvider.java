/*
 * Null-object DataProvider: every encoder and decoder getter returns null, so callers must
 * null-check each one. A single shared instance serves all type pairs through empty().
 */
package unnamed;

import java.io.File;

public class EmptyDataProvider<T, Z> implements DataProvider<T, Z> {

    /**
     * Raw wildcard instance; empty() is the typed way to obtain it.
     */
    private static final DataProvider<?, ?> EMPTY = new EmptyDataProvider<>();

    // The shared instance returns null for every component, so the unchecked cast is safe.
    @SuppressWarnings("unchecked")
    public static <T, Z> DataProvider<T, Z> empty() {
        return (DataProvider<T, Z>) EMPTY;
    }

    @Override
    public Encoder<T> getSourceEncoder() {
        return null;
    }

    @Override
    public ResultSource<Z> getEncoder() {
        return null;
    }

    @Override
    public ResourceDecoder2<T, Z> getSourceDecoder() {
        return null;
    }

    @Override
    public ResourceDecoder2<File, Z> getFileDecoder() {
        return null;
    }
}
