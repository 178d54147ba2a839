package unnamed;

/**
 * Told the user's answer to a confirmation: accepted or declined.
 */
public interface ActionCallback {
    void onAccept();

    void onDecline();
}
