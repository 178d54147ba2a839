package unnamed;

/**
 * A PDU (MMS message) holds a value its header does not allow, or misses a required one.
 */
public class InvalidMessageException extends Exception {

    public InvalidMessageException() {
    }

    public InvalidMessageException(String message) {
        super(message);
    }
}
