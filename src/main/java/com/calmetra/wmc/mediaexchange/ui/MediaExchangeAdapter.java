/*
 * Feeds a RecyclerView grid of exchanged media, building items from history entries with
 * MediaExchangeItemBuilder and collecting them in the insertion-ordered itemsById map. A month
 * header row is inserted ahead of the first item of each month, and a load-more sentinel may come
 * last. setEntries, appendEntries and removeEntries change that map under lock and then hand a
 * task to fragment.runWhenReady. applyItems copies a given collection into the items list that the
 * RecyclerView callbacks read, reapplies selection and notifies. dateKeys maps each month header's
 * id to the history id it was added for, and canAddDateHeader consults it.
 */
package com.calmetra.wmc.mediaexchange.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryID;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.components.recyclerview.UiThreadAdapter;
import com.calmetra.wmc.locale.LocaleUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.FileTransferItem;
import unnamed.FileTransferMediaItem;
import unnamed.HistoryItem;
import unnamed.ImageExchangeItem;
import unnamed.ImageLocationItem;
import unnamed.ImagePreviewMessage;
import unnamed.LocationItem;
import unnamed.MediaAudioPreviewItem;
import unnamed.MediaPreviewItem;
import unnamed.MediaPreviewMessageEntry;
import unnamed.MediaSelectionHandler;
import unnamed.TextCellRenderer;
import unnamed.VCardShareBalloon;

/**
 * Adapter for the media exchange screen
 */
public class MediaExchangeAdapter extends UiThreadAdapter<MediaExchangeAdapter.BaseViewHolder>
{
    /**
     * Unique ID used to identify the sentinel item inside the collection. This item is added to indicate the scroll listener that there is still an active
     * query going on
     */
    private static final int sentinelId = -MediaSelectionHandler.class.hashCode();
    /**
     * Lock guarding the item collections
     */
    final Object lock = new Object();
    /**
     * Fragment
     */
    private MediaExchangeFragment fragment;

    /**
     * List of history items
     */
    private List<HistoryItem> items = new ArrayList<>();

    /**
     * List of date keys associated with a header.
     */
    private Map<HistoryID, HistoryID> dateKeys;

    /**
     * Ordered map with all the entries being displayed in the screen
     */
    Map<HistoryID, HistoryItem> itemsById;

    /**
     * items starts as an empty list, so counts stay zero until applyItems runs.
     */
    public MediaExchangeAdapter(MediaExchangeFragment fragment)
    {
        this.fragment = fragment;
        this.dateKeys = new HashMap<>();
        this.itemsById = new LinkedHashMap<>();
    }

    boolean hasItems()
    {
        return items != null && !items.isEmpty();
    }

    HistoryItem getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public int getItemCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // The view type is whatever the item reports, and onCreateViewHolder maps it to a layout.
        return items.get(position).getType();
    }

    /**
     * Clears selection on every FileTransferItem in the displayed list, because setItemsSelectable
     * passes its flag straight to setSelected.
     */
    void refreshItems()
    {
        setItemsSelectable(false);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        BaseViewHolder vh;
        View v;

        // Types 2, 11 and 12 share the image layout, 9 uses the MMS layout with a generic holder,
        // 4 is video, 5 is location, 13 is the month separator and 14 is the load-more row. Any
        // other type falls back to the generic layout.
        switch (viewType)
        {
            case 2:
            case 11:
            case 12:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_exchange_grid_list_image_item, parent, false);
                vh = new ImageViewHolder(v);
                break;
            case 9:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_exchange_grid_list_mms_item, parent, false);
                vh = new GenericViewHolder(v);
                break;
            case 4:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_exchange_grid_list_video_item, parent, false);
                vh = new VideoViewHolder(v);
                break;
            case 5:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_exchange_grid_list_location_item, parent, false);
                vh = new LocationViewHolder(v);
                break;
            case 13:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_exchange_grid_list_separator, parent, false);
                vh = new SeparatorViewHolder(v);
                break;
            case 14:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_load_more_item, parent, false);
                vh = new BaseViewHolder(v);
                break;
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_exchange_grid_list_generic_item, parent, false);
                vh = new GenericViewHolder(v);
                break;
        }

        return vh;
    }

    /**
     * Header ids use the hash of the formatted month for both halves of a HistoryID, matching
     * addDateHeader. A header may be added when the month has none yet, or when its recorded
     * history id is this same entry.
     */
    private boolean canAddDateHeader(Date historyTimestamp, HistoryID historyID)
    {
        int monthHashCode = formatMonth(historyTimestamp).hashCode();
        HistoryID id = new HistoryID(monthHashCode, monthHashCode);
        return !dateKeys.containsKey(id) || dateKeys.get(id).equals(historyID);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position)
    {
        // Dispatch follows the first matching instanceof test, so the order decides the outcome
        // for an item of several of these types; an item matching none is left unbound.
        HistoryItem item = items.get(position);
        if (item instanceof ImagePreviewMessage)
        {
            ((ImagePreviewMessage) item).bindView(holder, fragment);
        } else if (item instanceof MediaPreviewItem)
        {
            ((MediaPreviewItem) item).bindView(holder, fragment);
        } else if (item instanceof MediaAudioPreviewItem)
        {
            ((MediaAudioPreviewItem) item).bindView(holder, fragment);
        } else if (item instanceof LocationItem)
        {
            ((LocationItem) item).bindView(holder, fragment);
        } else if (item instanceof VCardShareBalloon)
        {
            ((VCardShareBalloon) item).bindView(holder, fragment);
        } else if (item instanceof MediaPreviewMessageEntry)
        {
            ((MediaPreviewMessageEntry) item).bindView(holder, fragment);
        } else if (item instanceof FileTransferMediaItem)
        {
            ((FileTransferMediaItem) item).bindView(holder, fragment);
        } else if (item instanceof TextCellRenderer)
        {
            ((TextCellRenderer) item).bindViewHolder(holder, fragment);
        } else if (item instanceof MediaSelectionHandler)
        {
            ((MediaSelectionHandler) item).openMediaItem(holder, fragment);
        } else if (item instanceof ImageExchangeItem)
        {
            ((ImageExchangeItem) item).bindView(holder, fragment);
        } else if (item instanceof ImageLocationItem)
        {
            ((ImageLocationItem) item).bindView(holder, fragment);
        }
    }

    /**
     * Marks each FileTransferItem selected exactly when its history id is in the given list; other
     * items are untouched.
     */
    private void updateSelection(List<HistoryID> selectedITems)
    {
        for (HistoryItem item : items)
        {
            if (item instanceof FileTransferItem)
            {
                ((FileTransferItem) item).setSelected(selectedITems.contains(item.getHistoryId()));
            }
        }
    }

    /**
     * Returns the item with the given id
     *
     * @param id The id of the item to retrieve
     * @return The item that corresponds to the given id
     */
    public HistoryItem getItemById(HistoryID id)
    {
        HistoryItem item;
        synchronized (lock)
        {
            item = itemsById.get(id);
        }

        return item;
    }

    /**
     * The displayed list is swapped under the lock, but the selection update, the fragment refresh
     * and the change notification run after the lock is released.
     */
    void applyItems(Collection<HistoryItem> list, List<HistoryID> selectedItems)
    {
        synchronized (lock)
        {
            this.items.clear();
            this.items.addAll(list);
        }
        if (selectedItems != null)
        {
            updateSelection(selectedItems);
        }
        fragment.refreshView();
        safeNotifyDataSetChanged();
    }

    /**
     * Replaces all the existing items with new entries
     *
     * @param entries       List of history entries to be used to create the new items
     * @param hasQueryFired Whether the existing items should be cleared
     * @param selectedIds   Selected history IDs
     */
    void setEntries(List<HistoryEntry> entries, boolean hasQueryFired, List<HistoryID> selectedIds)
    {
        synchronized (lock)
        {
            // A fired query discards all items and headers. Otherwise only the sentinel is
            // removed, so a re-added sentinel lands after the new items.
            if (hasQueryFired)
            {
                itemsById.clear();
                dateKeys.clear();
            } else
            {
                itemsById.remove(new HistoryID(sentinelId, sentinelId));
            }

            if (!entries.isEmpty())
            {
                // columnCount holds columns times rows; the item whose countdown position equals
                // it is built with the flag set.
                int columnCount = fragment.getColumnCount() * fragment.getRowCount();
                HistoryEntry entry = entries.get(entries.size() - 1);
                // The header for the last entry's month is added up front, because the loop starts
                // from that entry.
                addDateHeader(getEntryDate(entry), entry.getHistoryId());

                // Entries are walked from last to first. position starts at the last index and
                // drops only when an item is built, so skipped entries do not shift it. With a 3
                // by 4 grid and 20 entries all built, the eighth item visited (position 12) gets
                // the flag.
                for (int i = entries.size() - 1, position = entries.size() - 1; i >= 0; i--)
                {
                    entry = entries.get(i);
                    FileTransferItem item = MediaExchangeItemBuilder.buildItemWithFlag(entry, position == columnCount);
                    if (null != item)
                    {
                        Date timestamp = getEntryDate(entry);
                        if (canAddDateHeader(timestamp, entry.getHistoryId()))
                        {
                            addDateHeader(timestamp, entry.getHistoryId());
                        }

                        itemsById.put(entry.getHistoryId(), item);
                        position--;
                    }
                }

                // The comparison is exact, so any response smaller than the page size leaves no
                // sentinel.
                if (entries.size() == fragment.getPageSize()) // Add sentinel if response is full
                {
                    // Load-more item used as sentinel
                    itemsById.put(new HistoryID(sentinelId, sentinelId), new MediaSelectionHandler());
                }
            }

            // For example, a fresh query whose entries built no items leaves only the up-front
            // header, so the map and the date keys are cleared together.
            if (itemsById.size() == 1)
            {
                itemsById.clear();
                dateKeys.clear();
            }
        }

        // The list shown is not rebuilt here; an UpdateListTask carrying the selected ids is
        // handed to fragment.runWhenReady.
        fragment.runWhenReady(new UpdateListTask(MediaExchangeAdapter.this, fragment, selectedIds));
    }

    /**
     * Adds new items ahead of the existing ones
     *
     * @param entries     List of history entries to be used to create the new items
     * @param selectedIds Selected history IDs
     */
    void appendEntries(List<HistoryEntry> entries, List<HistoryID> selectedIds)
    {
        synchronized (lock)
        {
            // Null or empty input returns before anything changes and before any task is posted.
            if (entries == null || entries.isEmpty())
            {
                return;
            }

            // The current entries are copied aside and the map is cleared, so the new entries and
            // their headers are inserted first and putAll adds the earlier ones behind them. A
            // month header already re-inserted for the new entries keeps its new position.
            Map<HistoryID, HistoryItem> auxLastMonthInList = new LinkedHashMap<>(itemsById);
            HistoryID lastDate = null;
            itemsById.clear();
            for (HistoryEntry entry : entries)
            {
                FileTransferItem item = MediaExchangeItemBuilder.buildItem(entry);
                if (null != item)
                {
                    Date timestamp = getEntryDate(entry);
                    if (!canAddDateHeader(timestamp, entry.getHistoryId()))
                    {
                        auxLastMonthInList.remove(formatMonth(timestamp));
                        lastDate = entry.getHistoryId();
                    } else
                    {
                        lastDate = entry.getHistoryId();
                    }

                    // Both branches record the entry's id, and addDateHeader runs for every built
                    // item, re-pointing that month's header to the latest entry.
                    addDateHeader(timestamp, lastDate);
                    itemsById.put(entry.getHistoryId(), item);
                }
            }

            itemsById.putAll(auxLastMonthInList);
        }

        fragment.runWhenReady(new ReplaceListTask(MediaExchangeAdapter.this, fragment, selectedIds));
    }

    private Date getEntryDate(HistoryEntry entry)
    {
        // Picks the timestamp that places an entry in a month, using separate configuration flags
        // for group and one-to-one chats. When the flag is off, the entry must be HistoryEntryData
        // carrying FileTransferInfo, or the casts throw ClassCastException.
        boolean isGroupChat = GroupChatUtils.isGroupChatURI(entry.getURI());
        boolean useArrivalTimestamp = isGroupChat ? AccountManager.getInstance().getConfiguration().useHistoryTimestampForGroupChat()
                : AccountManager.getInstance().getConfiguration().useHistoryTimestampForChat();
        if (useArrivalTimestamp)
        {
            return entry.getHistoryTimestamp();
        } else
        {
            return ((FileTransferInfo) ((HistoryEntryData) entry).getData()).getTimestamp();
        }
    }

    /**
     * Removes the given history entries
     *
     * @param entries List of entries to be removed
     */
    void removeEntries(List<HistoryID> entries)
    {
        // Null or empty input returns without posting a refresh.
        if (entries == null || entries.isEmpty())
        {
            return;
        }

        synchronized (lock)
        {
            // Remove items
            for (HistoryID id : entries)
            {
                itemsById.remove(id);
            }

            // Check if there is any item other than a row header to be displayed
            boolean remainingItems = false;
            for (HistoryItem item : itemsById.values())
            {
                // Type 13 matches the separator layout in onCreateViewHolder.
                if (item.getType() != 13)
                {
                    remainingItems = true;
                    break;
                }
            }

            // Remove any pending headers
            if (!remainingItems)
            {
                itemsById.clear();
            }
        }

        fragment.runWhenReady(new RefreshListTask(MediaExchangeAdapter.this, fragment));
    }

    /**
     * Adds a separator to the existing items
     */
    private void addDateHeader(Date date, HistoryID historyID)
    {
        // The header id comes from the month text alone, so there is one header per month. Adding
        // it again updates its dateKeys entry and value without moving it in the LinkedHashMap.
        String month = formatMonth(date);
        TextCellRenderer row = new TextCellRenderer(month);
        HistoryID id = new HistoryID(month.hashCode(), month.hashCode());
        dateKeys.put(id, historyID);
        itemsById.put(id, row);
    }

    private String formatMonth(Date timestamp)
    {
        // Formats the full month name and four-digit year in the system locale; because header ids
        // hash this text, a different locale yields different ids.
        return new SimpleDateFormat("MMMM yyyy", LocaleUtils.getSystemLocale()).format(timestamp);
    }

    /**
     * The flag goes straight to setSelected on every FileTransferItem; refreshItems passes false
     * to deselect them all.
     */
    private void setItemsSelectable(boolean selectable)
    {
        for (HistoryItem item : items)
        {
            if (item instanceof FileTransferItem)
            {
                ((FileTransferItem) item).setSelected(selectable);
            }
        }
    }

    /**
     * Holder for the video layout, exposing the media image, thumbnail, preview button and caption
     * view for items to fill when they bind.
     */
    public static class VideoViewHolder extends BaseViewHolder
    {
        public final ImageView media;
        public final ImageView thumbnail;
        public final ImageView previewButton;
        public final FontTextView bottomHeader;

        VideoViewHolder(View itemView)
        {
            super(itemView);
            media = itemView.findViewById(R.id.iv_media);
            thumbnail = itemView.findViewById(R.id.iv_media_thumbnail);
            previewButton = itemView.findViewById(R.id.iv_media_preview_button);
            bottomHeader = itemView.findViewById(R.id.tv_media_bottom_header);
        }
    }

    /**
     * Holder for the month separator row, used for view type 13.
     */
    public static class SeparatorViewHolder extends BaseViewHolder
    {
        public final TextView monthText;
        public final LinearLayout headerLayout;

        SeparatorViewHolder(View itemView)
        {
            super(itemView);
            this.monthText = itemView.findViewById(R.id.tv_month);
            this.headerLayout = itemView.findViewById(R.id.ll_row_header_layout);
        }
    }

    public static class LocationViewHolder extends BaseViewHolder
    {
        public final ImageView mediaImage;
        public final ImageView thumbnail;
        public final FontTextView bottomHeader;

        public LocationViewHolder(View itemView)
        {
            super(itemView);
            mediaImage = itemView.findViewById(R.id.iv_media);
            thumbnail = itemView.findViewById(R.id.iv_media_thumbnail);
            bottomHeader = itemView.findViewById(R.id.tv_media_bottom_header);
        }
    }

    public static class ImageViewHolder extends BaseViewHolder
    {
        public final ImageView mediaImage;
        public final ImageView thumbnail;
        public final ImageView gifButton;

        ImageViewHolder(View itemView)
        {
            super(itemView);
            mediaImage = itemView.findViewById(R.id.iv_media);
            thumbnail = itemView.findViewById(R.id.iv_media_thumbnail);
            gifButton = itemView.findViewById(R.id.iv_media_preview_gif_button);
        }
    }

    public static class GenericViewHolder extends BaseViewHolder
    {
        public final ImageView placeholder;
        public final FontTextView bottomHeader;

        GenericViewHolder(View itemView)
        {
            super(itemView);
            placeholder = itemView.findViewById(R.id.iv_media_place_holder);
            bottomHeader = itemView.findViewById(R.id.tv_media_bottom_header);
        }
    }

    /**
     * Common holder for every layout; selectedItemLayout is null for a layout that lacks that id,
     * since findViewById returns null when nothing matches.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder
    {
        public final RelativeLayout selectedItemLayout;

        public BaseViewHolder(View itemView)
        {
            super(itemView);
            selectedItemLayout = itemView.findViewById(R.id.rl_media_item_selected);
        }
    }
}
