/*
 * Object pool whose acquire and release run under one lock, so concurrent threads never interleave
 * inside the base pool's logic.
 */
package unnamed;

public class SynchronizedPool<T> extends ObjectPool<T> {
    /**
     * A private lock object keeps outside code from synchronizing on it and blocking the pool.
     */
    private final Object mLock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public T acquire() {
        synchronized (mLock) {
            return super.acquire();
        }
    }

    @Override
    public boolean release(@androidx.annotation.NonNull T element) {
        synchronized (mLock) {
            return super.release(element);
        }
    }
}
