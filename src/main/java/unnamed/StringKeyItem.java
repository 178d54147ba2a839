/*
 * A key item whose value is a String, exposed as text through getText.
 */
package unnamed;

public class StringKeyItem extends BaseKeyItem<String> {
    public StringKeyItem(String key) {
        super(key);
    }

    public String getText() {
        return getValue();
    }
}
