/*
 * A fixed-capacity pool that hands back the most recently released instance first and throws if an
 * instance that is already pooled is released again.
 */
package unnamed;

import androidx.annotation.NonNull;

public class ObjectPool<T> implements Pool<T> {

    private int size;
    /**
     * Slots 0 to size - 1 hold pooled instances, and the slots above them are null.
     */
    private final Object[] pool;

    public ObjectPool(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        pool = new Object[maxSize];
    }

    @Override
    public T acquire() {
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            final T instance = (T) pool[lastPooledIndex];
            // Clearing the slot drops the pool's reference to the instance being handed out.
            pool[lastPooledIndex] = null;
            size--;
            return instance;
        }
        return null;
    }

    private boolean contains(@NonNull T instance) {
        for (int i = 0; i < size; i++) {
            if (pool[i] == instance) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean release(@NonNull T element) {
        // Compares by identity, not equals, with a linear scan over the pooled slots.
        if (contains(element)){
            throw new IllegalStateException("Already in the pool!");
        }
        if (size < pool.length) {
            pool[size] = element;
            size++;
            return true;
        }
        // When the pool is full the element is not kept and false is returned.
        return false;
    }
}
