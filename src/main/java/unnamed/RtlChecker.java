package unnamed;

/** Decides whether a range of text should be treated as right-to-left. */
public interface RtlChecker {
    /**
     * start and end bound the part of charSequence being checked.
     */
    boolean isRtl(CharSequence charSequence, int start, int end);
}
