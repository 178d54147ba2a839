/*
 * A shared supplier whose supply call creates a single-thread executor named login; each call
 * builds a separate executor.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

final class LoginExecutor extends LambdaBase<ThreadPoolExecutor> implements ResultSupplier<ThreadPoolExecutor> {
    public static final LoginExecutor INSTANCE = new LoginExecutor();

    @Override
    public final ThreadPoolExecutor supply() {
        return ThreadExecutors.newSingleThreadExecutor("login");
    }

    LoginExecutor() {
        super(0);
    }
}
