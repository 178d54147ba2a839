/*
 * Caches values by long key behind weak references, so the cache does not keep its values alive
 * and a lookup returns null once a value is collected. The locked methods take the internal
 * ReentrantLock for each call. The unlocked ones do not take it, so callers hold it through lock()
 * and unlock() around them. Overloads with a boxed Long unbox the key and delegate to the long
 * versions, so a null key throws NullPointerException.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

public class WeakLongCache<T> implements Cache<Long, T> {

    /**
     * An entry stays in the map after its value is collected until it is removed, cleared or
     * trimmed.
     */
    private final LongKeyMap<Reference<T>> weakRefs = new LongKeyMap<>();
    private final ReentrantLock mutex = new ReentrantLock();

    @Override
    public T getUnlocked(Long key) {
        return getUnlocked(key.longValue());
    }

    @Override
    public void remove(Long key) {
        mutex.lock();
        try {
            weakRefs.remove(key);
        } finally {
            mutex.unlock();
        }
    }

    @Override
    public void clear() {
        mutex.lock();
        try {
            weakRefs.clear();
        } finally {
            mutex.unlock();
        }
    }

    @Override
    public void lock() {
        // Because the lock is reentrant, a thread holding it can still call the locked methods,
        // but each lock() needs a matching unlock().
        mutex.lock();
    }

    @Override
    public void unlock() {
        mutex.unlock();
    }

    public T getUnlocked(long key) {
        Reference<T> reference = weakRefs.get(key);
        if (reference != null) {
            return reference.get();
        }
        return null;
    }

    @Override
    public T get(Long key) {
        return getLocked(key.longValue());
    }

    public T getLocked(long key) {
        Reference<T> reference;
        mutex.lock();
        try {
            reference = weakRefs.get(key);
        } finally {
            mutex.unlock();
        }
        // The reference is read after the lock is released, and a null result covers both a
        // missing key and a collected value.
        if (reference != null) {
            return reference.get();
        }
        return null;
    }

    @Override
    public void putUnlocked(Long key, T value) {
        putUnlocked(key.longValue(), value);
    }

    public void putUnlocked(long key, T value) {
        weakRefs.put(key, new WeakReference<>(value));
    }

    @Override
    public void put(Long key, T value) {
        putLocked(key.longValue(), value);
    }

    public void putLocked(long key, T value) {
        mutex.lock();
        try {
            // Putting the same key again replaces the earlier reference.
            weakRefs.put(key, new WeakReference<>(value));
        } finally {
            mutex.unlock();
        }
    }

    @Override
    public void removeAll(Iterable<Long> keys) {
        mutex.lock();
        try {
            for (Long key : keys) {
                weakRefs.remove(key);
            }
        } finally {
            mutex.unlock();
        }
    }

    @Override
    public void trim(int level) {
        mutex.lock();
        try {
            // The level is passed unchanged to resize, so LongKeyMap decides what it means.
            weakRefs.resize(level);
        } finally {
            mutex.unlock();
        }
    }
}
