package unnamed;

/**
 * Listener notified with a new position.
 */
public interface PositionListener {
    /**
     * @param newPosition the new position
     */
    void onPositionChanged(int newPosition);
}
