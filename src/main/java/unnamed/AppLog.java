/*
 * Holds one shared LogWriter; getLogger returns null until setLogger is called.
 */
package unnamed;

public class AppLog {

    private static LogWriter logger;

    public static void setLogger(LogWriter logger) {
        AppLog.logger = logger;
    }

    public static LogWriter getLogger() {
        return logger;
    }
}
