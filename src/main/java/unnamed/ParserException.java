/*
 * Checked exception for parse failures, offering the four standard combinations of message and
 * cause.
 */
package unnamed;

/**
 * ParserException - For problems with parsing stuff.
 *
 */
public class ParserException extends Exception {

    /**
     * A fixed serial version keeps the serialized form stable across builds.
     */
    private static final long serialVersionUID = -7323249827281485390L;

    public ParserException() {
        super();
    }


    public ParserException(String message) {
        super(message);
    }


    public ParserException(Throwable t) {
        super(t);
    }

    public ParserException(String message, Throwable t) {
        super(message, t);
    }

}
