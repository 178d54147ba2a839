/*
 * Routes log messages to a replaceable static Logger2 and prefixes each tag with a fixed library
 * name. The public methods pick a numeric level and funnel into one dispatcher. That dispatcher
 * maps 1 to debug, 2 to info, 3 to warn, 4 to error and any other value to trace, and passes the
 * throwable only when one is given.
 */
package unnamed;

import androidx.annotation.Nullable;

public class NetworkLog {
    /**
     * Nothing is logged while this is null, so a logger must be assigned before messages appear.
     */
    public static Logger2 networkLogger = null;

    public static void log(final String s, final String s2) {
        // Level 0 matches no case, so these messages go to trace.
        logAtLevel(0, s, s2);
    }

    public static void logWithThrowable(final String s, final String s2, final Throwable t) {
        // Level 2 sends the message and throwable to info.
        logAtLevelWithThrowable(2, s, s2, t);
    }

    private static void logAtLevel(@LogLevel int n, final String s, final String s2) {
        logAtLevelWithThrowable(n, s, s2, null);
    }

    private static void logAtLevelWithThrowable(@LogLevel final int n, final String s, final String s2, @Nullable final Throwable t) {
        // Read once into a local, so the null check and the calls below use the same logger even
        // if the field is reassigned meanwhile.
        final Logger2 logger = NetworkLog.networkLogger;
        if (logger == null) {
            return;
        }
        switch (n) {
            default: {
                if (t != null) {
                    logger.trace("NetworkServicesLib." + s, s2, t);
                    break;
                }
                logger.trace("NetworkServicesLib." + s, s2);
                break;
            }
            case 4: {
                if (t != null) {
                    logger.error("NetworkServicesLib." + s, s2, t);
                    break;
                }
                logger.error("NetworkServicesLib." + s, s2);
                break;
            }
            case 3: {
                if (t != null) {
                    logger.warn("NetworkServicesLib." + s, s2, t);
                    break;
                }
                logger.warn("NetworkServicesLib." + s, s2);
                break;
            }
            case 2: {
                if (t != null) {
                    logger.info("NetworkServicesLib." + s, s2, t);
                    break;
                }
                logger.info("NetworkServicesLib." + s, s2);
                break;
            }
            case 1: {
                if (t != null) {
                    logger.debug("NetworkServicesLib." + s, s2, t);
                    break;
                }
                logger.debug("NetworkServicesLib." + s, s2);
                break;
            }
        }
    }

    private @interface LogLevel {
    }
}
