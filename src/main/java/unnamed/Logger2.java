/*
 * Logging contract with debug, error, info, trace and warn levels. Each level takes a message and
 * then a tag, and an overload also takes a throwable, all non-null. The argument order is the
 * reverse of the UiLog calls elsewhere.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * Logging interface
 */
public interface Logger2 {
    void debug(@NonNull String message, @NonNull String tag);

    void debug(@NonNull String message, @NonNull String tag, @NonNull Throwable throwable);

    void error(@NonNull String message, @NonNull String tag);

    void error(@NonNull String message, @NonNull String tag, @NonNull Throwable throwable);

    void info(@NonNull String message, @NonNull String tag);

    void info(@NonNull String message, @NonNull String tag, @NonNull Throwable throwable);

    void trace(@NonNull String message, @NonNull String tag);

    void trace(@NonNull String message, @NonNull String tag, @NonNull Throwable throwable);

    void warn(@NonNull String message, @NonNull String tag);

    void warn(@NonNull String message, @NonNull String tag, @NonNull Throwable throwable);
}
