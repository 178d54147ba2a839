package unnamed;

/**
 * Told by AppGuideScreenDialog when the user dismisses the app guides.
 */
public interface AppGuideListener {
    void onDismissed();
}
