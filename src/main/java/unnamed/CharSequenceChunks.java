/*
 * Iterable over a character sequence in pieces of chunkSize; each iterator call builds a new
 * CharSequenceIterator from the stored sequence and size.
 */
package unnamed;

import java.util.Iterator;

final class CharSequenceChunks implements Iterable<CharSequenceChunk> {
    final CharSequence sequence;
    final long chunkSize;

    CharSequenceChunks(CharSequence sequence, long chunkSize) {
        this.sequence = sequence;
        this.chunkSize = chunkSize;
    }

    @Override
    public Iterator<CharSequenceChunk> iterator() {
        return new CharSequenceIterator(sequence, chunkSize);
    }
}
