/*
 * Keeps the list of content describers given at construction and returns that same reference on
 * request.
 */
package unnamed;

import java.util.List;

public class ItemHolder {
    private List<ContentDescriber> items;

    public ItemHolder(List<ContentDescriber> items) {
        this.items = items;
    }

    public List<ContentDescriber> getItems() {
        return items;
    }
}
