package unnamed;

/**
 * Interface used to notify size changes
 */
public interface SizeChangeListener {

    /**
     * Method called when the size changes
     *
     * @param width  The new width
     * @param height The new height
     */
    void onSizeChanged(int width, int height);
}
