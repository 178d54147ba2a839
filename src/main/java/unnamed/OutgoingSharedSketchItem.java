/*
 * Shows an outgoing shared-sketch chat entry in a chat list. A static factory inflates the balloon
 * layout into a view holder, and bindContent fills it from the entry's shared-module data. Binding
 * clears the container's animation, applies the selection overlay, sets the time text and SIM
 * icon, loads the final snapshot with Glide and wires the balloon listeners. The accessors for the
 * avatar, status and time views read the current holder and return null when none is attached.
 * Hiding the status also clears the Glide request on the preview.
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

public class OutgoingSharedSketchItem extends MessageEntryPresenter<OutgoingSharedSketchItem.SketchViewHolder> {
    public OutgoingSharedSketchItem(ChatBaseFragment chatScreen2, HistoryEntry historyEntry) {
        super(chatScreen2, historyEntry);
        this.logTag = "MessageEntrySharedSketchOutgoing";
    }

    /**
     * Each call builds a new listener bound to this presenter, so every snapshot load replaces the
     * preview's click handler.
     */
    private View.OnClickListener createClickListener() {
        return new MediaPickerClickListener(this);
    }

    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new SketchViewHolder(layoutInflater.inflate(R.layout.chat_balloon_right_shared_sketch_and_map, viewGroup, false));
    }

    @Override
    public void setShowStatus(boolean showStatus) {
        // When status is hidden, the Glide request on the preview is cleared before the superclass
        // updates status, which releases the loaded image.
        if (!showStatus) {
            SketchViewHolder holder = getHolder();
            if (holder != null) {
                Glide.with(holder.previewImage).clear(holder.previewImage);
            }
        }
        super.setShowStatus(showStatus);
    }

    @Override
    public ImageView getAvatarView() {
        SketchViewHolder sketchViewHolderHolder = getHolder();
        if (sketchViewHolderHolder == null) {
            return null;
        }
        // The SIM-card icon view serves as the avatar view for this entry type.
        return sketchViewHolderHolder.simCardIcon;
    }

    @Override
    public ImageView getStatusIcon() {
        SketchViewHolder sketchViewHolderHolder = getHolder();
        if (sketchViewHolderHolder == null) {
            return null;
        }
        return sketchViewHolderHolder.statusIcon;
    }

    @Override
    public Date getDate() {
        return getDisplayTimestamp();
    }

    @Override
    public TextView getTimeView() {
        SketchViewHolder sketchViewHolderHolder = getHolder();
        if (sketchViewHolderHolder == null) {
            return null;
        }
        return sketchViewHolderHolder.timeText;
    }

    @Override
    protected void setSelectedState(View itemView, int position) {
        View vSelectedMessage = itemView.findViewById(R.id.v_selected_message);
        if (vSelectedMessage != null) {
            // Without a chat screen the selection overlay
            // stays hidden.
            vSelectedMessage.setVisibility((this.chatScreen == null || !this.chatScreen.isItemSelected2(position)) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void bindContent(SketchViewHolder sketchViewHolder, int position) {
        // The entry must be HistoryEntryData whose payload is shared-module data, or these casts
        // throw ClassCastException.
        EnrichedCallingSharedModuleData enrichedCallingSharedModuleData = (EnrichedCallingSharedModuleData) ((HistoryEntryData) this.historyEntry).getData();
        sketchViewHolder.container.clearAnimation();
        // Selection uses the holder's current adapter position, not the position argument.
        setSelectedState(sketchViewHolder.inflateContainer, sketchViewHolder.getAdapterPosition());
        setTextAndVisibility(sketchViewHolder.timeText, getTimestampText(enrichedCallingSharedModuleData));
        updateSimIcon(sketchViewHolder.simCardIcon, enrichedCallingSharedModuleData.getPeer());
        loadSnapshot(sketchViewHolder.previewImage, enrichedCallingSharedModuleData);
        bindBalloonListeners((MessageEntryBalloonContainerView) sketchViewHolder.messageWrapper);
    }

    private void loadSnapshot(ImageView snapshotImage, EnrichedCallingSharedModuleData enrichedCallingSharedModuleData) {
        // With no chat screen, or a fragment that is not usable, neither a new image nor a click
        // listener is set on the preview.
        if (this.chatScreen == null || !this.chatScreen.isFragmentUsable()) {
            return;
        }
        FileStorePath finalSnapshotPath = enrichedCallingSharedModuleData.getFinalSnapshotPath();
        int imageSampleResId = ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample);
        // The themed sample image shows as a placeholder while the file at the snapshot's full
        // file-store path loads, center-cropped to fill the view.
        RequestBuilder<Drawable> request = Glide.with(snapshotImage.getContext()).load(FileStore.fullpath(finalSnapshotPath));
        request.placeholder(imageSampleResId);
        request.centerCrop();
        request.into(snapshotImage);
        snapshotImage.setOnClickListener(createClickListener());
    }

    private String getTimestampText(EnrichedCallingSharedModuleData enrichedCallingSharedModuleData) {
        // For incoming entries, the account's history-timestamp setting picks the source: off
        // formats getTimestamp() and on formats getHistoryTimestamp(). Every other entry formats
        // the history timestamp.
        return enrichedCallingSharedModuleData.isIncoming() ? AppUtils.formatTimestamp(AccountManager.getInstance().getDefaultAccount().isHistoryTimestampEnabled() ? enrichedCallingSharedModuleData.getHistoryTimestamp() : enrichedCallingSharedModuleData.getTimestamp(), true) : AppUtils.formatTimestamp(enrichedCallingSharedModuleData.getHistoryTimestamp(), true);
    }

    @Override
    public int getViewType() {
        return 72;
    }

    /**
     * Holds the child views of the sketch balloon layout, each looked up once when the holder is
     * created.
     */
    public static class SketchViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public RelativeLayout inflateContainer;
        public LinearLayout infoContainer;
        public MaskRelativeLayout messageWrapper;
        public ImageView previewImage;
        public View selectedOverlay;
        public ImageView simCardIcon;
        public ImageView statusIcon;
        public FontTextView timeText;

        public SketchViewHolder(View itemView) {
            super(itemView);
            this.container = (LinearLayout) itemView.findViewById(R.id.ll_message_container);
            this.inflateContainer = (RelativeLayout) itemView.findViewById(R.id.ll_message_inflate);
            this.messageWrapper = (MaskRelativeLayout) itemView.findViewById(R.id.ll_message_wrapper);
            this.previewImage = (ImageView) itemView.findViewById(R.id.iv_file_transfer_preview);
            this.selectedOverlay = itemView.findViewById(R.id.v_selected_message);
            this.infoContainer = (LinearLayout) itemView.findViewById(R.id.ll_message_info_container);
            this.statusIcon = (ImageView) itemView.findViewById(R.id.tv_message_status);
            this.simCardIcon = (ImageView) itemView.findViewById(R.id.tv_message_sim_card_info);
            this.timeText = (FontTextView) itemView.findViewById(R.id.tv_message_time);
        }
    }
}
