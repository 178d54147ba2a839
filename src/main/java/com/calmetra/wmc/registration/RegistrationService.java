package com.calmetra.wmc.registration;

import androidx.annotation.NonNull;

import unnamed.EnabledChangeListener;
import unnamed.IntValueListener;
import unnamed.LegacyMarker;
import unnamed.MarkerAnnotation2;
import unnamed.RegistrationListener;

/**
 * Obtained through RegistrationServicesManager.getInstance(), which always returns the same
 * RegistrationServicesImpl. Listener registration in that implementation is handed to an executor,
 * so a listener added or removed here may still see, or miss, notifications sent before the task
 * runs. Most operations there act on the account accepted in onAccountUpdated and expect one to
 * have arrived.
 */
public interface RegistrationService {

    /**
     * Checks if the master switch of the account is currently enabled.
     *
     * @return <code>true</code> if the option is enabled, <code>false</code> otherwise.
     */
    boolean isMasterSwitchEnabled();

    /**
     * Reads the registration type of the account
     *
     * @return One of the values of {@link RegistrationType}.
     */
    @RegistrationType int getRegistrationType();

    /**
     * Informs if the internet telephony mode is active.
     */
    boolean isInternetTelephonyMode();

    /**
     * Informs if the session of the account is registered.
     */
    boolean isRegistered();

    /**
     * Add a listener to updates of the registration type.
     */
    void addRegistrationListener(RegistrationListener listener);

    /**
     * Remove a specific listener of registration type updates.
     */
    void removeRegistrationListener(RegistrationListener listener);

    /** Caller name for {@link #addRegistrationListener(RegistrationListener)}. */
    default void addListener(RegistrationListener listener) {
        addRegistrationListener(listener);
    }

    /** Caller name for {@link #removeRegistrationListener(RegistrationListener)}. */
    default void removeListener(RegistrationListener listener) {
        removeRegistrationListener(listener);
    }

    /**
     * Returns if the device is roaming.
     *
     * @return <code>true</code> if roaming is active; <code>false</code> otherwise.
     */
    boolean hasFirstCellInfo();

    /**
     * Adds a service listener to the roaming handler.
     */
    void addServiceListener(@NonNull IntValueListener listener);

    /**
     * Adds a state listener to the roaming handler.
     */
    void addStateListener(@NonNull EnabledChangeListener listener);

    /**
     * Enables the VoLTE coexistence.
     */
    void enableVoLTECoexistence();

    /**
     * Disables the VoLTE coexistence.
     *
     * @param resetVoLTESettings whether the VoLTE settings are reset
     */
    void disableVoLTECoexistence(boolean resetVoLTESettings);

    /**
     * Informs if the services over IP are enabled.
     */
    boolean isOverIpEnabled();

    /**
     * Used to read the current state of VoLTE Coexistance
     */
    @MarkerAnnotation2 int getVoLTEState();

    /**
     * Reads the current state of the VoLTE configuration.
     */
    @MarkerAnnotation2 int getVoLTEMode();

    /**
     * Reads the network services state.
     */
    @LegacyMarker int getNetworkServices();
}
