package unnamed;

/**
 * Told when the VoLTE state changes.
 */
public interface VoLTEStateListener {

    void onVoLTEStateUpdated(int voLTEState, int voLTEOrder);
}
