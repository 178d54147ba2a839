package unnamed;

import com.calmetra.wmc.registration.RegistrationType;

/**
 * Callback for registration changes; state is a RegistrationType int value.
 */
public interface RegistrationListener {
    /**
     * Called whenever there is an update in the current registration state.
     *
     * @param state The new registration state.
     */
    void onRegistrationState(@RegistrationType int state);
}
