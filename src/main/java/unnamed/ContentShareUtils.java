/*
 * Static helpers that decide whether content shares are active. initialize calls the image-share
 * and video-share setup helpers. hasActiveVideoShare asks the share manager for one peer's shares
 * and tests each video share's connection state, while isShareActive applies a state rule for each
 * share type.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.contentshare.ContentShareFilter;
import com.calmetra.wmc.contentshare.ContentShareManager;

public class ContentShareUtils {
    public static void initialize() {
        ContentShareImages.acceptIncomingImageShare();
        VideoShareHelper.logVideoShareEvents();
    }

    public static boolean hasActiveVideoShare(URI uri) {
        ContentShareFilter contentShareFilter = new ContentShareFilter();
        contentShareFilter.setPeer(uri);
        // Returns at the first connected video share; image shares and unconnected video shares
        // are skipped, and an empty result gives false.
        for (ShareItem share : ContentShareManager.getInstance().getShareItems(contentShareFilter)) {
            if (share.getShareType() == ShareItem.ShareType.VIDEO_SHARE && isVideoShareConnected((VideoShareItem) share)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVideoShareConnected(VideoShareItem videoShareItem) {
        switch (videoShareItem.getVideoShare().getState()) {
            case STATE_CONNECTED:
                return true;
            default:
                return false;
        }
    }

    public static boolean isShareActive(ShareItem<?> shareItem) {
        switch (shareItem.getShareType()) {
            case IMAGE_SHARE:
                // An image share counts as active from transferring and sending through
                // transferred and post-processing; every other transfer state is inactive.
                switch (((ImageShareItem) shareItem).getFileTransferInfo().getState()) {
                    case FT_STATE_TRANSFERRING:
                    case FT_STATE_SENDING:
                    case FT_STATE_TRANSFERRED:
                    case FT_STATE_POST_PROCESSING:
                        return true;
                    default:
                        return false;
                }
            case VIDEO_SHARE:
                // Same rule as isVideoShareConnected: only the connected state counts as active.
                switch (((VideoShareItem) shareItem).getVideoShare().getState()) {
                    case STATE_CONNECTED:
                        return true;
                    default:
                        return false;
                }
            default:
                // An unexpected share type is logged and treated as inactive instead of throwing.
                UiLog.warnMessage("ContentShareUtils", "isActive | Unexpected type. | type=" + shareItem.getShareType());
                return false;
        }
    }
}
