package com.calmetra.wmc.emoticons;

import android.text.Spannable;
import android.text.TextUtils;

import java.util.List;

import unnamed.BitmapCache;
import unnamed.CodePointSequence;
import unnamed.EmojiInputHelper;
import unnamed.EmojiSpan;
import unnamed.Emoticon;
import unnamed.EmoticonGridManager;
import unnamed.RangeSet;

/**
 * The emoticon source: finds the emoticons of a text in the loaded emoticon trie and sets the spans
 * that draw them. Until the emoticons are loaded (getMode() 1), texts are handed back as they are
 * and no emoticon is found.
 */
class EmoticonManagerImpl extends EmoticonManager implements EmoticonSource {

    EmoticonManagerImpl() {
    }

    /**
     * The trie walker once the emoticons are loaded and the text has something to look at, else null.
     */
    private EmojiInputHelper helperFor(CharSequence text) {
        return TextUtils.isEmpty(text) ? null : helper;
    }

    @Override
    public CharSequence decorate(CharSequence text) {
        return text == null ? null : transform(text, 0, text.length());
    }

    @Override
    public CharSequence transform(CharSequence text, int start, int end) {
        EmojiInputHelper walker = helperFor(text);
        if (walker == null || start >= end) {
            return text;
        }
        return walker.applyEmojiSpans(text, start, end, Integer.MAX_VALUE, isEnabled());
    }

    /**
     * The spans size themselves to the text of the view that draws them, so textSize needs no
     * further handling here.
     */
    public CharSequence replaceEmoticons(CharSequence text, int textSize) {
        return decorate(text);
    }

    @Override
    public void applySpans(Spannable text, int start, int end, int limit) {
        EmojiInputHelper walker = helperFor(text);
        if (walker != null && start < end) {
            walker.applyEmojiSpans(text, start, end, limit, isEnabled());
        }
    }

    @Override
    public RangeSet findEmoticonRanges(CharSequence text) {
        EmojiInputHelper walker = helperFor(text);
        return walker == null ? new RangeSet() : walker.findEmojiRanges(text, 0, text.length());
    }

    public RangeSet findRanges(CharSequence text) {
        return findEmoticonRanges(text);
    }

    /**
     * True when the whole text is one emoticon.
     */
    public boolean containsEmoticon(CharSequence text) {
        EmojiInputHelper walker = helperFor(text);
        return walker != null && walker.parseEmoji(text) != null;
    }

    /**
     * True when the text is made of emoticons only.
     */
    public boolean isEmoticonOnly(CharSequence text) {
        EmojiInputHelper walker = helperFor(text);
        return walker != null && walker.isEmojiOnly(text);
    }

    @Override
    public CodePointSequence getEmoticon(String expression) {
        EmojiInputHelper walker = helperFor(expression);
        EmojiSpan emoticon = walker == null ? null : walker.parseEmoji(expression);
        if (emoticon == null) {
            return null;
        }
        // getInfo() hands out one reused instance per thread, so the caller gets a copy.
        CodePointSequence sequence = new CodePointSequence();
        sequence.copyFrom(emoticon.getInfo());
        return sequence;
    }

    /**
     * The icons of the emoticon categories; the first is the recent emoticons' one.
     */
    public List<Integer> getCategories() {
        return EmoticonGridManager.getInstance().getRecentEmoticonIds();
    }

    public List<Emoticon> getRecentEmoticons() {
        return EmoticonGridManager.getInstance().getRecentEmoticons();
    }

    public int getRecentEmoticonsCount() {
        return EmoticonGridManager.getInstance().getRecentCount();
    }

    /**
     * Frees the emoticon bitmaps decoded so far; they are decoded again when next drawn.
     */
    public void clear() {
        BitmapCache.getBitmapCache(BitmapCache.getInstance()).evictAll();
    }
}
