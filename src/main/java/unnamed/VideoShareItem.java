/*
 * Wraps a VideoShare as a ShareItem of type VIDEO_SHARE, reading the count, peer URI and pending
 * flag from the wrapped share. Identity rests on the share's id alone. equals and hashCode both
 * use only that id, so two items wrapping different share objects with the same id are equal and
 * hash alike.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.VideoShare;
import com.calmetra.wmc.utils.DebugStrings;

public class VideoShareItem extends ShareItem<VideoShare> {

    private VideoShare mVideoShare;

    /**
     * Constructor
     *
     * @param call Represents a media share item
     */
    public VideoShareItem(final VideoShare call) {
        this.mVideoShare = call;
    }

    @Override
    public int getCount() {
        return mVideoShare.getId();
    }

    @Override
    public URI getUri() {
        return mVideoShare.getPeer();
    }

    @Override
    public ShareType getShareType() {
        return ShareType.VIDEO_SHARE;
    }

    @Override
    public boolean isPending() {
        return mVideoShare.getIncoming();
    }

    public VideoShare getVideoShare() {
        return mVideoShare;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (VideoShareItem.class != obj.getClass())
            return false;
        VideoShareItem other = (VideoShareItem) obj;
        // A null wrapped share equals only another item whose share is also null.
        if (mVideoShare == null) {
            if (other.mVideoShare != null)
                return false;
        } else if (mVideoShare.getId() != other.mVideoShare.getId())
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same id as equals, with 0 for a null share, so equal items get equal hashes;
        // for example, id 5 gives 31 * 1 + 5 = 36.
        result = prime * result + ((mVideoShare == null) ? 0 : mVideoShare.getId());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("VideoShare [");
        builder.append("mVideoShare=");
        builder.append(DebugStrings.videoShareToString(mVideoShare));
        builder.append("]");
        return builder.toString();
    }
}
