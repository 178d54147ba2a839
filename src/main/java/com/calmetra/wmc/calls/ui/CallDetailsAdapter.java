/*
 * RecyclerView adapter for call detail entries, where each entry reports its own view type and
 * binds itself into a holder. The ENRICH_CALL type inflates the composer layout into a
 * ComposerViewHolder, and every other type gets a SimpleViewHolder; binding casts the holder by
 * the same type ordinals. The adapter registers itself as the recycler listener, so a recycled row
 * clears its entry's header flag, while pauseVisibleItems sets that flag on all visible entries.
 * setItems replaces the list and notifies through the base class's safe notifier.
 */
package com.calmetra.wmc.calls.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.components.ProgressWheel;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.components.recyclerview.UiThreadAdapter;

import java.util.List;

import unnamed.CallDetailEntry;
import unnamed.UiLog;

/**
 * Adapter used on the Call Details screen to render the call entries and state.
 */
public class CallDetailsAdapter extends UiThreadAdapter<RecyclerView.ViewHolder>
    implements RecyclerView.RecyclerListener {

  /**
   * Holds the caller's list itself rather than a copy; a null list counts as zero items in
   * getItemCount.
   */
  private List<CallDetailEntry> items;
  /**
   * Used only to find the visible range through its layout manager.
   */
  private RecyclerView recyclerView;

  /**
   * Constructor
   *
   * @param recyclerView the recyclerview view parent of this adapter
   */
  public CallDetailsAdapter(RecyclerView recyclerView, List<CallDetailEntry> list) {
    this.recyclerView = recyclerView;
    // Registering here makes onViewRecycled run for holders recycled by this RecyclerView.
    recyclerView.setRecyclerListener(this);
    items = list;
  }

  /**
   * Set new items in this adapter
   *
   * @param newItems the new list of items
   */
  public void setItems(List<CallDetailEntry> newItems) {
    this.items = newItems;
    // Replaces the whole list and notifies a full data change; no diff is computed.
    safeNotifyDataSetChanged();
  }

  /**
   * Tells the visible entries that the activity is being paused
   */
  public void pauseVisibleItems() {
    UiLog.debug("CallDetailsAdapter", "onPause");
    // This cast requires the RecyclerView to use a LinearLayoutManager.
    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
    // Either bound is -1 (NO_POSITION) when nothing is visible, for example with an empty list,
    // and then no entry is touched.
    if (firstVisibleItem < 0 || lastVisibleItem < 0) {
      return;
    }
    CallDetailEntry entry;
    // Both bounds are inclusive, so first 2 and last 4 mark entries 2, 3 and 4, and null entries
    // are skipped.
    for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
      entry = items.get(i);
      if (entry != null) {
        entry.setHeaderVisible(true);
      }
    }
  }

  /**
   * Get an item from this adapter
   *
   * @param position the item index
   * @return the item in the list at the specified position
   */
  public CallDetailEntry getItem(int position) {
    return items.get(position);
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public int getItemViewType(int position) {
    CallDetailEntry item = items.get(position);
    // The entry's own type value becomes the view type and is compared elsewhere with
    // CallEntryType ordinals.
    return item.getType();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    CallDetailEntry item = items.get(position);
    final int type = item.getType();
    // The casts match onCreateViewHolder, which builds a ComposerViewHolder only for ENRICH_CALL;
    // entries of any other type are created but left unbound.
    if (type == CallDetailEntry.CallEntryType.CALL.ordinal()) {
      item.bindView((SimpleViewHolder) holder, position);
    } else if (type == CallDetailEntry.CallEntryType.ENRICH_CALL.ordinal()) {
      item.bindView((ComposerViewHolder) holder, position);
    }
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    if (holder == null) {
      return;
    }
    // The position can be -1 or out of range after data changes, so it is checked before the
    // header flag is cleared.
    int position = holder.getAdapterPosition();
    if (position < 0 || position >= items.size()) {
      return;
    }
    CallDetailEntry entry = items.get(position);
    if (entry != null) {
      entry.setHeaderVisible(false);
    }
  }

  @Override
  public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // ComposerViewHolder extends SimpleViewHolder, so both branches fit the declared return type.
    return viewType == CallDetailEntry.CallEntryType.ENRICH_CALL.ordinal() ?
        new ComposerViewHolder(LayoutInflater.from(parent.getContext()).inflate(
            R.layout.call_details_composer_item, parent, false))
        : new SimpleViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(R.layout.call_details_simple_item,
                parent, false));
  }

  /**
   * Simple view holder to manage a call detail item.
   */
  public static class SimpleViewHolder extends RecyclerView.ViewHolder {

    public ImageView simSlotIcon;
    public ImageView indicatorIcon;
    public FontTextView callStateText;
    public TextView timestampText;
    public TextView callDurationText;
    public final ImageView extensionIcon;

    /**
     * Each view is looked up once per holder, so binding does not search the hierarchy again.
     */
    public SimpleViewHolder(View itemView) {
      super(itemView);
      simSlotIcon = itemView.findViewById(R.id.iv_sim_slot);
      indicatorIcon = itemView.findViewById(R.id.iv_indicator);
      callStateText = itemView.findViewById(R.id.tv_call_state);
      timestampText = itemView.findViewById(R.id.tv_timestamp);
      callDurationText = itemView.findViewById(R.id.tv_call_duration);
      extensionIcon = itemView.findViewById(R.id.iv_extension_call);
    }
  }

  /**
   * View holder to manage a composer entry on the list
   */
  public static class ComposerViewHolder extends SimpleViewHolder {

    public TextView composerText;
    public ImageView urgentIcon;
    public ImageView photoView;
    public TextView locationInfo;
    public ImageView locationIcon;
    public RelativeLayout composerLayout;

    public ImageView fileTransferAcceptButton;
    public ImageView fileTransferCancelButton;
    public ProgressWheel fileTransferProgress;
    public LinearLayout sketchMapContainer;

    public FontTextView postCallMessage;
    public RelativeLayout audioControls;
    public RelativeLayout postCallLayout;
    public ImageView audioPlayPauseButton;
    public ProgressBar audioProgressBar;
    public FontTextView audioTimeText;

    public View composerDivider;

    public ComposerViewHolder(View itemView) {
      // super looks up the simple-row ids first, so the composer layout needs those ids too, or
      // those fields stay null.
      super(itemView);
      composerText = itemView.findViewById(R.id.tv_composer_text);
      urgentIcon = itemView.findViewById(R.id.iv_urgent);
      photoView = itemView.findViewById(R.id.iv_photo);
      composerDivider = itemView.findViewById(R.id.s_detail_composer_divider);
      locationIcon = itemView.findViewById(R.id.iv_location);
      locationInfo = itemView.findViewById(R.id.tv_location_info);
      composerLayout = itemView.findViewById(R.id.rl_call_composer);

      sketchMapContainer = itemView.findViewById(R.id.ll_shared_sketch_map_container);
      // Post call
      postCallMessage = itemView.findViewById(R.id.tv_post_call_message);
      audioPlayPauseButton = itemView.findViewById(R.id.iv_play_pause_audio);
      audioProgressBar = itemView.findViewById(R.id.pb_audio_player_progressbar);
      audioTimeText = itemView.findViewById(R.id.tv_audio_player_time);
      audioControls = itemView.findViewById(R.id.iv_post_call_audio_controls);
      postCallLayout = itemView.findViewById(R.id.rl_post_call);
      // File transfer
      fileTransferAcceptButton = itemView.findViewById(R.id.bt_file_transfer_accept);
      fileTransferCancelButton = itemView.findViewById(R.id.bt_file_transfer_cancel);
      fileTransferProgress = itemView.findViewById(R.id.pb_ft_progressbar);
    }
  }

}
