package com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions;

/**
 * Base Enriched Calling SharedModule action class.
 *
 */
@SuppressWarnings("WeakerAccess")
public abstract class EnrichedCallingSharedModuleAction {

    /**
     * SharedModule action types enumeration.
     *
     */
    public enum Type {
        TYPE_VERSION,
        TYPE_CLOSE,
        TYPE_DRAWING,
        TYPE_UNDO,
        TYPE_REDO,
        TYPE_MAP_REMOVE,
        TYPE_MAP_USER,
        TYPE_MAP_BOUNDS,
        TYPE_MAP_MARKER,
        TYPE_SKETCH_BACKGROUND_COLOR,
        TYPE_SKETCH_IMAGE,
        TYPE_UNKNOWN;

        /**
         * Maps 0 to TYPE_VERSION through 11 to TYPE_UNKNOWN. TYPE_UNKNOWN is a real code (11);
         * only values outside 0..11 give null, so callers must handle both.
         */
        static Type fromInt(int type) {
            switch(type) {
                case 0:
                    return TYPE_VERSION;
                case 1:
                    return TYPE_CLOSE;
                case 2:
                    return TYPE_DRAWING;
                case 3:
                    return TYPE_UNDO;
                case 4:
                    return TYPE_REDO;
                case 5:
                    return TYPE_MAP_REMOVE;
                case 6:
                    return TYPE_MAP_USER;
                case 7:
                    return TYPE_MAP_BOUNDS;
                case 8:
                    return TYPE_MAP_MARKER;
                case 9:
                    return TYPE_SKETCH_BACKGROUND_COLOR;
                case 10:
                    return TYPE_SKETCH_IMAGE;
                case 11:
                    return TYPE_UNKNOWN;
                default:
                    return null;
            }
        }
    }

    /**
     * SharedModule action targets enumeration.
     *
     */
    public enum Target {
        TARGET_APP,
        TARGET_DRAW,
        TARGET_LOCAL;

        /**
         * Maps 0 to TARGET_APP, 1 to TARGET_DRAW and 2 to TARGET_LOCAL. Other values give null.
         */
        static Target fromInt(int target) {
            switch(target) {
                case 0:
                    return TARGET_APP;
                case 1:
                    return TARGET_DRAW;
                case 2:
                    return TARGET_LOCAL;
                default:
                    return null;
            }
        }
    }

    /**
     * Drawing action states.
     *
     */
    public enum State {
        STATE_IDLE,
        STATE_PENDING,
        STATE_TRANSFERRING,
        STATE_SENT,
        STATE_RECEIVED,
        STATE_FAILED;

        /**
         * Uses the same codes as the PostCall states, 0 for STATE_IDLE through 5 for STATE_FAILED.
         * Other values give null.
         */
        static State fromInt(int state) {
            switch(state) {
                case 0:
                    return STATE_IDLE;
                case 1:
                    return STATE_PENDING;
                case 2:
                    return STATE_TRANSFERRING;
                case 3:
                    return STATE_SENT;
                case 4:
                    return STATE_RECEIVED;
                case 5:
                    return STATE_FAILED;
                default:
                    return null;
            }
        }
    }

    /** Action type. */
    private final Type mType;
    /** Action target. */
    private final Target mTarget;
    /** Action identifier. */
    private int mId;
    /** Action undoable flag. */
    private final boolean mUndoable;
    /** Action bundle identifier, */
    private String mBundleId;
    /** Action state. */
    private State mState;
    /** Action deleted flag. */
    private boolean mDeleted;
    /** Action incoming/outgoing flag. */
    private boolean mIncoming;
    /** SharedModule identifier. */
    private int mSharedModuleId;

    /**
     * Constructor for the EnrichedCallingSharedModuleAction class.
     *
     * @param type type
     * @param target target.
     */
    public EnrichedCallingSharedModuleAction(Type type, Target target) {
        // Type and target are final, so a subclass fixes them at construction. This overload makes
        // the action non-undoable. mId and mSharedModuleId start at 0, mState and mBundleId at
        // null, and both flags at false.
        mType = type;
        mTarget = target;
        mUndoable = false;
    }

    /**
     * Constructor for the EnrichedCallingSharedModuleAction class.
     *
     * @param type type
     * @param target target.
     * @param undoable undoable flag.
     */
    public EnrichedCallingSharedModuleAction(Type type, Target target, boolean undoable) {
        // Same as the two-argument form, but the undoable flag is chosen here. It cannot change
        // later, as no setter exists for it.
        mType = type;
        mTarget = target;
        mUndoable = undoable;
    }

    /**
     * Get bundle identifier.
     *
     * @return bundle identifier or null if there is no bundle.
     */
    public String getBundleId() {
        // Null until setBundleId is called.
        return mBundleId;
    }

    /**
     * Get action identifier.
     *
     * @return action identifier.
     */
    public int getId() {
        return mId;
    }

    /**
     * Get SharedModule identifier.
     *
     * @return shared module identifier.
     */
    public int getSharedModuleId() {
        return mSharedModuleId;
    }

    /**
     * Get drawing action state.
     *
     * @return drawing action state.
     */
    public State getState() {
        // Null until setState is called; the constructors do not assign a state.
        return mState;
    }

    /**
     * Get drawing action target.
     *
     * @return drawing action target.
     */
    public Target getTarget() {
        return mTarget;
    }

    /**
     * Get drawing action type.
     *
     * @return drawing action type.
     */
    public Type getType() {
        return mType;
    }

    /**
     * Get drawing action deleted flag.
     *
     * @return deleted flag.
     */
    public boolean isDeleted() {
        return mDeleted;
    }

    /**
     * Get drawing action incoming/outgoing flag.
     *
     * @return incoming/outgoing flag.
     */
    public boolean isIncoming() {
        return mIncoming;
    }

    /**
     * Get drawing action undoable flag.
     *
     * @return undoable flag.
     */
    public boolean isUndoable() {
        return mUndoable;
    }

    /**
     * Set drawing action bundleId.
     *
     * @param bundleId bundle identifier.
     */
    public void setBundleId(String bundleId) {
        mBundleId = bundleId;
    }

    /**
     * Set drawing action deleted flag.
     *
     * @param deleted deleted flag.
     */
    public void setDeleted(boolean deleted) {
        mDeleted = deleted;
    }

    /**
     * Set identifier.
     *
     * @param identifier action identifier
     */
    public void setId(int identifier) {
        // No range check: any int is stored, including 0, which is also the value before it is
        // set.
        mId = identifier;
    }

    /**
     * Set drawing action incoming/outgoing flag.
     *
     * @param incoming incoming/outgoing flag.
     */
    public void setIncoming(boolean incoming) {
        mIncoming = incoming;
    }

    /**
     * Set drawing action shared module identifier.
     *
     * @param sharedModuleId shared module identifier.
     */
    public void setSharedModuleId(int sharedModuleId) {
        // Stored as given, with no check that a SharedModule with this identifier exists.
        mSharedModuleId = sharedModuleId;
    }

    /**
     * Set drawing action state.
     *
     * @param state drawing action state.
     */
    public void setState(State state) {
        mState = state;
    }

    @Override
    public String toString() {
        // mUndoable is not included in this text.
        return "EnrichedCallingSharedModuleAction{" +
                "mType=" + mType +
                ", mTarget=" + mTarget +
                ", mId=" + mId +
                ", mState=" + mState +
                ", mBundleId='" + mBundleId + '\'' +
                ", mDeleted=" + mDeleted +
                ", mIncoming=" + mIncoming +
                ", mSharedModuleId=" + mSharedModuleId +
                '}';
    }
}
