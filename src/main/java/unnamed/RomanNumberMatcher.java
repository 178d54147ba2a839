package unnamed;

import com.calmetra.wmc.emoticons.EmoticonManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Matches a prefix against a source term and records matched spans as Offset2D values, start
 * inclusive and end exclusive.
 */
public class RomanNumberMatcher {
    private final CharNormalizer normalizer;
    private String prefix;

    public RomanNumberMatcher(String prefix, CharNormalizer normalizer) {
        this.prefix = prefix;
        this.normalizer = normalizer;
    }

    private void appendZeros(StringBuilder stringBuilder, int count) {
        for (int i2 = 0; i2 < count; i2++) {
            stringBuilder.append("0");
        }
    }

    public Offset2D matchPrefix(String sourceTerm, String prefix) {
        if (sourceTerm.startsWith(prefix)) {
            return new Offset2D(0, prefix.length());
        }
        return null;
    }

    /**
     * Writes "1" over positions offsetX to offsetY - 1 of the mask. The builder must already be at
     * least offsetY long, which appendZeros guarantees for spans inside sourceTerm.
     */
    private void markRange(StringBuilder stringBuilder, Offset2D offset2D) {
        int offsetY;
        int i = offset2D.offsetX;
        while (true) {
            offsetY = offset2D.offsetY;
            if (i < offsetY) {
                stringBuilder.replace(i, i + 1, "1");
                i = i + 1;
            } else {
                return;
            }
        }
    }

    /**
     * Handles two-character prefixes only. The first prefix character is tested against the first
     * word's initial, and the second against the first later word whose initial matches.
     */
    public boolean matchAll(String sourceTerm, String prefix,
                            ArrayList<Offset2D> matchResultRepository, boolean ignorePlus) {
        if (TextUtils.isEmpty(sourceTerm)) {
            return false;
        }
        StringBuilder stringBuilder = new StringBuilder();
        appendZeros(stringBuilder, sourceTerm.length());
        int length = sourceTerm.length();
        int length2 = prefix.length();

        // Succeeds only when the repository holds exactly two ranges afterwards, and this count
        // includes any entries it held on entry.
        if (length >= length2 && length2 == 2) {
            String[] split = sourceTerm.split(" ");

            if (split.length > 1) {
                String firstPart = split[0];
                matchFirstChar(sourceTerm, firstPart, prefix, 0, matchResultRepository, ignorePlus);
                int i = 1;

                // Stops at the first later word that matches, so at most one range is added for
                // prefix index 1.
                while (i < split.length && !matchFirstChar(sourceTerm, split[i], prefix, 1,
                        matchResultRepository, ignorePlus)) {
                    i++;
                }
            }
            if (matchResultRepository.size() == 2) {
                Iterator it = matchResultRepository.iterator();
                while (it.hasNext()) {
                    markRange(stringBuilder, (Offset2D) it.next());
                }
                return true;
            }
        }

        return false;
    }

    public Offset2D findSubstring(String sourceTerm, String prefix) {
        int indexOf = sourceTerm.indexOf(prefix);
        if (indexOf >= 0) {
            return new Offset2D(indexOf, prefix.length() + indexOf);
        }
        return null;
    }

    /**
     * Example: prefix "abc" with shift = 1 gives (0, 2). With skipFirst it gives (1, 3). The result is
     * null unless the end lies past the start.
     */
    public Offset2D matchShifted(int shift, String sourceTerm, boolean skipFirst, String prefix) {
        Offset2D offset2D = null;
        if (sourceTerm.startsWith(prefix)) {
            int length = prefix.length() - shift;
            if (skipFirst) {
                length++;
            }
            if (!(length <= (skipFirst ? 1 : 0))) {
                return new Offset2D(skipFirst ? 1 : 0, length);
            }
        }
        return offset2D;
    }

    /**
     * Example: "hello" in "say hello" with offset 2 gives indexOf 4 and end 4 + 5 - 2 = 7, so (4,
     * 7). The result is null when the prefix is absent or the end is not past the start.
     */
    public Offset2D findAfterOffset(String word, String fullWord, boolean useFullWord, int offset, String prefix) {
        String string = useFullWord ? fullWord : word;
        int indexOf = string.indexOf(prefix);
        int length = (indexOf + prefix.length()) - offset;
        if (indexOf >= 0 && length > indexOf) {
            return new Offset2D(indexOf, length);
        }
        return null;
    }

    /**
     * The "00" and "+" forms are tried first. Prefix "0044" on source "+44..." gives (0, 3), and
     * prefix "+44" on "0044..." gives (0, 4).
     */
    public boolean matchDigits(String sourceTerm, String prefix,
                               ArrayList<Offset2D> matchResultRepository, boolean ignorePlus) {
        if (TextUtils.isEmpty(sourceTerm)) {
            return false;
        }

        if (prefix.startsWith("00")) {
            if (sourceTerm.startsWith(prefix.replaceFirst("00", "+"))) {
                matchResultRepository.add(new Offset2D(0, prefix.length() - 1));
                return true;
            }
        } else if (prefix.startsWith("+")) {
            if (sourceTerm.startsWith(prefix.replaceFirst("\\+", "00"))) {
                matchResultRepository.add(new Offset2D(0, prefix.length() + 1));
                return true;
            }
        }

        StringBuilder stringBuilder = new StringBuilder();
        appendZeros(stringBuilder, sourceTerm.length());
        int length = sourceTerm.length();
        int length2 = prefix.length();
        // An empty prefix, or one longer than the source, never matches.
        if (length < length2 || length2 == 0) {
            return false;
        }

        ArrayList arrayList = new ArrayList();
        // Positions inside these ranges are never counted as matched characters. Reaching one
        // abandons the current attempt.
        RangeSet ranges = EmoticonManager.getInstance().findRanges(sourceTerm);

        // sourceIndex walks the source, prefixIndex walks the prefix, and attemptStart is where the current attempt started in
        // the source.
        int sourceIndex = 0;
        int prefixIndex = 0;
        int attemptStart = 0;
        // true when the whole prefix matched in place, false when it did not or matched across words
        boolean fullMatch;

        while (true) {
            if (sourceIndex < length && prefixIndex < length2) {
                if (!ranges.contains(sourceIndex)) {
                    char charAt = sourceTerm.charAt(sourceIndex);
                    char charAt2 = prefix.charAt(prefixIndex);
                    char sourceChar = this.normalizer.normalize(charAt);
                    // Only source characters get converted under ignorePlus. Prefix characters are
                    // only normalized.
                    if (ignorePlus && this.normalizer.isConvertible(sourceChar)) {
                        sourceChar = this.normalizer.convert(sourceChar);
                    }
                    char prefixChar = this.normalizer.normalize(charAt2);

                    if (sourceChar != prefixChar) {
                        // A mismatch on the first prefix character moves the attempt start forward
                        // by one.
                        if (prefixIndex == 0) {
                            sourceIndex++;
                            attemptStart = sourceIndex;
                        } else {
                            // A partial match that breaks can continue in the next word when the
                            // failing prefix character is '0' or follows a space in the prefix. In
                            // the '0' case that character is skipped, and each character already
                            // matched becomes its own one-character range.
                            int indexOf = sourceTerm.indexOf(32, sourceIndex);
                            boolean isZero = prefixChar == '0';
                            boolean afterSpace = prefix.charAt(prefixIndex - 1) == ' ';
                            if (indexOf > 0 && (isZero || afterSpace)) {
                                int i4 = prefixIndex;
                                int wordStart = indexOf + 1;
                                String substring = sourceTerm.substring(wordStart);
                                String substring2 = prefix.substring(isZero ? i4 + 1 : i4);
                                arrayList = new ArrayList();
                                if (matchDigits(substring, substring2, arrayList, ignorePlus)) {
                                    // Offsets from the recursive call are relative to substring,
                                    // which begins at wordStart in sourceTerm.
                                    Offset2D.shiftAll(arrayList, wordStart);
                                    for (i4 = 0; i4 < prefixIndex; i4++) {
                                        arrayList.add(i4, new Offset2D((sourceIndex - prefixIndex) + i4, (sourceIndex - prefixIndex) + i4 + 1));
                                    }
                                    fullMatch = false;
                                    break;
                                }
                            }

                            // sourceIndex is not advanced here, so the same source character is retried as
                            // the first prefix character.
                            prefixIndex = 0;
                            attemptStart = sourceIndex;
                        }
                    } else if (prefixIndex == length2 - 1) {
                        fullMatch = true;
                        matchResultRepository.add(new Offset2D(attemptStart, length2 + attemptStart + 0));
                        break;
                    } else {
                        sourceIndex++;
                        prefixIndex++;
                    }
                } else if (prefixIndex == 0) {
                    sourceIndex++;
                    attemptStart = sourceIndex;
                    prefixIndex = 0;
                } else {
                    prefixIndex = 0;
                    attemptStart = sourceIndex;
                }
            } else {
                fullMatch = false;
                break;
            }
        }

        if (fullMatch) {
            Iterator it = matchResultRepository.iterator();
            while (it.hasNext()) {
                markRange(stringBuilder, (Offset2D) it.next());
            }
            return true;
        }
        // arrayList is only filled when a recursive cross-word match succeeded.
        if (arrayList.isEmpty()) {
            return false;
        }
        matchResultRepository.addAll(arrayList);
        Iterator it2 = matchResultRepository.iterator();
        while (it2.hasNext()) {
            markRange(stringBuilder, (Offset2D) it2.next());
        }
        return true;
    }

    /**
     * i indexes the prefix. The function fails whenever position 0 of sourceTerm falls in a found
     * range.
     */
    private boolean matchFirstChar(String sourceTerm, String word, String prefix, int i,
                                   ArrayList<Offset2D> matchResultRepository, boolean ignorePlus) {
        if (!TextUtils.isEmpty(word) && !TextUtils.isEmpty(sourceTerm) && i >= 0 && i < prefix.length()) {
            if (EmoticonManager.getInstance().findRanges(sourceTerm).contains(0)) {
                return false;
            }
            char charAt = word.charAt(0);
            char firstChar = this.normalizer.normalize(charAt);
            if (this.normalizer.isMatchable(firstChar)) {
                if (ignorePlus && this.normalizer.isConvertible(firstChar)) {
                    firstChar = this.normalizer.convert(firstChar);
                }
                if (firstChar == this.normalizer.normalize(prefix.charAt(i))) {
                    // indexOf finds the earliest occurrence, so a repeated word, or one contained
                    // in an earlier word, resolves to that earlier position.
                    int indexOf = sourceTerm.indexOf(word);
                    if (indexOf > -1) {
                        matchResultRepository.add(new Offset2D(indexOf, indexOf + 1));
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
