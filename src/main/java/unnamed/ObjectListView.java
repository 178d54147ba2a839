/*
 * Exposes a ca to ga's abstract hooks as a collection of single elements, where each element
 * serves as both key and value. Size comes from set.i and elements from set.h. Both lookups use
 * indexOf, and additions, removals and clearing forward to set. Operations that need a separate
 * value or a map throw UnsupportedOperationException.
 */
package unnamed;

import java.util.Map;

class ObjectListView extends ga {
    final ca set;

    ObjectListView(ca set) {
        this.set = set;
    }

    @Override
    protected int c() {
        return set.i;
    }

    @Override
    protected Object a(int index, int offset) {
        // The offset is ignored, so key and value reads return the same element.
        return set.h[index];
    }

    @Override
    protected int a(Object key) {
        return set.indexOf(key);
    }

    @Override
    protected int b(Object value) {
        return set.indexOf(value);
    }

    @Override
    protected Map b() {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    protected void a(Object key, Object value) {
        // Only the key is added, and the value argument is discarded.
        set.add(key);
    }

    @Override
    protected Object a(int index, Object e) {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    protected void a(int index) {
        set.c(index);
    }

    @Override
    protected void a() {
        set.clear();
    }
}
