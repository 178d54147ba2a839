package unnamed;

import android.view.View;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeAdapter;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeFragment;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeUtils;

import java.util.Date;

/**
 * Media exchange item that shows the file icon and name.
 */
public class FileTransferMediaItem extends FileTransferItem {

    private int iconResId;

    /**
     * Initializes a file transfer media item.
     *
     * @param id     The file transfer identification.
     * @param date   The file transfer date.
     * @param name   The chat name associated.
     * @param ftInfo The file transfer info.
     */
    public FileTransferMediaItem(HistoryID id, Date date, String name, FileTransferInfo ftInfo) {
        super(id, date, name, ftInfo);

        // Computed once, from the file name the parent constructor has already set.
        iconResId = MediaExchangeUtils.getMediaPreviewIcon(fileName, null);
    }


    @Override
    public void bindView(MediaExchangeAdapter.BaseViewHolder viewHolder,
            MediaExchangeFragment fragment) {
        super.bindView(viewHolder, fragment);

        MediaExchangeAdapter.GenericViewHolder holder =
                (MediaExchangeAdapter.GenericViewHolder) viewHolder;

        // The icon and the file name are always shown for this item type.
        holder.placeholder.setImageResource(iconResId);
        holder.placeholder.setVisibility(View.VISIBLE);
        holder.bottomHeader.setText(fileName);
        holder.bottomHeader.setVisibility(View.VISIBLE);
    }

    @Override
    public int getType() {
        return 0;
    }
}
