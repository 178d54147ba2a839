package unnamed;

/**
 * Hears that a discovery work (HGW discovery or account request) finished.
 */
public interface SelectionCallback {
    void onDiscoveryWorkResult(AbstractVirtualSimAccount work);
}
