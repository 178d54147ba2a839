package unnamed;

import com.calmetra.wmc.accounts.AccountType;

/**
 * Listener for account related events.
 */
public interface AccountEventListener {

    /**
     * Notifies a refresh.
     */
    void onRefresh();

    /**
     * Notifies an update for a given account type.
     *
     * @param serviceType The account type
     * @param itemType    The updated item
     */
    void addItemSetListener(@AccountType int serviceType, ItemSetListener itemType);

    /**
     * Notifies a removal for a given account type.
     *
     * @param serviceType The account type
     * @param itemType    The removed item
     */
    void onItemRemoved(@AccountType int serviceType, SimCardInfoCallback itemType);
}
