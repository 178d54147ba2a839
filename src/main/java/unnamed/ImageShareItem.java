/*
 * Wraps a file transfer as an image share item. The transfer's id, peer and incoming flag become
 * the item's count, uri and pending state, and equality and hashing both use the transfer id.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.DebugStrings;

public class ImageShareItem extends ShareItem<FileTransferInfo> {

    private FileTransferInfo mFileTransferInfo;

    public ImageShareItem(FileTransferInfo pSourceData) {
        this.mFileTransferInfo = pSourceData;
    }

    @Override
    public int getCount() {
        // The count returned is the transfer's id, not a number of items.
        return mFileTransferInfo.getId();
    }

    @Override
    public URI getUri() {
        return mFileTransferInfo.getPeer();
    }

    @Override
    public ShareType getShareType() {
        return ShareType.IMAGE_SHARE;
    }

    @Override
    public boolean isPending() {
        // An item is pending exactly when its transfer is incoming.
        return mFileTransferInfo.isIncoming();
    }

    public FileTransferInfo getFileTransferInfo() {
        return mFileTransferInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact class comparison means a subclass instance never equals an ImageShareItem.
        if (ImageShareItem.class != obj.getClass())
            return false;

        ImageShareItem other = (ImageShareItem) obj;
        // Two items whose transfer info is null are equal; when both are present, only the ids are
        // compared and every other transfer field is ignored.
        if (mFileTransferInfo == null) {
            if (other.mFileTransferInfo != null)
                return false;
        } else if (mFileTransferInfo.getId() != other.mFileTransferInfo.getId())
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mFileTransferInfo == null) ? 0 : mFileTransferInfo.getId());
        return result;
    }

    @Override
    public String toString() {
        return "ImageShare [mFileTransferInfo=" + DebugStrings.fileTransferInfoToString(mFileTransferInfo) + "]";
    }

}
