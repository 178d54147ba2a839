package unnamed;

import java.util.AbstractList;
import java.util.List;

/**
 * Subclasses supply removeAt and getCount: remove(int) removes through removeAt, and size() always
 * reports whatever getCount returns.
 */
public abstract class AbstractIndexedList<E> extends AbstractList<E> implements List<E>, CollectionMarker {
    protected AbstractIndexedList() {
    }

    @Override
    public final E remove(final int index) {
        return this.removeAt(index);
    }

    public abstract E removeAt(final int index);

    public abstract int getCount();

    @Override
    public final int size() {
        return this.getCount();
    }
}
