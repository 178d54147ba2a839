package com.calmetra.wmc.emoticons;

/**
 * The emoticon source that EmoticonManager.getInstance() hands out.
 */
public interface EmoticonSource {

    /**
     * Returns the text with its emoticon codes shown as emoticons.
     */
    CharSequence decorate(CharSequence text);

    /**
     * The emoticon written with the given expression, null if there is none.
     */
    unnamed.CodePointSequence getEmoticon(String expression);

    /**
     * 0 while the emoticons are not loaded yet, 1 once they are ready to be shown, 2 if loading failed.
     */
    int getMode();

    /**
     * Runs the task once the emoticons are loaded (its onFailure if loading fails).
     */
    void requestUpdate(EmoticonManager.EmoticonUpdateTask task);

    /**
     * Sets the emoticon spans on the emoticon codes of text between start and end, at most limit of them.
     */
    void applySpans(android.text.Spannable text, int start, int end, int limit);

    /**
     * The ranges [start, end) of the emoticon codes in the text.
     */
    unnamed.RangeSet findEmoticonRanges(CharSequence text);

    /**
     * A copy of text with the emoticon codes between start and end shown as emoticons.
     */
    CharSequence transform(CharSequence text, int start, int end);
    /**
     * The text with its emoticon codes shown as emoticons, for a view of the given text size.
     */
    CharSequence replaceEmoticons(CharSequence text, int textSize);

    /**
     * Same as findEmoticonRanges.
     */
    unnamed.RangeSet findRanges(CharSequence text);

    /**
     * True when the whole text is one emoticon.
     */
    boolean containsEmoticon(CharSequence text);

    /**
     * True when the text is made of emoticons only.
     */
    boolean isEmoticonOnly(CharSequence text);

    /**
     * The icons of the emoticon categories, the recent emoticons' first.
     */
    java.util.List<Integer> getCategories();

    java.util.List<unnamed.Emoticon> getRecentEmoticons();

    int getRecentEmoticonsCount();

    /**
     * The panel is redrawn once the emoticons are loaded.
     */
    void registerListener(EmoticonPanelListener listener);

    void unregisterListener(EmoticonPanelListener listener);

    /**
     * Frees the emoticon bitmaps decoded so far.
     */
    void clear();
}
