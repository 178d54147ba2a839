package unnamed;

/**
 * Contact listener of a screen that is told when it is dismissed.
 */
public interface ScreenStateListener extends ContactChangeListener {

    void onScreenDismissed();
}
