package com.dortatra.wcl.api.enrichedcalling.sharedmodules;

import com.dortatra.wcl.api.enrichedcalling.EnrichedCallingModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.List;

/**
 * Base Enriched Calling SharedModule data class.
 *
 */
@SuppressWarnings("WeakerAccess")
public abstract class EnrichedCallingSharedModuleData extends EnrichedCallingModuleData {

    /**
     * Enriched Calling SharedModule service types enumeration.
     *
     */
    public enum ServiceType {
        SERVICE_TYPE_SHAREDMAP,
        SERVICE_TYPE_SHAREDSKETCH;

        /**
         * Maps 0 to SERVICE_TYPE_SHAREDMAP and 1 to SERVICE_TYPE_SHAREDSKETCH. Other values give
         * null. It is package-private, so only this package converts codes.
         */
        static ServiceType fromInt(int serviceType) {
            switch(serviceType) {
                case 0:
                    return SERVICE_TYPE_SHAREDMAP;
                case 1:
                    return SERVICE_TYPE_SHAREDSKETCH;
                default:
                    return null;
            }
        }
    }

    /**
     * Enriched Calling SharedModule states enumeration.
     *
     */
    public enum State {
        STATE_IDLE,
        STATE_CONNECTING,
        STATE_PENDING_ACCEPT,
        STATE_CONNECTED,
        STATE_ACTIVE,
        STATE_CLOSING,
        STATE_CLOSED,
        STATE_CANCELLED,
        STATE_FAILED;

        /**
         * Maps 0 to STATE_IDLE through 8 to STATE_FAILED by explicit cases, independent of
         * declaration order. Out-of-range codes give null.
         */
        static State fromInt(int state) {
            switch(state) {
                case 0:
                    return STATE_IDLE;
                case 1:
                    return STATE_CONNECTING;
                case 2:
                    return STATE_PENDING_ACCEPT;
                case 3:
                    return STATE_CONNECTED;
                case 4:
                    return STATE_ACTIVE;
                case 5:
                    return STATE_CLOSING;
                case 6:
                    return STATE_CLOSED;
                case 7:
                    return STATE_CANCELLED;
                case 8:
                    return STATE_FAILED;
                default:
                    return null;
            }
        }
    }

    /**
     * Equals the default of an unassigned int, so mVersion reads as INVALID_VERSION until a
     * version is set.
     */
    public static final int INVALID_VERSION = 0;

    /** List of actions associated with this SharedModule instance. */
    private List<EnrichedCallingSharedModuleAction> mActions;
    /** Path of the final snapshot. */
    private FileStorePath mFinalSnapshotPath;

    /** SharedModule instance version. */
    private int mVersion;
    /** SharedModule state. */
    private State mState;
    /** SharedModule instance service type. */
    private final ServiceType mServiceType;

    /**
     * Constructor for the base EnrichedCallingSharedModuleData class.
     *
     * @param type service type.
     */
    public EnrichedCallingSharedModuleData(ServiceType type) {
        super();
        mState = State.STATE_IDLE;
        // The type is fixed here and final afterwards, and a null type is kept as null. mActions
        // and mFinalSnapshotPath start null.
        mServiceType = type;
    }

    /**
     * Get action list.
     *
     * @return action list if there are actions and null if there are no actions.
     */
    public List<EnrichedCallingSharedModuleAction> getActions() {
        // Returns the stored list itself, not a copy. It gives null rather than an empty list when
        // no actions exist.
        return mActions;
    }

    /**
     * Get final snapshot path.
     *
     * @return final snapshot path or null.
     */
    public FileStorePath getFinalSnapshotPath() {
        return mFinalSnapshotPath;
    }

    /**
     * Get service type.
     *
     * @return service type.
     */
    public ServiceType getServiceType() {
        return mServiceType;
    }

    /**
     * Get SharedModule state.
     *
     * @return state.
     */
    public State getState() {
        return mState;
    }

    /**
     * Get SharedModule version.
     *
     * @return version.
     */
    public int getVersion() {
        return mVersion;
    }

    @Override
    public String toString() {
        // The final snapshot path is not part of this text.
        return "EnrichedCallingSharedModuleData{" +
                "mVersion=" + mVersion +
                ", mState=" + mState +
                ", mServiceType=" + mServiceType +
                ", mActions=" + mActions +
                '}';
    }
}
