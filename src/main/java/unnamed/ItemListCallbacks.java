package unnamed;

import java.util.List;

/**
 * Groups list-loading callbacks; it holds only ItemListListener.
 */
public interface ItemListCallbacks
{
    interface ItemListListener
    {
        /**
         * To be executed when the list of HomeNetworks is loaded
         *
         * @param fullList The loaded list
         */
        void onItemsLoaded(final List<HomeNetwork> fullList);
    }
}
