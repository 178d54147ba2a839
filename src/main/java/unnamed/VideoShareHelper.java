package unnamed;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.contentshare.ContentShareFilter;
import com.calmetra.wmc.contentshare.ContentShareManager;

/**
 * Class that provides general methods related with video share operations.
 */
public class VideoShareHelper {

    /**
     * Check if exists any video share with the peer.
     *
     * @param peerUri the peer uri
     * @return true if exists, false otherwise
     */
    public static boolean hasActiveVideoShare(URI peerUri) {
        ContentShareFilter filter = new ContentShareFilter();
        filter.setPeer(peerUri);
        filter.setType(ShareItem.ShareType.VIDEO_SHARE);

        // Any share matching both this peer and the video-share type counts; an empty result means
        // none.
        return !ContentShareManager.getInstance().findShares(filter).isEmpty();
    }

    /**
     * Removes the video share accept/cancel and camera already open dialogs.
     */
    public static void logVideoShareEvents() {
        // All three dialogs are removed on every call, in this order.
        DialogManager.get().removeDialogById("Accept incoming video share");
        DialogManager.get().removeDialogById("Cancel current video share");
        DialogManager.get().removeDialogById("Camera already open");
    }
}
