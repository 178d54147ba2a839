package unnamed;

import java.util.ArrayList;
import java.util.List;

public class EmojiCatalog {

    private List<CodePointSequence> items;

    EmojiCatalog() {
        items = new ArrayList<>();
    }

    public static EmojiCatalog create() {
        return new EmojiCatalog();
    }

    public int size() {
        return items.size();
    }

    public void add(CodePointSequence item) {
        items.add(item);
    }

    public void addAll(List<CodePointSequence> items) {
        // Appends in order; the elements are copied in and the passed list is not kept.
        this.items.addAll(items);
    }

    /**
     * Copies the attributes of the CodePointSequence for the given index to the controller provided.
     *
     * @param controller
     */
    public void applyTo(CodePointSequence controller, int index) {
        // index must be in range, or get throws IndexOutOfBoundsException; a null entry leaves
        // controller unchanged.
        final CodePointSequence item = items.get(index);
        if (item != null) {
            controller.copyFrom(item);
        }
    }
}
