package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Creates an executor that will be used to run contacts actions.
 */
final class ContactsExecutorProvider extends LambdaBase<ThreadPoolExecutor>
        implements ResultSupplier<ThreadPoolExecutor> {
    /**
     * Shared instance. Every supply call creates a new executor, so callers should keep the one
     * they get.
     */
    public static final ContactsExecutorProvider INSTANCE = new ContactsExecutorProvider();

    @Override
    public final ThreadPoolExecutor supply() {
        return ThreadExecutors.newSingleThreadExecutor("contacts");
    }

    ContactsExecutorProvider() {
        super(0);
    }
}
