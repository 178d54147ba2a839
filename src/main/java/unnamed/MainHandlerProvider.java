/*
 * Singleton supplier that returns a new Handler bound to the main thread's looper on every supply
 * call, so each caller gets its own Handler.
 */
package unnamed;

import androidx.annotation.NonNull;

import android.os.Handler;
import android.os.Looper;

final class MainHandlerProvider extends LambdaBase<Handler> implements ResultSupplier<Handler> {
    public static final MainHandlerProvider INSTANCE = new MainHandlerProvider();

    @Override
    @NonNull
    public final Handler supply() {
        return new Handler(Looper.getMainLooper());
    }

    MainHandlerProvider() {
        super(0);
    }
}
