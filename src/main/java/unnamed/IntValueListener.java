package unnamed;

/**
 * Value observer interface for integer
 */
public interface IntValueListener {
    /**
     * Single-method observer for an int value tagged with LegacyMarker.
     */
    void onValue(@LegacyMarker int value);
}
