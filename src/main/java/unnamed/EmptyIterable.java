/*
 * Returns the same iterator, held by EmptyHolder.INSTANCE, on every iterator() call.
 */
package unnamed;

import java.util.Iterator;

final class EmptyIterable implements Iterable<Object> {

    @Override
    public Iterator<Object> iterator() {
        return EmptyHolder.INSTANCE.emptyIterator;
    }

}
