package unnamed;

/**
 * One match found in a text: the matched characters and where they start and end.
 */
final class CharSequenceChunk {
    private final CharSequence text;
    private final int start;
    private final int end;

    CharSequenceChunk(CharSequence text, int start, int end) {
        this.text = text;
        this.start = start;
        this.end = end;
    }

    CharSequence getText() {
        return text;
    }

    int getStart() {
        return start;
    }

    int getEnd() {
        return end;
    }
}
