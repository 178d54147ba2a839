package unnamed;

/**
 * Base of the items that the call screens list side by side: a single call ({@link CallInfo}) or a
 * conference ({@link ConferenceCallData}).
 */
public abstract class BaseConferenceItem {

    private int cameraId = -1;

    /**
     * The id of the item. A conference answers its conference id; a call overrides this with the
     * call's id.
     */
    public int getId() {
        return getConferenceId();
    }

    /**
     * The conference id, or -1 (the SDK's invalid id) for an item that is no conference.
     */
    public int getConferenceId() {
        return -1;
    }

    public abstract boolean isVideoCall();

    /**
     * The camera that the local video of this item uses; -1 when none was picked.
     */
    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public abstract boolean isConnected();

    /**
     * How many calls this item holds: one for a single call; a conference counts its participants.
     */
    public int getSize() {
        return 1;
    }

    /**
     * An item is established once it is connected.
     */
    public boolean isEstablished() {
        return isConnected();
    }
}
