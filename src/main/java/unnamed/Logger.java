package unnamed;

import androidx.annotation.NonNull;

/**
 * Sink for five log levels: verbose, debug, info, warning and error. Each level has a form without
 * a throwable and one with it. Every parameter is NonNull, so callers with no exception use the
 * two-argument form instead of passing null. The tag groups messages by source. The three-argument
 * form logs the throwable's stack trace along with the message.
 */
public interface Logger {

    //
    // VERBOSE
    //

    /**
     * Log a verbose message
     * @param tag the tag associated with the message
     * @param msg the message
     */
    void verbose(@NonNull String tag, @NonNull String msg);

    /**
     * Log a verbose message and its stack trace
     * @param tag the tag associated with the message
     * @param msg the message
     * @param t the exception to log
     */
    void verbose(@NonNull String tag, @NonNull String msg, @NonNull Throwable t);


    //
    // DEBUG
    //

    /**
     * Log a debug message
     * @param tag the tag associated with the message
     * @param msg the message
     */
    void debug(@NonNull String tag, @NonNull String msg);

    /**
     * Log a debug message and its stack trace
     * @param tag the tag associated with the message
     * @param msg the message
     * @param t the exception to log
     */
    void debug(@NonNull String tag, @NonNull String msg, @NonNull Throwable t);


    //
    // INFO
    //

    /**
     * Log an informative message
     * @param tag the tag associated with the message
     * @param msg the message
     */
    void info(@NonNull String tag, @NonNull String msg);

    /**
     * Log an informative message and its stack trace
     * @param tag the tag associated with the message
     * @param msg the message
     * @param t the exception to log
     */
    void info(@NonNull String tag, @NonNull String msg, @NonNull Throwable t);


    //
    // WARNING
    //

    /**
     * Log a warning message
     * @param tag the tag associated with the message
     * @param msg the message
     */
    void warning(@NonNull String tag, @NonNull String msg);

    /**
     * Log a warning message and its stack trace
     * @param tag the tag associated with the message
     * @param msg the message
     * @param t the exception to log
     */
    void warning(@NonNull String tag, @NonNull String msg, @NonNull Throwable t);


    //
    // ERROR
    //

    /**
     * Log an error message
     * @param tag the tag associated with the message
     * @param msg the message
     */
    void error(@NonNull String tag, @NonNull String msg);

    /**
     * Log an error message and its stack trace
     * @param tag the tag associated with the message
     * @param msg the message
     * @param t the exception to log
     */
    void error(@NonNull String tag, @NonNull String msg, @NonNull Throwable t);

}
