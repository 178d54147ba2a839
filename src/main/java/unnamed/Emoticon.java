/*
 * Holds the text expressions of one emoticon together with an id and an animated flag, both read
 * from the first code point sequence. The longest expression is picked once, at construction.
 * Equality and hashing use only the id.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class Emoticon {

    private String[] mExpressions;
    private String mLongest;
    private int mStringId;
    private boolean animated;

    public Emoticon(CodePointSequence emo) {
        mExpressions = new String[] { emo.toText() };
        mStringId = emo.getIndex();
        animated = emo.isHidden();
        selectLongest();
    }

    /**
     * Needs at least one expression. Because the comparison is strict, ties keep the earliest
     * entry: for ":)" and ":(" the result is ":)".
     */
    private void selectLongest() {
        String longest = mExpressions[0];
        for (String expression1 : mExpressions) {
            if (longest.length() < expression1.length()) {
                longest = expression1;
            }
        }
        mLongest = longest;
    }

    /**
     * @return The first expression of this emoticon
     */
    public String getFirstExpression() {
        return mExpressions[0];
    }


    public String getLongestExpression() {
        return mLongest;
    }

    public int getEmoticonId() {

        return mStringId;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || Emoticon.class != object.getClass()) {
            return false;
        }
        Emoticon thatObject = (Emoticon) object;
        // Emoticons with the same id are equal even when their expressions differ.
        return mStringId == thatObject.mStringId;
    }

    @Override
    public int hashCode() {
        return mStringId;
    }

    @Override
    public String toString() {
        return "Emoticon [expressions=" + Arrays.toString(mExpressions) + "]";
    }

    /**
     * Creates a new Emoticon from a group of sequences
     *
     * @param group The list that contains expressions to add to emoticon
     */
    public Emoticon(List<CodePointSequence> group) {
        // An empty group fails here on get(0), before any array is created.
        mStringId = group.get(0).getIndex();
        animated =  group.get(0).isHidden();
        mExpressions = new String[group.size()];
        for (int i = 0; i < group.size(); i++) {
            mExpressions[i] = group.get(i).toText();
        }
        selectLongest();
    }

}
