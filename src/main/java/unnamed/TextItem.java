package unnamed;

import android.text.TextUtils;

/**
 * A text item; it has a value when its label is not empty.
 */
public class TextItem extends NodeBuilder {

    public TextItem() {
        super(1);
    }

    /**
     * A null or empty label counts as no value.
     */
    public boolean hasValue() {
        return !TextUtils.isEmpty(key);
    }

    /**
     * Private constructor for clones.
     */
    private TextItem(TextItem other) {
        super(other);
    }

    @Override
    public TextItem clone() {
        // Copies through the private copy constructor, not Object.clone.
        return new TextItem(this);
    }
}
