package unnamed;

/**
 * Contact listener of a screen that is told when it is dismissed or reset.
 */
public interface ScreenStateListener extends ContactChangeListener {

    void onScreenDismissed();

    void onScreenReset();
}
