package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the executor of the login steps, one at a time.
 */
final class LoginExecutorInitializer
		extends Lambda<ThreadPoolExecutor>
		implements Function0<ThreadPoolExecutor> {

	public static final LoginExecutorInitializer INSTANCE = new LoginExecutorInitializer();

	@Override
	public final ThreadPoolExecutor invoke() {
		return ThreadExecutors.newSingleThreadExecutor("login");
	}

	LoginExecutorInitializer() {
		super(0);
	}
}
