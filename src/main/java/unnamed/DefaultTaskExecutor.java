/*
 * A lazily created singleton TaskExecutor that passes background work, main-thread checks and
 * main-thread posts straight to a delegate. The delegate is set during construction to the
 * StandardTaskExecutor built in the instance initializer. getInstance uses double-checked locking
 * over a volatile field.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * Singleton {@link TaskExecutor} that forwards all work to its delegate.
 */
public class DefaultTaskExecutor extends TaskExecutor {

    @SuppressWarnings("FieldCanBeLocal")
    @NonNull
    private TaskExecutor defaultTaskExecutor;

    @NonNull
    private static final Executor ioExecutor = new PostingExecutor();

    @NonNull
    private static final Executor mainThreadExecutor = new ExecutorAdapter();

    private static volatile DefaultTaskExecutor instance;

    {
        // This initializer comes before the delegate field in source order, so it runs first and
        // delegate receives the StandardTaskExecutor rather than null.
        defaultTaskExecutor = new StandardTaskExecutor();
    }

    @NonNull
    private TaskExecutor delegate = defaultTaskExecutor;

    private DefaultTaskExecutor() {
        // No-op.
    }

    /**
     * Returns the singleton instance of this class.
     * @return the singleton instance of this class.
     */
    @SuppressWarnings("WeakerAccess")
    @NonNull
    public static DefaultTaskExecutor getInstance() {
        // A lock-free fast path; the volatile field guarantees a thread that sees a non-null
        // instance also sees it fully constructed.
        if (instance != null) {
            return instance;
        }

        synchronized (DefaultTaskExecutor.class) {
            if (instance == null) {
                instance = new DefaultTaskExecutor();
            }
        }

        return instance;
    }

    @Override
    public void executeInBackground(Runnable runnable) {
        delegate.executeInBackground(runnable);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }
}
