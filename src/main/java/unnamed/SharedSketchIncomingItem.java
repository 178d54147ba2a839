/*
 * Shows an incoming shared sketch as a left-side chat balloon whose content is a snapshot image, a
 * timestamp and a SIM icon. bindContent reads the EnrichedCallingSharedModuleData from the history
 * entry, sets the selection and timestamp, and loads the snapshot through Glide while the fragment
 * is usable. Tapping the preview goes to OpenMediaClickListener. When the item is hidden,
 * setShowStatus clears the Glide request on the preview before the base class handles the change.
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
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.MaskRelativeLayout;
import com.calmetra.wmc.components.MessageEntryBalloonContainerView;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AppUtils;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.Date;

public class SharedSketchIncomingItem
        extends MessageEntryPresenter<SharedSketchIncomingItem.SharedSketchHolder> {

    public SharedSketchIncomingItem(ChatBaseFragment chatFragment,
            HistoryEntry historyEntry) {
        super(chatFragment, historyEntry);
        this.logTag = "MessageEntrySharedSketchIncoming";
    }

    private View.OnClickListener createClickListener() {
        // A new listener is created for each load and built around this item.
        return new OpenMediaClickListener(this);
    }

    @Override public void setShowStatus(boolean showStatus) {
        // Only hiding clears the Glide request on the preview, and it does so before super runs;
        // showing leaves the image for bindContent to load again.
        if (!showStatus) {
            SharedSketchHolder holder = getHolder();
            if (holder != null) {
                // Release the preview image
                Glide.with(holder.previewImage).clear(holder.previewImage);
            }
        }
        super.setShowStatus(showStatus);
    }

    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Uses the layout shared by sketch and map balloons, inflated without attaching it, as
        // RecyclerView expects.
        return new SharedSketchHolder(
                layoutInflater.inflate(R.layout.chat_balloon_left_shared_sketch_and_map, viewGroup,
                        false));
    }

    @Override
    public ImageView getAvatarView() {
        SharedSketchHolder h = getHolder();
        // The SIM card icon is returned as the avatar view, and each getter returns null when no
        // holder is bound.
        return h == null ? null : h.simCardIcon;
    }

    @Override
    public ImageView getStatusIcon() {
        SharedSketchHolder h = getHolder();
        return h == null ? null : h.statusIcon;
    }

    @Override
    public Date getDate() {
        return getDisplayTimestamp();
    }

    @Override
    public TextView getTimeView() {
        SharedSketchHolder h = getHolder();
        return h == null ? null : h.timeText;
    }

    /**
     * Allows item selection to modify UI state
     */
    @Override
    protected void setSelectedState(View parent, int viewIndex) {
        // Looks the selection overlay up under the given parent and does nothing when it is
        // absent; when no fragment is attached the overlay is set to GONE.
        View selectedView = parent.findViewById(R.id.v_selected_message);
        if (selectedView != null) {
            ChatBaseFragment fragment = chatScreen;
            selectedView.setVisibility(
                    (fragment != null && fragment.isItemSelected2(viewIndex)
                            ? View.VISIBLE
                            : View.GONE));
        }
    }

    /**
     * Selection below is checked against the holder's adapter position, not the position argument,
     * on the inflate container.
     */
    @Override
    public void bindContent(SharedSketchHolder holder, int position) {
        // Init
        EnrichedCallingSharedModuleData sharedSketchData =
                (EnrichedCallingSharedModuleData) ((HistoryEntryData) historyEntry).getData();
        // Update views
        holder.contentContainer.clearAnimation();
        // Selected status
        setSelectedState(holder.inflateContainer, holder.getAdapterPosition());
        // Info (Timestamp + delivery)
        setTextAndVisibility(holder.timeText, formatTimestamp(sharedSketchData));

        updateSimIcon(holder.simCardIcon, sharedSketchData.getPeer());
        loadSnapshot(holder.previewImage, sharedSketchData);

        // The mask wrapper is cast to the balloon container type that bindBalloonListeners takes.
        bindBalloonListeners((MessageEntryBalloonContainerView) holder.maskWrapper);
    }

    private void loadSnapshot(ImageView preview, EnrichedCallingSharedModuleData sharedSketchData) {
        // When the fragment is missing or unusable, this returns before both the image load and
        // the click listener are set.
        if (chatScreen == null || !chatScreen.isFragmentUsable()) {
            return;
        }

        FileStorePath previewFilePath = sharedSketchData.getFinalSnapshotPath();

        // The themed sample image shows until the snapshot file loads, and fitCenter scales the
        // result to fit inside the preview without cropping.
        int resId = ThemeAttributes.INSTANCE.getResourceId(
                R.attr.imageSample);
        RequestBuilder<Drawable> request = Glide.with(preview.getContext())
                .load(FileStore.fullpath(previewFilePath));
        request.placeholder(resId);
        request.fitCenter();
        request.into(preview);

        preview.setOnClickListener(createClickListener());
    }

    /**
     * Format timestamp
     */
    private String formatTimestamp(EnrichedCallingSharedModuleData sharedData) {
        // Incoming entries use either the history timestamp or their own timestamp, depending on
        // the active account's setting, while outgoing entries always use the history timestamp.
        Date timestamp = sharedData.isIncoming()
                ? (AccountManager.getInstance().getActiveAccount().useHistoryTimestamp()
                ? sharedData.getHistoryTimestamp() : sharedData.getTimestamp())
                : sharedData.getHistoryTimestamp();
        return AppUtils.formatTimestamp(timestamp, true);
    }

    @Override
    public int getViewType() {
        return 71;
    }

    /**
     * Resolves the balloon's views by id once per inflated view.
     */
    public static class SharedSketchHolder extends RecyclerView.ViewHolder {
        public RelativeLayout contentContainer;
        public RelativeLayout inflateContainer;
        public MaskRelativeLayout maskWrapper;
        public ImageView previewImage;
        public View selectedView;
        public LinearLayout infoContainer;
        public ImageView statusIcon;
        public ImageView simCardIcon;
        public FontTextView timeText;

        public SharedSketchHolder(View v) {
            super(v);
            contentContainer = v.findViewById(R.id.ll_message_container);
            inflateContainer = v.findViewById(R.id.ll_message_inflate);
            maskWrapper = v.findViewById(R.id.ll_message_wrapper);
            previewImage = v.findViewById(R.id.iv_file_transfer_preview);
            selectedView = v.findViewById(R.id.v_selected_message);
            infoContainer = v.findViewById(R.id.ll_message_info_container);
            statusIcon = v.findViewById(R.id.tv_message_status);
            simCardIcon = v.findViewById(R.id.tv_message_sim_card_info);
            timeText = v.findViewById(R.id.tv_message_time);
        }
    }
}
