package unnamed;

/**
 * Functional interface for integer callback
 */
public interface IntCallback {
    /**
     * Functional interface, so a lambda taking one int can implement it.
     */
    void onValue(int newValue);
}
