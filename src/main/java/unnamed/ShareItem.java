package unnamed;

import com.dortatra.wcl.URI;

/**
 * A content share of a call (an image or a live video); T is the engine object it wraps.
 */
public abstract class ShareItem<T> {

    public enum ShareType {
        IMAGE_SHARE, VIDEO_SHARE
    }

    /**
     * @return the engine id of the share
     */
    public abstract int getCount();

    public abstract URI getUri();

    public abstract ShareType getShareType();

    /**
     * @return true while an incoming share waits for an answer
     */
    public abstract boolean isPending();
}
