/*
 * Every scanning method feeds code points one at a time into a fresh EmojiSequenceMatcher seeded
 * from emojiTrie.getRoot(), so no matcher state is shared between calls. The matcher answers
 * MATCHED (keep going), FAILED (reset) or DONE (an emoji ended just before this code point). After
 * DONE, each caller feeds the same code point again. applyEmojiSpans turns the matches into spans
 * from spanFactory. The static delete helpers remove a whole span's text around a collapsed
 * cursor, with CodePointOffsets converting code point counts into char indexes.
 */
package unnamed;

import com.calmetra.wmc.emoticons.EmoticonManager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

import androidx.annotation.NonNull;

import com.calmetra.libs.emoticons.widget.BatchEditable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Finds emoji sequences by walking the code point trie in emojiTrie, then attaches, removes or
 * deletes EmojiReplacementSpan spans so each emoji is handled as one unit.
 */
@androidx.annotation.AnyThread
public final class EmojiInputHelper {

  private final EmoticonMap emojiTrie;

  private final EmoticonManager.EmojiSpanFactory spanFactory;

  public EmojiInputHelper(@NonNull EmoticonMap emojiTrie, @NonNull EmoticonManager.EmojiSpanFactory spanFactory) {
    this.spanFactory = spanFactory;
    this.emojiTrie = emojiTrie;
  }

  public EmojiSpan parseEmoji(@NonNull CharSequence text) {
    EmojiSequenceMatcher matcher = new EmojiSequenceMatcher(emojiTrie.getRoot());
    int strLength = text.length();
    // Every code point must answer MATCHED. A DONE means more than one emoji and a FAILED means
    // non-emoji text, and both give null. Empty text skips the loop and fails isMatchComplete, so
    // it gives null too.
    for (int addedChars = 0, codePoint; addedChars < strLength; addedChars += Character.charCount(codePoint)) {
      codePoint = Character.codePointAt(text, addedChars);
      if (matcher.advance(codePoint) != EmojiSequenceMatcher.STATE_MATCHED) {
        return null;
      }
    }
    return matcher.isMatchComplete()? matcher.getCurrentEmoji() : null;
  }

  public boolean isEmojiOnly(@NonNull CharSequence text) {
    EmojiSequenceMatcher matcher = new EmojiSequenceMatcher(emojiTrie.getRoot());
    int strLengh = text.length();
    int charsSeen = 0;
    // Empty text never enters the loop and leaves isMatchComplete false, so the result is false.
    int codePoint = strLengh > 0 ? Character.codePointAt(text, 0) : 0;
    while (charsSeen < strLengh) {
      int state = matcher.advance(codePoint);

      if (state == EmojiSequenceMatcher.STATE_FAILED) {
        return false;
      }

      // After a completed emoji the same code point is fed again to the reset matcher.
      if (state != EmojiSequenceMatcher.STATE_MATCHED) {
        continue;
      }

      charsSeen += Character.charCount(codePoint);
      if (charsSeen < strLengh) {
        codePoint = Character.codePointAt(text, charsSeen);
      }
    }
    // The last emoji has no following code point to trigger DONE, so it is accepted through
    // isMatchComplete instead.
    return matcher.isMatchComplete();
  }

  public RangeSet findEmojiRanges(@NonNull CharSequence text, int start, int end) {
    RangeSet emojiRanges = new RangeSet();
    EmojiSequenceMatcher matcher = new EmojiSequenceMatcher(emojiTrie.getRoot());
    // start must be a valid index into text, because its code point is read before the start < end
    // test. When start >= end, the set comes back empty.
    int codePoint = Character.codePointAt(text, start);
    outer:
    while (start < end) {
      int startMatch = start;
      while(start < end) {
        int state = matcher.advance(codePoint);
        if (state == EmojiSequenceMatcher.STATE_MATCHED) {
          start += Character.charCount(codePoint);
          if (start < end) {
            codePoint = Character.codePointAt(text, start);
          }
          continue;
        }
        if (state == EmojiSequenceMatcher.STATE_FAILED) {
          // On FAILED, the scan restarts one code point after the candidate's start. Example: a
          // candidate whose first code point is a surrogate pair at 0 fails on its next code point
          // at 2, so scanning resumes at 2.
          startMatch += Character.charCount(Character.codePointAt(text, startMatch));
          if (startMatch < end) {
            codePoint = Character.codePointAt(text, startMatch);
          }
          start = startMatch;
          continue;
        }
        if (state == EmojiSequenceMatcher.STATE_DONE) {
          // DONE leaves start on the unconsumed code point, and continue outer begins the next
          // candidate there.
          emojiRanges.addRange(startMatch, start);
          continue outer;
        }
      }

      // Once the range is used up, an emoji still open at the end is added if complete, and the
      // method returns.
      if(matcher.isMatchComplete()) {
        emojiRanges.addRange(startMatch, start);
      }
      return emojiRanges;

    }

    return emojiRanges;
  }

  public CharSequence applyEmojiSpans(@NonNull CharSequence text, int rangeStart, int rangeEnd, int replaceLimit, boolean applySpan) {
    Spannable spannableOutput =null;
    boolean begunBatchEdit = text instanceof BatchEditable;
    // Text is replaced by a new SpannableString only when it is not already used as the Spannable,
    // which a BatchEditable always is. So the finally block ends the batch on the same object that
    // began it.
    if (begunBatchEdit) ((BatchEditable) text).beginBatchEdit();
    try {
      if (begunBatchEdit || text instanceof Spannable) {
        spannableOutput = (Spannable)text;
      }

      // numberEmoji counts only spans attached by this call. The scan start backs up five chars,
      // clamped at 0, so rangeStart 12 scans from 7 and rangeStart 3 from 0.
      int numberEmoji = 0;
      // Adjust the matching range to include any partially affected emoji.
      int adjustedRangeStart = Math.max(0, rangeStart - 5);

      // Remove the existing EmojiSpans in the range (except one starting at the range end)
      // and widen the range to cover every span found.
      if (spannableOutput != null) {
        EmojiReplacementSpan[] spans = spannableOutput.getSpans(adjustedRangeStart, rangeEnd, EmojiReplacementSpan.class);
        if (spans != null && spans.length > 0) {
          for (EmojiReplacementSpan emojiSpan : spans) {
            int spanStart = spannableOutput.getSpanStart(emojiSpan);
            int end = spannableOutput.getSpanEnd(emojiSpan);
            // A span starting exactly at rangeEnd stays attached, but its end still widens
            // rangeEnd. Every removed emoji is then rescanned whole; for example, a span 2..6
            // found from a start of 4 moves the start back to 2.
            if (spanStart != rangeEnd) {
              spannableOutput.removeSpan(emojiSpan);
            }
            adjustedRangeStart = Math.min(spanStart, adjustedRangeStart);
            rangeEnd = Math.max(end, rangeEnd);
          }
        }
      }

      // Spans removed above stay removed even when this returns early.
      if(adjustedRangeStart == rangeEnd || adjustedRangeStart >= text.length()) {
        return text;
      }

      // The limit applies to the whole text: spans still present anywhere are subtracted, so a
      // limit of 10 with 4 remaining spans allows 6 new ones.
      if (replaceLimit != Integer.MAX_VALUE && spannableOutput != null) {
        EmojiReplacementSpan[] get = spannableOutput.getSpans(0, spannableOutput.length(), EmojiReplacementSpan.class);
        replaceLimit = replaceLimit - get.length;
      }

      EmojiSequenceMatcher matcher = new EmojiSequenceMatcher(emojiTrie.getRoot());

      int codePoint = Character.codePointAt(text, adjustedRangeStart);
      outer:
      while (true) {
        int startMatch = adjustedRangeStart;
        while(adjustedRangeStart < rangeEnd && numberEmoji < replaceLimit) {
          int state = matcher.advance(codePoint);
          if (state == EmojiSequenceMatcher.STATE_MATCHED) {
            adjustedRangeStart += Character.charCount(codePoint);
            if (adjustedRangeStart < rangeEnd) {
              codePoint = Character.codePointAt(text, adjustedRangeStart);
            }
            continue;
          }
          if (state == EmojiSequenceMatcher.STATE_FAILED) {
            startMatch += Character.charCount(Character.codePointAt(text, startMatch));
            if (startMatch < rangeEnd) {
              codePoint = Character.codePointAt(text, startMatch);
            }
            adjustedRangeStart = startMatch;
            continue;
          }
          if (state == EmojiSequenceMatcher.STATE_DONE) {
            // With applySpan false, nothing is attached and numberEmoji stays 0, so the call only
            // strips spans.
            if (applySpan) {
              // A plain CharSequence is copied only on the first match, so callers must use the
              // returned value, which may be a different object from the argument.
              if (spannableOutput == null) {
                // Create a Spannable for attaching the EmojiSpans.
                text = new SpannableString(text);
                spannableOutput = (Spannable) text;
              }

              // After DONE the emoji comes from matchedNode, because the reset matcher's current
              // node is back at the root.
              setEmojiSpan(spannableOutput, matcher.getMatchedEmoji(), startMatch, adjustedRangeStart);
              ++numberEmoji;
            }
            continue outer;
          }
        }

        if(matcher.isMatchComplete() && numberEmoji < replaceLimit) {
          if (applySpan) {
            if (spannableOutput==null) {
              // Create a Spannable for attaching the EmojiSpans.
              text = new SpannableString(text);
              spannableOutput = (Spannable) text;
            }

            setEmojiSpan(spannableOutput, matcher.getCurrentEmoji(), startMatch, adjustedRangeStart);
          }
        }
        return text;
      }
    } finally {
      if (begunBatchEdit) {
        ((BatchEditable)text).endBatchEdit();
      }
    }
  }

  static boolean handleKeyDelete(@NonNull Editable editable, int keyCode, KeyEvent event) {
    boolean hasDeletedEmoji = false;
    // Any key other than these two returns false without touching editable.
    switch (keyCode) {
      case KeyEvent.KEYCODE_DEL:
        hasDeletedEmoji = deleteEmojiAtCursor(editable, event, false /* forwardDelete */);
        break;
      case KeyEvent.KEYCODE_FORWARD_DEL:
        hasDeletedEmoji = deleteEmojiAtCursor(editable, event, true /* forwardDelete */);
        break;
    }
    if (hasDeletedEmoji) {
      // true tells the caller the key press was consumed.
      MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
      return true;
    }
    return false;
  }

  private static boolean deleteEmojiAtCursor(
      Editable editable, KeyEvent event, boolean forwardDelete) {
    if (hasMetaModifiers(event)) {
      return false;
    }
    int startSelection = Selection.getSelectionStart(editable);
    int endSelection = Selection.getSelectionEnd(editable);
    // Only a collapsed cursor qualifies; a range selection is left to normal deletion.
    if (isSelectionInvalid(startSelection, endSelection)) {
      return false;
    }

    EmojiReplacementSpan[] spans = editable.getSpans(startSelection, endSelection, EmojiReplacementSpan.class);

    if (spans != null && spans.length > 0) {
      for (EmojiReplacementSpan emojiSpan : spans) {
        int spanStart = editable.getSpanStart(emojiSpan);
        int spanEnd = editable.getSpanEnd(emojiSpan);

        // A span is deleted whole when backspace sits at its end, forward delete sits at its
        // start, or the cursor is strictly inside it. Example: for a span 4..6 with the cursor at
        // 6, backspace deletes 4..6, while forward delete skips the span. Only the first
        // qualifying span is deleted.
        if (((forwardDelete && spanStart != startSelection) ||
            (!forwardDelete && spanEnd != startSelection)) &&
            !(startSelection > spanStart && startSelection < spanEnd)) {
          continue;
        }

        editable.delete(spanStart, spanEnd);
        return true;
      }
    }
    return false;
  }

  /**
   * Around a collapsed cursor, takes keyCode units before it and length units after it, widens
   * that range to cover every EmojiReplacementSpan it touches, and deletes it all. Units are code points
   * when offsetInByte is true, otherwise chars. Returns false without deleting when no span is
   * touched.
   */
  static boolean deleteEmojiRange(@NonNull InputConnection inputConnection, @NonNull Editable editable, int keyCode, int length, boolean offsetInByte) {
    if (editable == null || inputConnection == null || keyCode <0 || length <0) return false;
    int activeRangeStart = Selection.getSelectionStart(editable);
    int activeRangeEnd = Selection.getSelectionEnd(editable);
    if (isSelectionInvalid(activeRangeStart, activeRangeEnd)) {
      return false;
      }
    if (offsetInByte) {
      // A result of -1 means the walk would split a surrogate pair, and then nothing is deleted.
      activeRangeStart = CodePointOffsets.offsetBackward(editable, activeRangeStart, Math.max(keyCode, 0));
      activeRangeEnd = CodePointOffsets.offsetForward(editable, activeRangeEnd, Math.max(length, 0));
      if (activeRangeStart==-1 || activeRangeEnd ==-1) return false;
      }
    else {
      // Example: with the cursor at 5, keyCode 1 and length 0, the range is 4..5, and a span 3..5
      // widens the deletion to 3..5.
      activeRangeStart = Math.max(activeRangeStart - keyCode, 0);
      activeRangeEnd = Math.min(activeRangeEnd + length, editable.length());
      }

    EmojiReplacementSpan[] spans = editable.getSpans(activeRangeStart, activeRangeEnd, EmojiReplacementSpan.class);
    if (spans == null || spans.length <= 0) {
      return false;
    }

    for (EmojiReplacementSpan emojiSpan : spans) {
      int spanStart = editable.getSpanStart(emojiSpan);
      int spanEnd = editable.getSpanEnd(emojiSpan);
      activeRangeStart = Math.min(spanStart, activeRangeStart);
      activeRangeEnd = Math.max(spanEnd,activeRangeEnd);
    }
    // The batch edit makes the input connection see the deletion as one change.
    inputConnection.beginBatchEdit();
    editable.delete(Math.max(activeRangeStart, 0), Math.min(activeRangeEnd,editable.length()));
    inputConnection.endBatchEdit();
    return true;
  }

  private static boolean hasMetaModifiers(KeyEvent event) {
    return !KeyEvent.metaStateHasNoModifiers(event.getMetaState());
  }

  private void setEmojiSpan(@NonNull Spannable spannable, EmojiSpan emoji, int start, int end) {
    // SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge does not join the span.
    spannable.setSpan(spanFactory.createSpan(emoji), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
  }

  /**
   * -1 means there is no selection. A non-collapsed selection is also rejected, so the delete
   * helpers act only at a bare cursor.
   */
  private static boolean isSelectionInvalid(int startSelection, int endSelection) {
    return startSelection == -1 || endSelection == -1 || startSelection != endSelection;
  }
  /**
   * STATE_START and STATE_FAILED share the value 1, and STATE_PARTIAL and STATE_MATCHED share 2.
   * The state field holds START or PARTIAL, while advance returns MATCHED, FAILED or DONE, so the
   * two sets must not be mixed. DONE comes only from PARTIAL and resets to START, so feeding a
   * code point again after DONE cannot yield DONE again.
   */
  static final class EmojiSequenceMatcher {

    /** Matcher state: no sequence in progress. */
    private static final int STATE_START = 1;

    /** Matcher state: walking an emoji sequence. */
    private static final int STATE_PARTIAL = 2;

    /** Result: the code point continued the current sequence. */
    private static final int STATE_MATCHED = 2;

    /** Result: the code point did not fit; the matcher was reset. */
    private static final int STATE_FAILED = 1;

    /** Result: a complete emoji ended before the code point; the matcher was reset. */
    static final int STATE_DONE = 3;

    private final EmoticonMap.TrieNode rootNode;

    private EmoticonMap.TrieNode matchedNode;

    private EmoticonMap.TrieNode currentNode;

    private int state = STATE_START;

    private int lastCodePoint;

    /**
     * Counts trie edges followed in the current sequence; a 0xFE0F absorbed without an edge does
     * not count.
     */
    private int matchLength;

    EmojiSequenceMatcher(EmoticonMap.TrieNode rootNode) {
      this.rootNode = this.currentNode = rootNode;
    }

    private int reset() {
      state = STATE_START;
      currentNode = rootNode;
      matchLength = 0;
      return STATE_FAILED;
    }

    int advance(int codePoint) {
      EmoticonMap.TrieNode childNode = currentNode.getChild(codePoint);
      int state = STATE_FAILED;
      // Inside a sequence, a trie child extends it, 0xFE0E abandons it, and a childless 0xFE0F is
      // absorbed without moving. Any other code point ends it as DONE when the node carries an
      // emoji that is available, spans more than one code point, or was just followed by 0xFE0F;
      // otherwise the sequence fails.
      if (this.state == STATE_PARTIAL) {
        if (childNode != null) {
          currentNode = childNode;
          state = STATE_MATCHED;
          ++matchLength;
        } else if (isTextPresentation(codePoint)) {
          state = reset();
        } else if (isEmojiPresentation(codePoint)) {
          state = STATE_MATCHED;
        } else if (currentNode.getMetadata() != null
            && (matchLength > 1
            || currentNode.getMetadata().isAvailable()
            || isEmojiPresentation(lastCodePoint))) {
          // Example: a one code point emoji whose metadata is not available, then 0xFE0F, then a
          // letter gives MATCHED, MATCHED, then DONE on the unconsumed letter. Without the 0xFE0F,
          // the letter gives FAILED.
          state = STATE_DONE;
          matchedNode = currentNode;
          reset();
      } else {
          state = reset();
        }

      } else if (childNode != null) {
        this.state = STATE_PARTIAL;
        state = STATE_MATCHED;
        currentNode = childNode;
        ++matchLength;
      } else {
        state = reset();
      }

      lastCodePoint = codePoint;
      return state;
    }

    EmojiSpan getMatchedEmoji() {
      return matchedNode.getMetadata();
    }

    boolean isMatchComplete() {
      // Same acceptance rule as the DONE branch of advance, applied at the end of input.
      return state == STATE_PARTIAL && currentNode.getMetadata() != null
          && (currentNode.getMetadata().isAvailable()
          || isEmojiPresentation(lastCodePoint)
          || matchLength > 1);
    }

    EmojiSpan getCurrentEmoji() {
      return currentNode.getMetadata();
    }

    private static boolean isEmojiPresentation(int codePoint) {
      return codePoint == 0xFE0F;
    }

    private static boolean isTextPresentation(int codePoint) {
      return codePoint == 0xFE0E;
    }

  }

  @Retention(RetentionPolicy.SOURCE)
  private @interface SourceOnlyMarker {}


  private static final class CodePointOffsets {
    /**
     * Moves {@code index} back by {@code codePointOffset} code points.
     * Returns -1 on invalid input or an unpaired surrogate.
     */
    private static int offsetBackward(CharSequence sequence, int  index, int codePointOffset) {
      int length =  sequence.length();
      if (index < 0 || length < index || codePointOffset < 0) {
        return -1;
      }

      boolean isInvalidMark = false;

      do {

        if(codePointOffset == 0) return index;
        // Reaching the start returns 0, so asking for more code points than exist clamps rather
        // than fails, unless a pair was cut in half.
        if((--index) < 0) return isInvalidMark ? -1: 0;
        char currentChar = sequence.charAt(index);

        if(isInvalidMark) {
          if (Character.isHighSurrogate(currentChar)) {
            codePointOffset--;
            isInvalidMark = false;
          }
          else {
            return -1;
          }
        }
        else {
          // Example: for a char followed by one surrogate pair, with index 3 and offset 1, char 2
          // is low and sets the mark, char 1 is high and counts the code point, and 1 is returned.
          if (Character.isSurrogate(currentChar)) {
            if(Character.isHighSurrogate(currentChar)) {
              return -1;
            }
            isInvalidMark = true;
          }
          else {
            codePointOffset--;
          }
        }
      }
      while (true);
    }

    /**
     * Moves {@code index} forward by {@code codePointOffset} code points.
     * Returns -1 on invalid input or an unpaired surrogate.
     */
    private static int offsetForward(CharSequence sequence, int  index, int codePointOffset) {
      int length =  sequence.length();
      if (index < 0 || length < index || codePointOffset < 0) {
        return -1;
      }

      boolean isInvalidMark = false;

      do {

        if(codePointOffset == 0) return index;
        // Running past the end returns length, clamping as offsetBackward does at 0, unless a high
        // surrogate still waits for its low half.
        if(index >= length) return isInvalidMark ? -1: length;
        char currentChar = sequence.charAt(index);

        if(isInvalidMark) {
          if (Character.isLowSurrogate(currentChar)) {
            codePointOffset--;
            index ++;
            isInvalidMark = false;
          }
          else {
            return -1;
          }
        }
        else {
          if (Character.isSurrogate(currentChar)) {
            if (Character.isLowSurrogate(currentChar)) {
              return -1;
            }
            ++index;
            isInvalidMark = true;
          } else {
            codePointOffset--;
            ++index;
          }
        }
      }
      while (true);
    }

  }


}
