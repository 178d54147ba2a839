/*
 * Cache that holds values through weak references, so a value can be collected once nothing else
 * refers to it, after which get returns null for its key. A ReentrantLock guards clear, get, put,
 * remove and removeAll. lock, unlock, peek and putUnlocked let a caller hold the lock across
 * several steps.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public class WeakCache<K, T> implements Cache<K, T> {

    //////////////////////////////////////////////////////////////////////////////////////////////// Private fields
    private final HashMap<K, Reference<T>> map = new HashMap<>();
    /**
     * The lock is reentrant, so a thread already holding it through lock() can still call put, get
     * or remove without blocking itself.
     */
    private final ReentrantLock lock = new ReentrantLock();

    //////////////////////////////////////////////////////////////////////////////////////////////// Public Methods

    @Override
    public void clear() {
        this.lock.lock();
        try {
            this.map.clear();
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public void lock() {
        // Must be paired with unlock on the same thread, because ReentrantLock.unlock throws
        // IllegalMonitorStateException when the calling thread does not hold the lock.
        this.lock.lock();
    }

    @Override
    public T get(K key) {
        Reference<T> ref;

        this.lock.lock();
        try {
            ref = this.map.get(key);
        } finally {
            this.lock.unlock();
        }

        // The reference is read after the lock is released. A cleared reference stays in the map
        // and yields null, the same as a missing key.
        return ref != null ? ref.get() : null;
    }

    @Override
    public T peek(K key) {
        // Reads the map without locking, so the result is only consistent while the caller holds
        // the lock through lock().
        Reference<T> ref = this.map.get(key);
        return ref != null ? ref.get() : null;
    }

    @Override
    public void put(K key, T val) {
        this.lock.lock();
        try {
            // Replaces any earlier entry for the key, and a null value is also wrapped and reads
            // back as null.
            this.map.put(key, new WeakReference<T>(val));
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public void putUnlocked(K key, T val) {
        // Same as put but without locking, which relies on the caller already holding the lock.
        this.map.put(key, new WeakReference<T>(val));
    }

    @Override
    public void remove(K key) {
        this.lock.lock();
        try {
            this.map.remove(key);
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public void removeAll(Iterable<K> keys) {
        this.lock.lock();
        try {
            // All keys are removed during a single hold of the lock, so other locked operations
            // see either none or all of the removals.
            for (K key : keys) {
                this.map.remove(key);
            }
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public void unlock() {
        this.lock.unlock();
    }

    @Override
    public void trimToSize(int size) {
    }

}
