package unnamed;

/**
 * Told when the capabilities must be refreshed or have been reset.
 */
public interface CapabilitiesRefreshListener {

    void onCapabilitiesRefresh();

    void onCapabilitiesReset();
}
