package com.calmetra.wmc.mediaexchange.ui.items;

import android.text.TextUtils;
import android.view.View;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeFormatter;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeItemListener;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeViewHolders.MediaExchangeViewHolder;
import com.calmetra.wmc.threads.BackgroundExecutor;
import com.calmetra.wmc.utils.FileUtils;
import com.calmetra.wmc.utils.MediaTypeUtils;

import java.util.Date;

/**
 * Represents a grid item of the media exchange grid
 */
public abstract class MediaExchangeGridItem extends MediaExchangeBaseItem {

    protected MediaType mMediaType;
    protected String mFileName;
    protected String mTitle;
    protected String mDate;
    protected float mFileSize;
    protected boolean mIsIncoming;
    protected String mFilePath;
    protected FileStorePath mFileStorePath;
    protected boolean mIsSelected = false;
    protected boolean mNeedsLoadMore = false;

    /**
     * Constructor for transfer-backed items. The paths are set only when the transfer has a file
     * path; otherwise mFilePath and mFileStorePath stay null.
     */
    MediaExchangeGridItem(HistoryID historyID, Date timestamp,
                                  String conversationName,
                                  FileTransferInfo fileTransferInfo) {
        if (fileTransferInfo.getFilePath() != null) {
            mFilePath = FileStore.fullpath(fileTransferInfo.getFilePath());
            mFileStorePath = fileTransferInfo.getFilePath();
        }

        this.mHistoryTimestamp = timestamp;
        this.mHistoryID = historyID;
        this.mFileName = MediaExchangeFormatter.getFileName(fileTransferInfo);
        this.mTitle = conversationName;
        // The date text uses the transfer's own history timestamp, not the timestamp argument
        // stored above.
        this.mDate = MediaExchangeFormatter.formatDate(fileTransferInfo.getHistoryTimestamp());
        this.mFileSize = FileTransferUtils.getEffectiveFileSize(fileTransferInfo);
        this.mIsIncoming = fileTransferInfo.isIncoming();
        this.mMediaType = fileTransferInfo.getFileType();
    }

    /**
     * Constructor for items backed by a stored file with no transfer record. fileStorePath must be
     * non-null, since getPath is called on it. Name, size and media type are all derived from the
     * path.
     */
    public MediaExchangeGridItem(HistoryID historyID, Date timestamp,
                                 String conversationName, boolean isIncoming,
                                 FileStorePath fileStorePath) {
        this.mFileStorePath = fileStorePath;
        this.mFilePath = FileStore.fullpath(fileStorePath);
        this.mHistoryID = historyID;
        this.mHistoryTimestamp = timestamp;
        this.mFileName = FileUtils.getFileName(fileStorePath.getPath());
        this.mTitle = conversationName;
        this.mFileSize = FileTransferUtils.getFileSize(fileStorePath);
        this.mIsIncoming = isIncoming;
        // Unlike the transfer constructor, the date text here comes from the timestamp argument.
        this.mDate = MediaExchangeFormatter.formatDate(timestamp);
        this.mMediaType = MediaTypeUtils.getMediaType(fileStorePath.getPath());
    }

    public boolean isIncoming() {
        return mIsIncoming;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setIsSelected(boolean selected) {
        this.mIsSelected = selected;
    }

    @Override
    public boolean isShareAvailable() {
        return FileStore.exists(getFileStorePath());
    }

    @Override
    public boolean isForwardAvailable() {
        // Checks the full path string and rebuilds a FileStorePath from it. A null or empty
        // mFilePath returns false before the store is queried.
        return !TextUtils.isEmpty(mFilePath) && FileStore.exists(new FileStorePath(mFilePath));
    }

    /**
     * Holders are reused across items, so selection visibility and both click listeners are reset
     * on every bind. Otherwise a recycled cell would keep the previous item's state.
     */
    @Override
    public void onBindViewHolder(MediaExchangeViewHolder holder, MediaExchangeItemListener listener) {
        holder.selectionView.setVisibility(mIsSelected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder, listener));
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, holder, listener));
        // The remaining bind work is queued on the background executor. It runs after this method
        // returns, off the calling thread.
        BackgroundExecutor.getInstance().execute(new ItemBindRunnable(this, listener));
    }

    /**
     * Updates the given view holder with the selected state of this item
     *
     * @param holder Holder of the view to be updated with the selected state of this item
     */
    public void updateSelectedState(MediaExchangeViewHolder holder) {
        holder.selectionView.setVisibility(isSelected() ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles the item click: toggles its selected state in selection mode, otherwise notifies the item click
     *
     * @param holder        Holder of the view clicked
     * @param itemListener  Item listener to be notified when the item is clicked
     */
    private void handleItemClick(MediaExchangeViewHolder holder, MediaExchangeItemListener itemListener) {
        // In selection mode the state is flipped, the view is updated, and then the listener is
        // told the new state, in that order.
        if (itemListener.isSelectionMode()) {
            boolean selected = !mIsSelected;
            setIsSelected(selected);
            updateSelectedState(holder);
            itemListener.onItemSelectionToggled(this, selected);
        } else {
            itemListener.onItemClick(this);
        }
    }

    /**
     * Handles the item long click: enters selection mode if needed and then handles it as a click
     *
     * @param holder        Holder of the view long clicked
     * @param itemListener  Item listener to be notified when the item is clicked
     */
    final void handleItemLongClick(MediaExchangeViewHolder holder, MediaExchangeItemListener itemListener) {
        // Enters selection mode only if not already in it, then goes through the normal click
        // path. A long click therefore toggles the item just as a plain click does in selection
        // mode.
        if (!itemListener.isSelectionMode()) {
            itemListener.enterSelectionMode();
        }
        handleItemClick(holder, itemListener);
    }

    /**
     * Sets the flag to indicate this item needs to load more
     * @param needsLoadMore {@code true} if this item needs to load more, {@code false} otherwise
     */
    public void setNeedsLoadMore(boolean needsLoadMore) {
        mNeedsLoadMore = needsLoadMore;
    }

    /**
     * Requires a non-null history ID; throws NullPointerException otherwise.
     */
    public int getId() {
        return mHistoryID.getEntryId();
    }

    public long getEntryType() {
        return mHistoryID.getEntryType();
    }

    public float getFileSize() {
        return mFileSize;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDate() {
        return mDate;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public FileStorePath getFileStorePath() {
        return mFileStorePath;
    }

    public MediaType getMediaType() {
        return mMediaType;
    }
}
