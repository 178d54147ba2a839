package unnamed;

/**
 * Where the chatbot library code logs (AppLog.getLogger()): one method per level, each taking a
 * tag and a message.
 */
public interface LogWriter {
    void verbose(String tag, String message);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);
}
