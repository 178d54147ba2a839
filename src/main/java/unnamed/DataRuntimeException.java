/*
 * Unchecked exception that carries only a message, with no cause.
 */
package unnamed;

public class DataRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public DataRuntimeException(String message) {
		super(message);
	}

}
