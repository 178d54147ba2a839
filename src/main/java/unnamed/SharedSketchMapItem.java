/*
 * Presents a chat history entry that carries shared sketch or map data as a left-side balloon with
 * a snapshot image, time text, SIM icon and selection marker. createViewHolder inflates the
 * layout, and ViewHolder looks up its views once. bindContent reads the entry's
 * EnrichedCallingSharedModuleData and fills the holder, loading the snapshot with Glide. The
 * status, time and avatar getters read the currently bound holder and return null when none is
 * bound.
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

public class SharedSketchMapItem extends MessageEntryPresenter<SharedSketchMapItem.ViewHolder> {

    public SharedSketchMapItem(ChatBaseFragment screen, HistoryEntry historyEntry) {
        super(screen, historyEntry);
        logTag = "MessageEntrySharedMapIncoming";
    }

    private View.OnClickListener createClickListener() {
        return new MediaPickClickListener(this);
    }

    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches the item view itself; passing the
        // parent still lets the layout params of the XML root apply.
        View view = layoutInflater.inflate(R.layout.chat_balloon_left_shared_sketch_and_map, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getViewType() {
        return 73;
    }

    @Override
    public void setShowStatus(boolean showStatus) {
        // When the status is hidden, any Glide load on the preview is cleared before the
        // superclass handles the flag; with no bound holder there is nothing to clear.
        if (!showStatus) {
            ViewHolder holder = getHolder();
            if (holder != null) {
                Glide.with(holder.filePreview).clear(holder.filePreview);
            }
        }
        super.setShowStatus(showStatus);
    }

    @Override
    public void bindContent(ViewHolder holder, int adapterPosition) {
        // The cast requires the history entry to be HistoryEntryData holding
        // EnrichedCallingSharedModuleData; any other type throws ClassCastException.
        EnrichedCallingSharedModuleData sharedSketchAndMap =
                (EnrichedCallingSharedModuleData) ((HistoryEntryData) historyEntry).getData();
        // Stops any animation still running on a recycled container before rebinding.
        holder.messageContainer.clearAnimation();
        // Selection is looked up by the holder's current adapter position, not by the
        // adapterPosition argument.
        setSelectedState(holder.messageInflate, holder.getAdapterPosition());
        setTextAndVisibility(holder.timeText, formatTimestamp(sharedSketchAndMap));
        updateSimIcon(holder.simCardIcon, sharedSketchAndMap.getPeer());
        loadSnapshot(holder.filePreview, sharedSketchAndMap);
        bindBalloonListeners((MessageEntryBalloonContainerView) holder.messageWrapper);
    }

    private void loadSnapshot(ImageView imageView, EnrichedCallingSharedModuleData sharedSketchAndMap) {
        // Nothing loads when the screen is missing or unusable, and in that case the click
        // listener is not set either.
        if (chatScreen == null || !chatScreen.isFragmentUsable()) {
            return;
        }

        FileStorePath path = sharedSketchAndMap.getFinalSnapshotPath();
        // The placeholder comes from the current theme's imageSample attribute and shows until the
        // snapshot file loads.
        int placeholderDrawable = ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample);
        // FileStore turns the stored snapshot path into a full file path before Glide loads it.
        RequestBuilder<Drawable> imageRequest = Glide.with(imageView.getContext()).load(FileStore.fullpath(path));

        imageRequest.placeholder(placeholderDrawable);
        imageRequest.centerCrop();
        imageRequest.into(imageView);
        imageView.setOnClickListener(createClickListener());
    }

    private String formatTimestamp(EnrichedCallingSharedModuleData sharedSketchAndMap) {
        String timestamp;
        // Incoming messages use the history timestamp when the account supports IMDN display and
        // the message timestamp otherwise; outgoing messages always use the history timestamp.
        if (sharedSketchAndMap.isIncoming()) {
            boolean supportsImdnDisplay = AccountManager.getInstance().getAccountConfig().supportsImdnDisplay();
            timestamp = AppUtils.formatTimestamp(supportsImdnDisplay
                            ? sharedSketchAndMap.getHistoryTimestamp()
                            : sharedSketchAndMap.getTimestamp()
                    , true);
        } else {
            timestamp = AppUtils.formatTimestamp(sharedSketchAndMap.getHistoryTimestamp(), true);
        }
        return timestamp;
    }

    @Override
    protected void setSelectedState(View view, int adapterPosition) {
        // Searches inside the given view for v_selected_message; if the marker is absent, nothing
        // changes.
        View messageSelected = view.findViewById(R.id.v_selected_message);
        if (messageSelected != null) {
            // Without a chat screen the marker is hidden.
            boolean chatHasItemsSelected = chatScreen != null && chatScreen.isItemSelected2(adapterPosition);
            messageSelected.setVisibility(chatHasItemsSelected ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public ImageView getStatusIcon() {
        ViewHolder holder = getHolder();
        // Null until a holder is bound.
        return holder == null ? null : holder.statusIcon;
    }

    @Override
    public Date getDate() {
        return getDisplayTimestamp();
    }

    @Override
    public TextView getTimeView() {
        ViewHolder holder = getHolder();
        return holder == null ? null : holder.timeText;
    }

    @Override
    public ImageView getAvatarView() {
        ViewHolder holder = getHolder();
        return holder == null ? null : holder.simCardIcon;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout messageContainer;
        public RelativeLayout messageInflate;
        public MaskRelativeLayout messageWrapper;
        public ImageView filePreview;
        public View selectedView;
        public LinearLayout infoContainer;
        public ImageView statusIcon;
        public ImageView simCardIcon;
        public FontTextView timeText;

        /**
         * Each view is looked up once per holder; an id missing from the inflated layout leaves
         * its field null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            messageContainer = itemView.findViewById(R.id.ll_message_container);
            messageInflate = itemView.findViewById(R.id.ll_message_inflate);
            messageWrapper = itemView.findViewById(R.id.ll_message_wrapper);
            filePreview = itemView.findViewById(R.id.iv_file_transfer_preview);
            selectedView = itemView.findViewById(R.id.v_selected_message);
            infoContainer = itemView.findViewById(R.id.ll_message_info_container);
            statusIcon = itemView.findViewById(R.id.tv_message_status);
            simCardIcon = itemView.findViewById(R.id.tv_message_sim_card_info);
            timeText = itemView.findViewById(R.id.tv_message_time);
        }
    }
}
