/*
 * Supplier object that returns the single-thread executor ThreadExecutors builds under the
 * "network" label; callers share the one INSTANCE.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

final class NetworkExecutorProvider extends LambdaBase<ThreadPoolExecutor> implements ResultSupplier<ThreadPoolExecutor> {
    public static final NetworkExecutorProvider INSTANCE = new NetworkExecutorProvider();

    NetworkExecutorProvider() {
        super(0);
    }

    @Override
    public final ThreadPoolExecutor supply() {
        return ThreadExecutors.newSingleThreadExecutor("network");
    }
}
