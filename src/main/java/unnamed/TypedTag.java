package unnamed;

/**
 * Tag interface used to type tags.
 */
public interface TypedTag<T> {
}
