package unnamed;

/**
 * Marker interface for values comparable to themselves.
 */
public interface SortableValue<T extends Comparable<? super T>>
{
}
