/*
 * Adapts an indexed source to java.util.List: subclasses supply getElement and getCount, and size
 * reports getCount.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;

public abstract class AbstractIndexedList<E> extends AbstractList<E> implements List<E>, CollectionMarker {
    protected AbstractIndexedList() {
    }

    @Override
    public final E remove(final int index) {
        return this.getElement(index);
    }

    public abstract E getElement(final int index);

    public abstract int getCount();

    @Override
    public final int size() {
        return this.getCount();
    }
}
