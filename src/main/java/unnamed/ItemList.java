/*
 * JSON array element that holds an ordered list of child elements. A null child is replaced by the
 * JSON null singleton, so the list never holds a Java null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ItemList extends JsonElement implements Iterable<JsonElement> {

    private final List<JsonElement> items = new ArrayList<JsonElement>();

    public void add(JsonElement element) {

        // Storing JsonNull.INSTANCE instead of null means callers that iterate never receive a
        // Java null.
        JsonElement notNullElement = element == null ? JsonNull.INSTANCE : element;
        items.add(notNullElement);
    }

    @Override
    public boolean equals(Object o) {

        // Two lists are equal when their items are equal in the same order, and hashCode comes
        // from that same list so the two agree.
        return (o == this) || (o instanceof ItemList && ((ItemList) o).items.equals(items));
    }

    @Override
    public int hashCode() {

        return items.hashCode();
    }

    @Override
    public Iterator<JsonElement> iterator() {

        return items.iterator();
    }
}
