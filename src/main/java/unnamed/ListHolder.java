/*
 * Pairs a name with a mutable list of ConfigCharacteristic items; the list starts as an empty
 * LinkedList, setItems replaces it and getItems returns the held list itself.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public class ListHolder {

    private String name;
    private List<ConfigCharacteristic> items;

    public ListHolder() {
        setItems(new LinkedList<>());
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public List<ConfigCharacteristic> getItems() {
        return items;
    }

    public void setItems(List<ConfigCharacteristic> items) {
        this.items = items;
    }

    public void addItem(ConfigCharacteristic item) {
        items.add(item);
    }
}
