package unnamed;

/**
 * Receives the account chosen, through onSelected.
 */
public interface SelectionCallback {
    void onSelected(AbstractVirtualSimAccount account);
}
