package unnamed;

/**
 * Section key that holds a resource, such as the icon of the favourites section.
 */
public class ResourceValue<T> extends SectionKey<T> {

    public ResourceValue(T value) {
        super(value);
    }
}
