package unnamed;

/**
 * Section key that holds a plain value, such as the letter of a section.
 */
public class BaseKeyItem<T> extends SectionKey<T> {

    public BaseKeyItem(T value) {
        super(value);
    }
}
