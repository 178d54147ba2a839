/*
 * Static logging facade that forwards messages to a pluggable Logger held in a public static
 * field. Every tag is prefixed with "NetworkServicesLib.". info and error both go through a single
 * dispatcher that maps an integer level to a Logger method. While no Logger is set, all messages
 * are dropped silently.
 */
package unnamed;

import androidx.annotation.Nullable;

/**
 * A logging helper for NetworkServices.
 */
public class NetworkServicesLogger {

    /**
     * Logger object.
     */
    public static Logger logger;

    /**
     * Log an information message.
     */
    public static void info(String tag,
                            String message) {
        // Level 0 matches no case, so it falls to the default branch and logs through logger.info.
        log(0, tag, message);
    }

    /**
     * Log an error with an exception object.
     */
    public static void error(String tag, String message, Throwable throwable) {
        // Level 2 selects logger.error, and the throwable is forwarded when it is non-null.
        logAtLevel(2, tag, message, throwable);
    }

    /**
     * Log a message at the given log level.
     */
    private static void log(@LogLevel int level,
                            String tag,
                            String formatString) {
        logAtLevel(level, tag, formatString, null);
    }

    private static void logAtLevel(@LogLevel int level,
                                   String tag,
                                   String formatString,
                                   @Nullable Throwable throwable) {

        // Reading the static field once means the null check and the later call use the same
        // Logger, even if the field is reassigned in between.
        Logger logger = NetworkServicesLogger.logger;
        if (logger == null) {
            return;
        }
        // Level mapping: 1 is warning, 2 is error, 3 is debug and 4 is verbose. Every other value,
        // including 0, logs as info.
        switch (level) {
            case 1:
                // Each level has two overloads, and the one without a throwable is chosen when
                // throwable is null.
                if (throwable != null) {
                    logger.warning("NetworkServicesLib." + tag, formatString, throwable);
                } else {
                    logger.warning("NetworkServicesLib." + tag, formatString);
                }
                break;
            case 2:
                if (throwable != null) {
                    logger.error("NetworkServicesLib." + tag, formatString, throwable);
                } else {
                    logger.error("NetworkServicesLib." + tag, formatString);
                }
                break;
            case 3:
                if (throwable != null) {
                    logger.debug("NetworkServicesLib." + tag, formatString, throwable);
                } else {
                    logger.debug("NetworkServicesLib." + tag, formatString);
                }
                break;
            case 4:
                if (throwable != null) {
                    logger.verbose("NetworkServicesLib." + tag, formatString, throwable);
                } else {
                    logger.verbose("NetworkServicesLib." + tag, formatString);
                }
                break;
            default:
                if (throwable != null) {
                    logger.info("NetworkServicesLib." + tag, formatString, throwable);
                } else {
                    logger.info("NetworkServicesLib." + tag, formatString);
                }
                break;
        }

    }

    /**
     * Only marks int level parameters. It declares no members and does not constrain the values.
     */
    private @interface LogLevel {
    }
}
