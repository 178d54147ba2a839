/*
 * Lazy iterator: each hasNext call runs at most one matcher.find and buffers the match in next
 * until next() hands it out and counts it toward limit.
 */
package unnamed;

import android.util.Patterns;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;

/**
 * Walks the phone numbers of a text (android.util.Patterns.PHONE), at most limit of them.
 */
final class CharSequenceIterator implements Iterator<CharSequenceChunk> {
    private final Matcher matcher;
    private final long limit;
    private long count;
    private CharSequenceChunk next;

    CharSequenceIterator(CharSequence sequence, long limit) {
        this.matcher = Patterns.PHONE.matcher(sequence);
        this.limit = limit;
    }

    @Override
    public boolean hasNext() {
        // Testing count before find stops scanning once limit matches were handed out; a limit of
        // 0 or less yields nothing, and repeated hasNext calls reuse the buffered match.
        if (next == null && count < limit && matcher.find()) {
            next = new CharSequenceChunk(matcher.group(), matcher.start(), matcher.end());
        }
        return next != null;
    }

    @Override
    public CharSequenceChunk next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        CharSequenceChunk chunk = next;
        next = null;
        count++;
        return chunk;
    }
}
