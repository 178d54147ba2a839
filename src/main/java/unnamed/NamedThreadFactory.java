package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of a ThreadExecutors pool "name-n/poolSize", so logs tell the pools apart.
 */
final class NamedThreadFactory implements ThreadFactory {

    private final String name;
    private final int poolSize;
    private final AtomicInteger count = new AtomicInteger();

    NamedThreadFactory(String name, int poolSize) {
        this.name = name;
        this.poolSize = poolSize;
    }

    @Override
    public Thread newThread(@NonNull Runnable runnable) {
        return new Thread(runnable, name + "-" + count.incrementAndGet() + "/" + poolSize);
    }
}
