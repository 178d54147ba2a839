/*
 * History item of type 14 whose open action launches a fragment callback task for the given
 * fragment; the view holder argument is not used.
 */
package unnamed;

public class MediaSelectionHandler extends HistoryItem {

    public void openMediaItem(com.calmetra.wmc.mediaexchange.ui.MediaExchangeAdapter.BaseViewHolder holder, com.calmetra.wmc.mediaexchange.ui.MediaExchangeFragment fragment) {
        TaskExecutors.launchSafely(new FragmentCallbackTask(this, fragment));
    }

    @Override
    public int getType() {
        return 14;
    }
}
