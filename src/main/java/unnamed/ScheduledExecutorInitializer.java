/*
 * Kotlin zero-argument function object whose shared INSTANCE builds, on each invoke, a new
 * scheduled pool named scheduled with two threads.
 */
package unnamed;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the executor of the delayed and periodic tasks (two threads).
 */
final class ScheduledExecutorInitializer
		extends Lambda<ScheduledThreadPoolExecutor>
		implements Function0<ScheduledThreadPoolExecutor> {

	public static final ScheduledExecutorInitializer INSTANCE = new ScheduledExecutorInitializer();

	@Override
	public final ScheduledThreadPoolExecutor invoke() {
		return ThreadExecutors.newScheduledThreadPool("scheduled", 2);
	}

	ScheduledExecutorInitializer() {
		// The 0 passed up is the function's arity, matching Function0.
		super(0);
	}
}
