package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the executor of the capability discovery, one task at a time.
 */
final class DiscoveryExecutorInitializer
		extends Lambda<ThreadPoolExecutor>
		implements Function0<ThreadPoolExecutor> {

	public static final DiscoveryExecutorInitializer INSTANCE = new DiscoveryExecutorInitializer();

	@Override
	public final ThreadPoolExecutor invoke() {
		return ThreadExecutors.newSingleThreadExecutor("discovery");
	}

	DiscoveryExecutorInitializer() {
		super(0);
	}
}
