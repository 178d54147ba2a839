/*
 * Adapts two logging interfaces onto static UiLog calls and holds no state of its own. The
 * tag-first methods check each argument with Intrinsics, which throws before anything is logged,
 * and then forward to a UiLog level. The message-first methods swap their arguments into UiLog's
 * tag-first order and do no null checks.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * Both interfaces share one instance. Each method forwards only tag and message to UiLog, except
 * the Throwable overloads that call UiLog.error, UiLog.warn, UiLog.debug and UiLog.info.
 */
public final class LogcatLogger implements Logger, Logger2 {
	@Override
	public void verbose(@NotNull String tag, @NotNull String message) {
		// Each check names the parameter it tests, and a null fails here rather than inside UiLog.
		Intrinsics.checkParameterIsNotNull(tag, "tag");
		Intrinsics.checkParameterIsNotNull(message, "message");
		// Verbose has no UiLog level of its own, so it is logged at debug, the same as debug(tag,
		// message).
		UiLog.debug(tag, message);
	}

	@Override
	public void debug(@NotNull String tag, @NotNull String message, @NotNull Throwable t) {
		Intrinsics.checkParameterIsNotNull(tag, "tag");
		Intrinsics.checkParameterIsNotNull(message, "message");
		Intrinsics.checkParameterIsNotNull(t, "t");
		UiLog.debug(tag, message, t);
	}

	@Override
	public void info(@NotNull String tag, @NotNull String message) {
		Intrinsics.checkParameterIsNotNull(tag, "tag");
		Intrinsics.checkParameterIsNotNull(message, "message");
		UiLog.info(tag, message);
	}

	@Override
	public void warning(@NotNull String tag, @NotNull String message) {
		Intrinsics.checkParameterIsNotNull(tag, "tag");
		Intrinsics.checkParameterIsNotNull(message, "message");
		UiLog.warn(tag, message);
	}

	@Override
	public void error(@NotNull String tag, @NotNull String message, @NotNull Throwable t) {
		Intrinsics.checkParameterIsNotNull(tag, "tag");
		Intrinsics.checkParameterIsNotNull(message, "message");
		Intrinsics.checkParameterIsNotNull(t, "t");
		// The throwable goes to UiLog with the tag and message, unlike the two-argument error
		// below.
		UiLog.error(tag, message, t);
	}

	@Override
	public void verbose(@NotNull String tag, @NotNull String message, @NotNull Throwable t) {
		Intrinsics.checkParameterIsNotNull(tag, "tag");
		Intrinsics.checkParameterIsNotNull(message, "message");
		Intrinsics.checkParameterIsNotNull(t, "t");
		// As with the two-argument verbose, the throwable form also goes to UiLog.debug.
		UiLog.debug(tag, message, t);
	}

	@Override
	public void debug(@NotNull String tag, @NotNull String message) {
		Intrinsics.checkParameterIsNotNull(tag, "tag");
		Intrinsics.checkParameterIsNotNull(message, "message");
		UiLog.debug(tag, message);
	}

	@Override
	public void info(@NotNull String tag, @NotNull String message, @NotNull Throwable t) {
		Intrinsics.checkParameterIsNotNull(tag, "tag");
		Intrinsics.checkParameterIsNotNull(message, "message");
		Intrinsics.checkParameterIsNotNull(t, "t");
		UiLog.info(tag, message, t);
	}

	@Override
	public void warning(@NotNull String tag, @NotNull String message, @NotNull Throwable t) {
		Intrinsics.checkParameterIsNotNull(tag, "tag");
		Intrinsics.checkParameterIsNotNull(message, "message");
		Intrinsics.checkParameterIsNotNull(t, "t");
		UiLog.warn(tag, message, t);
	}

	@Override
	public void error(@NotNull String tag, @NotNull String message) {
		Intrinsics.checkParameterIsNotNull(tag, "tag");
		Intrinsics.checkParameterIsNotNull(message, "message");
		// Without a throwable, error uses UiLog.errorMessage rather than an error overload.
		UiLog.errorMessage(tag, message);
	}

	// Logger2's own levels; Logger2 passes the message first, then the tag.

	@Override
	public void warn(@NotNull String message, @NotNull String tag) {
		// Arguments arrive as (message, tag) and are passed on as (tag, message); keep this order
		// if the signature changes.
		UiLog.warn(tag, message);
	}

	@Override
	public void warn(@NotNull String message, @NotNull String tag, @NotNull Throwable t) {
		UiLog.warn(tag, message, t);
	}

	@Override
	public void trace(@NotNull String message, @NotNull String tag) {
		// Only Logger2 offers trace, which maps straight to UiLog.trace.
		UiLog.trace(tag, message);
	}

	@Override
	public void trace(@NotNull String message, @NotNull String tag, @NotNull Throwable t) {
		UiLog.trace(tag, message);
	}
}
