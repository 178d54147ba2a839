package unnamed;

import android.text.TextUtils;

/**
 * Utility class used to hold a text string.
 */
public class TextHolder {

    /**
     * May be null when passed to the second constructor. getText turns both null and empty into
     * "".
     */
    private String text;
    private boolean flagged;

    /**
     * Creates a TextHolder without text and with the flag {@link #flagged} set to false.
     */
    public TextHolder(){
        this.text = "";
        this.flagged = false;
    }

    /**
     * Creates a TextHolder instance with the provided string and flag.
     * @param text String to be held.
     * @param flagged Boolean flag.
     */
    public TextHolder(String text, boolean flagged){
        this.text = text;
        this.flagged = flagged;
    }

    public String getText(){
        return getTextSafe(false);
    }

    public boolean hasText(){
        return !TextUtils.isEmpty(text);
    }

    /**
     * The flag counts only when there is non-empty text.
     */
    public boolean isFlaggedWithText(){
        return flagged && hasText();
    }

    /**
     * With allowNull the stored text is returned as is, possibly null.
     */
    public String getTextSafe(boolean allowNull) {
        if (allowNull) return text;
        return !TextUtils.isEmpty(text) ? text : "";
    }
}
