package unnamed;

/**
 * Receives the steps of an enriched call on the call screen: the call composer's file transfer
 * changed, the call was initiated and the peer accepted it.
 */
public interface EnrichedCallListener {

    void onEnrichedCallFtUpdated();

    void onCallInitiated();

    void onCallAccepted();
}
