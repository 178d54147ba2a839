package unnamed;

/**
 * Listener notified of state changes and item clicks.
 */
public interface NetworkCoexistenceListener {

    /**
     * state must be one of the CountryCodes.Marker2 values.
     */
    void onStateChanged(@CountryCodes.Marker2 int state);

    void onItemClicked(@androidx.annotation.Nullable CellInfoWrapper item, int clickedView);
}
