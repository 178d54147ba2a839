// Stand-in for the Google Places compat library (not served by any registry): the buffer base class
// of its responses, with the members the app calls.
package com.google.android.libraries.places.compat.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class zzil<T, R> implements Iterable<T> {

    private final List<T> items;

    protected zzil(List<T> items) {
        this.items = new ArrayList<>(items);
    }

    public int getCount() {
        return items.size();
    }

    public T get(int index) {
        return items.get(index);
    }

    /** Frees the buffer: it holds nothing afterwards. */
    public void release() {
        items.clear();
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + items;
    }
}
