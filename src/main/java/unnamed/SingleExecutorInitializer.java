package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the executor that runs its tasks one at a time, in order.
 */
final class SingleExecutorInitializer
		extends Lambda<ThreadPoolExecutor>
		implements Function0<ThreadPoolExecutor> {

	public static final SingleExecutorInitializer INSTANCE = new SingleExecutorInitializer();

	@Override
	public final ThreadPoolExecutor invoke() {
		return ThreadExecutors.newSingleThreadExecutor("single");
	}

	SingleExecutorInitializer() {
		super(0);
	}
}
