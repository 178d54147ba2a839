/*
 * Forwards tagged messages to the shared Logger2 in networkLogger and adds the prefix
 * "NetworkServicesLib." to every tag. The public methods pick a fixed level and pass it to one
 * private dispatcher, which maps the integer level to trace, debug, info, warn or error. While
 * networkLogger is null, nothing is logged.
 */
package unnamed;

import androidx.annotation.Nullable;

public class NetworkLog {
    /**
     * Must be assigned before messages are emitted; calls made while it is null are dropped, not
     * queued.
     */
    public static Logger2 networkLogger = null;

    public static void log(final String tag, final String message) {
        // Level 0 matches no case, so plain messages go to trace through the default branch.
        logAtLevel(0, tag, message);
    }

    public static void logWithThrowable(final String tag, final String message, final Throwable throwable) {
        // Level 2 routes to info.
        logAtLevelWithThrowable(2, tag, message, throwable);
    }

    private static void logAtLevel(@LogLevel int level, final String tag, final String message) {
        logAtLevelWithThrowable(level, tag, message, null);
    }

    private static void logAtLevelWithThrowable(@LogLevel final int level, final String tag, final String message, @Nullable final Throwable throwable) {
        // Reads the field once so that the null check and the logging call use the same logger,
        // even if the field is reassigned in between.
        final Logger2 logger = NetworkLog.networkLogger;
        if (logger == null) {
            return;
        }
        // Levels map 4 to error, 3 to warn, 2 to info and 1 to debug; any other value, such as 0,
        // falls to trace.
        switch (level) {
            default: {
                if (throwable != null) {
                    logger.trace("NetworkServicesLib." + tag, message, throwable);
                    break;
                }
                logger.trace("NetworkServicesLib." + tag, message);
                break;
            }
            case 4: {
                if (throwable != null) {
                    logger.error("NetworkServicesLib." + tag, message, throwable);
                    break;
                }
                logger.error("NetworkServicesLib." + tag, message);
                break;
            }
            case 3: {
                if (throwable != null) {
                    logger.warn("NetworkServicesLib." + tag, message, throwable);
                    break;
                }
                logger.warn("NetworkServicesLib." + tag, message);
                break;
            }
            case 2: {
                if (throwable != null) {
                    logger.info("NetworkServicesLib." + tag, message, throwable);
                    break;
                }
                logger.info("NetworkServicesLib." + tag, message);
                break;
            }
            case 1: {
                if (throwable != null) {
                    logger.debug("NetworkServicesLib." + tag, message, throwable);
                    break;
                }
                logger.debug("NetworkServicesLib." + tag, message);
                break;
            }
        }
    }

    private @interface LogLevel {
    }
}
