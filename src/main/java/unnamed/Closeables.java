package unnamed;

import org.jetbrains.annotations.Nullable;
import java.io.Closeable;
import java.io.IOException;

public final class Closeables {

	/**
	 * Closes the closeable; if a throwable is given, a failure while closing is added to it
	 * as suppressed instead of being thrown.
	 */
	@Fea
	public static final void closeQuietly(@Nullable Closeable closeable, @Nullable Throwable throwable) throws IOException {
		// A null closeable is skipped.
		if (closeable != null) {
			if (throwable == null) {
				closeable.close();
			} else {
				try {
					closeable.close();
				} catch (Throwable closeError) {
					// With a pending throwable, the close failure is added to it as suppressed
					// instead of being thrown.
					mea.a(throwable, closeError);
				}

			}
		}
	}
}
