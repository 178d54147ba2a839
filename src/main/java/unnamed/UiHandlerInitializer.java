/*
 * A zero-argument Kotlin function. Each invoke builds a new Handler on the main looper, so work
 * posted to it runs on the UI thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the handler of the main thread.
 */
final class UiHandlerInitializer
		extends Lambda<Handler>
		implements Function0<Handler> {

	public static final UiHandlerInitializer INSTANCE = new UiHandlerInitializer();

	@Override
	public final Handler invoke() {
		return new Handler(Looper.getMainLooper());
	}

	UiHandlerInitializer() {
		// Arity 0 matches Function0.
		super(0);
	}
}
