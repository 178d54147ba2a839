/*
 * A Kotlin no-argument function object. Its shared INSTANCE calls
 * ThreadExecutors.newSingleThreadExecutor with "nsd" each time invoke runs.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NsdExecutorProvider
		extends Lambda<ThreadPoolExecutor>
		implements Function0<ThreadPoolExecutor> {

	public static final NsdExecutorProvider INSTANCE = new NsdExecutorProvider();

	@Override
	public final ThreadPoolExecutor invoke() {
		return ThreadExecutors.newSingleThreadExecutor("nsd");
	}

	NsdExecutorProvider() {
		// The 0 passed to Lambda is the function's arity, matching Function0.
		super(0);
	}

}
