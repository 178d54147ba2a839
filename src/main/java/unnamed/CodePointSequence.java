/*
 * Holds an array of Unicode code points with an index and enabled and hidden flags, and turns the
 * code points into text. Equality and hash code depend only on the index, so two sequences with
 * the same index but different code points count as equal and collide as map keys or set members.
 * copyFrom assigns the other sequence's array reference, so both then share one array.
 */
package unnamed;

public class CodePointSequence {

    private int[] codePoints;
    private int index;
    private boolean enabled;
    private boolean hidden;

    public CodePointSequence(int[] codePoints, int index) {
        setAll(codePoints, index, true, false);
    }

    private void setAll(int[] codePoints, int index, boolean enabled, boolean hidden) {
        this.codePoints = codePoints;
        this.index = index;
        this.enabled = enabled;
        this.hidden = hidden;
    }

    public int[] getCodePoints() {
        return codePoints;
    }

    public String toText() {
        StringBuilder sb = new StringBuilder();
        // getLength counts a null array as zero, so a sequence made with the no-argument
        // constructor yields an empty string.
        for (int i = 0; i < getLength(); i++) {
            sb.appendCodePoint(codePoints[i]);
        }
        return sb.toString();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (CodePointSequence.class != obj.getClass())
            return false;
        CodePointSequence other = (CodePointSequence) obj;
        if (index != other.index)
            return false;
        return true;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int hashCode() {
        return index;
    }

    @Override
    public String toString() {
        return "MetadataItem [expressions=" + toText() + "]";
    }


    public CodePointSequence() {
        this.index = 0;
        this.enabled = true;
        this.hidden = false;
    }

    public CodePointSequence(int[] codePoints, int index, boolean enabled, boolean hidden) {
        setAll(codePoints, index, enabled, hidden);
    }

    public void copyFrom(CodePointSequence other) {
        setAll(other.getCodePoints(), other.getIndex(), other.isEnabled(), other.isHidden());
    }

    /**
     * Reads straight from the array, so a null array or an index outside 0 to getLength() minus 1
     * throws.
     */
    public int codePointAt(int index) {
        return codePoints[index];
    }

    public int getLength() {
        return (codePoints != null) ? codePoints.length : 0;
    }

}
