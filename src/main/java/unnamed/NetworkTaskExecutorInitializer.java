package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the executor of the network requests (four threads).
 */
final class NetworkTaskExecutorInitializer
		extends Lambda<ThreadPoolExecutor>
		implements Function0<ThreadPoolExecutor> {

	public static final NetworkTaskExecutorInitializer INSTANCE = new NetworkTaskExecutorInitializer();

	@Override
	public final ThreadPoolExecutor invoke() {
		return ThreadExecutors.newThreadPool("network", 4);
	}

	NetworkTaskExecutorInitializer() {
		super(0);
	}
}
