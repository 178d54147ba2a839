package unnamed;

import android.app.Activity;

/**
 * Entities that implement this interface provide functionalities that bind to
 * an activity lifecycle
 */
public interface ActivityAttachable {

    /**
     * Attaches an activity to be managed
     *
     * @param activity The activity
     */
    void attachActivity(Activity activity);

    /**
     * Detaches an activity that is managed
     *
     * @param activity The activity
     */
    void detachActivity(Activity activity);

    /**
     * Adds a session registration listener
     *
     * @param listener The listener
     */
    void addStateListener(SessionRegistrationListener listener);

    /**
     * Adds a sim state listener
     *
     * @param listener The listener
     */
    void addActionListener(SimStateListener listener);

    /**
     * Removes all listeners.
     */
    void clearListeners();

    /**
     * Indicates if the session status is active
     *
     * @return True if active, false otherwise
     */
    boolean isActive();

    /**
     * Indicates if the session status is visible
     *
     * @return True if visible, false otherwise
     */
    boolean isVisible();

    /**
     * Indicates if the session status is enabled
     *
     * @return True if enabled, false otherwise
     */
    boolean isEnabled();
}
