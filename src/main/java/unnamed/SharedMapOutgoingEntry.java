/*
 * Presents an outgoing shared map snapshot as a chat balloon in a RecyclerView, binding a
 * SharedMapViewHolder from the EnrichedCallingSharedModuleData held by the history entry.
 * bindContent sets the selection overlay, the time text and the SIM icon. It then loads the final
 * snapshot image with Glide and makes it clickable through SharedMapMediaClickListener. The
 * accessor overrides hand back holder views, or null when no holder is bound, and hiding the
 * status clears the Glide request on the preview.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.Glide;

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
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.MaskRelativeLayout;
import com.calmetra.wmc.components.MessageEntryBalloonContainerView;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AppUtils;

import java.util.Date;

public class SharedMapOutgoingEntry extends MessageEntryPresenter<SharedMapOutgoingEntry.SharedMapViewHolder> {

  public SharedMapOutgoingEntry(ChatBaseFragment chatFragment, HistoryEntry historyEntry) {
    super(chatFragment, historyEntry);
    logTag = "MessageEntrySharedMapOutgoing";
  }

  /**
   * Creates a new listener on every call; loadSnapshot calls it once per load.
   */
  private View.OnClickListener getClickListener() {
    return new SharedMapMediaClickListener(this);
  }

  @Override
  public void bindContent(@NonNull final SharedMapViewHolder holder, int position) {
    // Assumes the entry is a HistoryEntryData with a shared-module payload; any other type throws
    // ClassCastException.
    final EnrichedCallingSharedModuleData module = (EnrichedCallingSharedModuleData) ((HistoryEntryData) historyEntry).getData();

    holder.messageContainer.clearAnimation();
    // Selection uses the holder's adapter position, not the position argument.
    setSelectedState(holder.inflateContainer, holder.getAdapterPosition());
    setTextAndVisibility(holder.timeText, formatTimestamp(module));
    updateSimIcon(holder.simCardIcon, module.getPeer());
    // Inside loadSnapshot the load is skipped when the fragment is unusable, leaving the previous
    // image and click listener in place.
    loadSnapshot(holder.previewImage, module);
    bindBalloonListeners((MessageEntryBalloonContainerView) holder.messageWrapper);
  }

  @Override
  public int getViewType() {
    return 74;
  }

  @Override
  public ImageView getAvatarView() {
    SharedMapViewHolder holder = getHolder();
    if (null == holder) {
      return null;
    }
    return holder.simCardIcon;
  }

  @Override
  public TextView getTimeView() {
    SharedMapViewHolder holder = getHolder();
    if (null == holder) {
      return null;
    }
    return holder.timeText;
  }

  @Override
  public Date getDate() {
    return getDisplayTimestamp();
  }

  @Override
  public ImageView getStatusIcon() {
    SharedMapViewHolder holder = getHolder();
    if (null == holder) {
      return null;
    }
    return holder.statusIcon;
  }

  @Override
  public void setShowStatus(boolean showStatus) {
    // Only hiding the status cancels the preview's Glide request; showing it leaves the image as
    // it is.
    if (!showStatus) {
      SharedMapViewHolder holder = getHolder();
      if (holder != null) {
        Glide.with(holder.previewImage).clear(holder.previewImage);
      }
    }
    super.setShowStatus(showStatus);
  }


  /**
   * Create a new instance of the ViewHolder associated with this factory.
   *
   * @param inflater Layout inflater.
   * @param parent Parent view which will be used during the inflate process.
   * @return New instance of RecyclerView.ViewHolder.
   */
  public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
    // attachToRoot is false because the RecyclerView adds the item view itself.
    View view = inflater.inflate(R.layout.chat_balloon_right_shared_sketch_and_map, parent, false);
    return new SharedMapViewHolder(view);
  }

  @Override
  protected void setSelectedState(View view, int adapterPosition) {
    // A layout without the overlay view is left alone; without chatScreen the overlay is hidden,
    // and no background is applied in either case.
    final View viewSelected = view.findViewById(R.id.v_selected_message);
    if (viewSelected != null) {
      viewSelected.setVisibility(chatScreen != null && chatScreen.isItemSelected2(adapterPosition)
          ? View.VISIBLE : View.GONE);
    }
  }

  private void loadSnapshot(@NonNull ImageView view, EnrichedCallingSharedModuleData module) {
    if (chatScreen == null || !chatScreen.isFragmentUsable()) {
      return;
    }

    // The image comes from the module's final snapshot path, and the themed sample image shows
    // until it loads.
    FileStorePath fsp = module.getFinalSnapshotPath();
    int placeholder = ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample);

    RequestBuilder<Drawable> request = Glide.with(view.getContext()).load(FileStore.fullpath(fsp));
    request.placeholder(placeholder);
    request.centerCrop();
    request.into(view);
    // The click listener is set only when the load runs, which means only while the fragment is
    // usable.
    view.setOnClickListener(getClickListener());
  }

  private String formatTimestamp(@NonNull EnrichedCallingSharedModuleData module) {
    // Incoming modules use the history timestamp only if the account config asks for it, and
    // otherwise use the module timestamp; outgoing modules always use the history timestamp. Both
    // are formatted with the flag set to true.
    return module.isIncoming()
        ? AppUtils.formatTimestamp(AccountManager.getInstance().getAccountConfig().useHistoryTimestamp()
            ? module.getHistoryTimestamp()
            : module.getTimestamp(), true)
        : AppUtils.formatTimestamp(module.getHistoryTimestamp(), true);
  }


  //
  // Inner Classes
  //

  /**
   * View holder which is associated with the presenter.
   */
  public static class SharedMapViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout messageContainer;
    public RelativeLayout inflateContainer;
    public MaskRelativeLayout messageWrapper;
    public ImageView previewImage;
    public View selectedView;
    public LinearLayout infoContainer;
    public ImageView statusIcon;
    public ImageView simCardIcon;
    public FontTextView timeText;

    public SharedMapViewHolder(View view) {
      // Each child is looked up once; a missing view leaves its field null, and a view of another
      // class throws ClassCastException.
      super(view);
      messageContainer = (LinearLayout) view.findViewById(R.id.ll_message_container);
      inflateContainer = (RelativeLayout) view.findViewById(R.id.ll_message_inflate);
      messageWrapper = (MaskRelativeLayout) view.findViewById(R.id.ll_message_wrapper);
      previewImage = (ImageView) view.findViewById(R.id.iv_file_transfer_preview);
      selectedView = view.findViewById(R.id.v_selected_message);
      infoContainer = (LinearLayout) view.findViewById(R.id.ll_message_info_container);
      statusIcon = (ImageView) view.findViewById(R.id.tv_message_status);
      simCardIcon = (ImageView) view.findViewById(R.id.tv_message_sim_card_info);
      timeText = (FontTextView) view.findViewById(R.id.tv_message_time);
    }
  }
}
