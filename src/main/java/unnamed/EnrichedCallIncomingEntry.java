package unnamed;

import com.bumptech.glide.Glide;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.calls.enriched.EnrichedCallUtils;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.MaskRelativeLayout;
import com.calmetra.wmc.components.MessageEntryBalloonContainerView;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.location.LocationManager;
import com.calmetra.wmc.location.LocationUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AppUtils;

import java.util.Date;

/**
 * Presents an incoming call-composer entry in one balloon: optional subject, urgent marker,
 * pre-call image and location.
 */
public class EnrichedCallIncomingEntry extends MessageEntryPresenter<EnrichedCallIncomingEntry.EnrichedCallViewHolder> {

    /**
     * Constructor.
     *
     * @param chatFragment The chat fragment
     * @param historyEntry Enriched call history entry
     */
    public EnrichedCallIncomingEntry(ChatBaseFragment chatFragment, HistoryEntry historyEntry) {
        super(chatFragment, historyEntry);
        logTag = "MessageEntryEnrichedCallIncoming";
    }

    @Override
    public void setShowStatus(boolean show) {
        // Stops the image loading if the view is not visible
        if (!show) {
            // Clearing both targets stops image and map loads for a hidden row. The holder may
            // already be gone, hence the null check.
            EnrichedCallViewHolder holder = getHolder();
            if (holder != null) {
                Glide.with(holder.mapImage).clear(holder.mapImage);
                Glide.with(holder.image).clear(holder.image);
            }
        }
        super.setShowStatus(show);
    }

    @Override
    public ImageView getAvatarView() {
        // The avatar slot is the SIM icon view. Null when no holder is bound.
        EnrichedCallViewHolder holder = getHolder();
        if (holder == null) {
            return null;
        }
        return holder.simCardIcon;
    }

    @Override
    public ImageView getStatusIcon() {
        EnrichedCallViewHolder holder = getHolder();
        if (holder == null) {
            return null;
        }
        return holder.statusIcon;
    }

    @Override
    public Date getDate() {
        return getDisplayTimestamp();
    }

    @Override
    public TextView getTimeView() {
        EnrichedCallViewHolder holder = getHolder();
        if (holder == null) {
            return null;
        }
        return holder.timeText;
    }

    @Override
    public int getViewType() {
        return 8;
    }

    /**
     * Creates an EnrichedCallViewHolder instance.
     *
     * @param inflater layout inflater
     * @param parent   parent of the item
     * @return a EnrichedCallViewHolder instance
     */
    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the view itself. The parent only
        // supplies layout params.
        View v = inflater.inflate(R.layout.chat_balloon_left_enriched_call, parent, false);
        return new EnrichedCallViewHolder(v);
    }

    private void setUrgentVisibility(TextView urgentTextView, EnrichedCallingCallComposerFT historyEntry) {
        if (historyEntry.isImportant()) {
            urgentTextView.setVisibility(View.VISIBLE);
        } else {
            urgentTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Create the click action listener.
     *
     * @param ft The file transfer
     * @return the click action for the file transfer
     */
    private View.OnClickListener createFileClickListener(FileTransferInfo ft) {
        return new EnrichedCallFileClickListener(this, ft);
    }

    @Override
    public void bindContent(EnrichedCallViewHolder viewHolder, int position) {
        // Assumes this entry's data is always an EnrichedCallingCallComposerFT; any other type
        // throws ClassCastException.
        EnrichedCallingCallComposerFT historyEntry = (EnrichedCallingCallComposerFT) ((HistoryEntryData) this.historyEntry).getData();

        // Disable sound when click
        viewHolder.container.setSoundEffectsEnabled(false);
        // Holders are recycled, so the animation and both selection overlays are reset before the
        // selection state is reapplied.
        viewHolder.container.clearAnimation();
        viewHolder.selectedMessageBehind.setVisibility(View.GONE);
        viewHolder.selectedMessage.setVisibility(View.GONE);
        // Selection is looked up by the holder's current adapter position, not the position
        // argument.
        setSelectedState(viewHolder.inflateContainer, viewHolder.getAdapterPosition());

        setTextAndVisibility(viewHolder.timeText, formatTimestamp(historyEntry));
        updateSimIcon(viewHolder.simCardIcon, historyEntry.getPeer());
        setUrgentVisibility(viewHolder.urgentText, historyEntry);
        bindSubject(viewHolder.text, historyEntry);

        int imageHeight = (int) chatScreen.getResources().getDimension(R.dimen.chat_ft_height);
        boolean shouldSplitHeight = bindFileImage(viewHolder.image, historyEntry);
        // &= does not short-circuit, so bindLocation always runs. Split height applies only when
        // both the image and the location are bound.
        shouldSplitHeight &= bindLocation(viewHolder.locationContainer, viewHolder.mapImage, viewHolder.mapName, historyEntry);
        if (shouldSplitHeight) {
            imageHeight = (int) chatScreen.getResources().getDimension(R.dimen.chat_ft_enriched_split_height);
        }
        // Both views get the same height whether or not each is visible.
        viewHolder.image.getLayoutParams().height = imageHeight;
        viewHolder.locationContainer.getLayoutParams().height = imageHeight;

        // Must follow setUrgentVisibility and bindSubject, because it reads the visibility they
        // set.
        updateTextContainerVisibility(viewHolder.textContainer, viewHolder.urgentText, viewHolder.text);
        // Must follow bindFileImage and bindLocation for the same reason.
        updateMultimediaVisibility(viewHolder.multimediaContainer, viewHolder.locationContainer, viewHolder.image);
        bindBalloonListeners((MessageEntryBalloonContainerView) viewHolder.wrapper);
    }

    @Override
    protected void setSelectedState(View container, int position) {
        EnrichedCallingCallComposerFT historyEntry = (EnrichedCallingCallComposerFT) ((HistoryEntryData) this.historyEntry).getData();
        boolean isSelected = chatScreen.isItemSelected2(position);
        View selectedMessage;
        // With an image or a valid location the front overlay is toggled, otherwise the one
        // behind. The other overlay keeps the GONE set in bindContent.
        if (EnrichedCallUtils.hasPreCallFileTransfer(historyEntry) || EnrichedCallUtils.hasValidLocationFt(historyEntry)) {
            selectedMessage = container.findViewById(R.id.v_selected_message);
        } else {
            selectedMessage = container.findViewById(R.id.v_selected_message_behind);
        }
        // Null when the layout lacks that view; then nothing changes.
        if (selectedMessage != null) {
            selectedMessage.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Binds the subject text, or hides the view if it's empty
     *
     * @param view The subject text view
     * @param historyEntry The history entry
     */
    private void bindSubject(TextView view, EnrichedCallingCallComposerFT historyEntry) {
        String subject = historyEntry.getSubject();

        // TextUtils.isEmpty treats null and "" alike, so both hide the view.
        if (!TextUtils.isEmpty(subject)) {
            view.setText(highlightText(subject));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the file transfer image, or hides the view if history entry does not include one
     *
     * @param imageView The file image view
     * @param historyEntry The history entry
     * @return Whether the image can be displayed for the history entry
     */
    private boolean bindFileImage(ImageView imageView, EnrichedCallingCallComposerFT historyEntry) {
        if (!EnrichedCallUtils.hasPreCallFileTransfer(historyEntry)) {
            imageView.setVisibility(View.GONE);
            return false;
        }

        imageView.setVisibility(View.VISIBLE);

        // Cleared first so a recycled view does not show the previous entry's image while the new
        // one loads.
        imageView.setImageDrawable(null);

        FileTransferInfo ft = historyEntry.getFileTransfer();
        FileStorePath filePath = ft.getFilePath();
        int placeholder = ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample);

        Glide.with(imageView.getContext())
                .load(FileStore.fullpath(filePath))
                .placeholder(placeholder)
                .centerCrop()
                .into(imageView);

        // A click listener is attached only while the transfer is in progress.
        if (FileTransferUtils.isTransferring(ft)) {
            // Handle the click on the ft
            imageView.setOnClickListener(createFileClickListener(ft));
        } else {
            imageView.setOnClickListener(null);
        }
        return true;
    }

    /**
     * Binds the location view or hides it if history entry does not include valid location data
     *
     * @param locationContainer The location container
     * @param mapImageView The location view
     * @param historyEntry The history entry
     */
    private boolean bindLocation(RelativeLayout locationContainer,
                                 ImageView mapImageView,
                                 TextView mapNameTextView,
                                 EnrichedCallingCallComposerFT historyEntry) {

        GeoURI locationUri = historyEntry.getLocation();

        // A null URI and an invalid one both hide the container and return false.
        if (locationUri != null) {
            if (!locationUri.isValid()) {
                locationContainer.setVisibility(View.GONE);
                return false;
            }

            locationContainer.setVisibility(View.VISIBLE);
            loadMapImage(mapImageView, locationUri);
            loadLocationDetails(mapImageView, mapNameTextView, locationUri);
            return true;
        } else {
            locationContainer.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Updates text container visibility
     */
    private void updateTextContainerVisibility(LinearLayout textContainer, TextView urgentTextView, TextView textView) {
        // The container is hidden only when both children are GONE. INVISIBLE counts as shown.
        if (urgentTextView.getVisibility() == View.GONE && textView.getVisibility() == View.GONE) {
            textContainer.setVisibility(View.GONE);
        } else {
            textContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates multimedia container visibility
     */
    private void updateMultimediaVisibility(LinearLayout multimediaContainer, RelativeLayout locationContainer, ImageView imageView) {
        // Same rule as the text container: hidden only when both children are GONE.
        if (locationContainer.getVisibility() == View.GONE && imageView.getVisibility() == View.GONE) {
            multimediaContainer.setVisibility(View.GONE);
        } else {
            multimediaContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Update the map image in the location view
     */
    private void loadMapImage(ImageView mapImageView, GeoURI locationUri) {
        // Integer halves of the screen's width and height, e.g. 1080 x 1921 gives 540 x 960.
        int imageWidth = mapImageView.getResources().getDisplayMetrics().widthPixels / 2;
        int imageHeight = mapImageView.getResources().getDisplayMetrics().heightPixels / 2;

        String mapUrl = LocationUtils.getStaticMapUrl(locationUri.getLatitude(),
                locationUri.getLongitude(), imageWidth, imageHeight);
        Glide.with(mapImageView.getContext())
                .load(mapUrl)
                .placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageLocationSample))
                .centerCrop()
                .into(mapImageView);
    }

    /**
     * Update the location name in the location view and resolve the address of the location
     */
    private void loadLocationDetails(ImageView mapImageView, TextView mapNameTextView, GeoURI locationUri) {
        // Check if there is already a valid translated address
        if (TextUtils.isEmpty(mapNameTextView.getText())) {
            // An empty name is hidden. Text already present stays visible while the address
            // resolves.
            mapNameTextView.setVisibility(View.GONE);
        }

        // Clean previous click action, if any
        mapImageView.setOnClickListener(null);
        // Clickability is removed until a new listener is set for this location.
        mapImageView.setClickable(false);

        // Resolve the location to get the address, if available
        LocationManager.getInstance().resolveAddress(locationUri.getLatitude(), locationUri.getLongitude(), new GeocodeCallback(this, mapNameTextView, mapImageView, locationUri));
    }

    /**
     * Create the click action for the map
     *
     * @return the click action
     */
    View.OnClickListener createLocationClickListener(String label, double latitude, double longitude) {
        return new EnrichedCallIncomingLocationClickListener(this, label, latitude, longitude);
    }

    /**
     * Format the timestamp according to the direction
     *
     * @param historyEntry The history entry
     * @return the formatted timestamp
     */
    private String formatTimestamp(EnrichedCallingCallComposerFT historyEntry) {
        // Incoming entries use the history timestamp or the original one, depending on the account
        // setting. Outgoing ones always use the history timestamp.
        if (historyEntry.isIncoming()) {
            return AppUtils.formatTimestamp(AccountManager.getInstance().getSettings().shouldUseHistoryTimestamp()
                    ? historyEntry.getHistoryTimestamp() : historyEntry.getTimestamp(), true);
        } else {
            return AppUtils.formatTimestamp(historyEntry.getHistoryTimestamp(), true);
        }
    }

    /*
     * Class that represents the list item view
     */
    public static class EnrichedCallViewHolder extends RecyclerView.ViewHolder {

        /*
         * Represents the message container
         */
        public RelativeLayout container;

        /*
         * Represents the message inflate
         */
        public RelativeLayout inflateContainer;

        /*
         * Represents the message wrapper
         */
        public MaskRelativeLayout wrapper;

        /*
         * Represents the text container
         */
        public LinearLayout textContainer;

        /*
         * Represents the urgent text view
         */
        public FontTextView urgentText;

        /*
         * Represents the text view
         */
        public FontTextView text;

        /*
         * Represents the multimedia container
         */
        public LinearLayout multimediaContainer;

        /*
         * Represents the image view
         */
        public ImageView image;

        /*
         * Represents the location container
         */
        public RelativeLayout locationContainer;

        /*
         * Represents the location map image
         */
        public ImageView mapImage;

        /*
         * Represents the location map name
         */
        public FontTextView mapName;

        /*
         * Represents the selected status of the message
         */
        public View selectedMessage;

        /*
         * Represents the selected status of the message behind
         */
        public View selectedMessageBehind;

        /*
         * Represents the container of the SIM info
         */
        public LinearLayout messageInfoContainer;

        /*
         * Represents the message status
         */
        public ImageView statusIcon;

        /*
         * Represents the icon with the SIM identification
         */
        public ImageView simCardIcon;

        /*
         * Represents the message time text
         */
        public FontTextView timeText;

        /**
         * Create an EnrichedCallViewHolder from given view.
         *
         * @param view view of the item
         */
        public EnrichedCallViewHolder(View view) {
            // Each cast assumes the layout's view type; a mismatch throws when the holder is
            // created. IDs absent from the layout leave the field null.
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.ll_message_container);
            inflateContainer = (RelativeLayout) view.findViewById(R.id.ll_message_inflate);
            wrapper = (MaskRelativeLayout) view.findViewById(R.id.ll_message_wrapper);
            textContainer = (LinearLayout) view.findViewById(R.id.ll_text_container);
            urgentText = (FontTextView) view.findViewById(R.id.tv_urgent);
            text = (FontTextView) view.findViewById(R.id.tv_text);
            multimediaContainer = (LinearLayout) view.findViewById(R.id.ll_multimedia_container);
            image = (ImageView) view.findViewById(R.id.iv_image);
            locationContainer = (RelativeLayout) view.findViewById(R.id.rl_location_container);
            mapImage = (ImageView) view.findViewById(R.id.iv_map);
            mapName = (FontTextView) view.findViewById(R.id.tv_map_name);
            selectedMessage = view.findViewById(R.id.v_selected_message);
            selectedMessageBehind = view.findViewById(R.id.v_selected_message_behind);
            messageInfoContainer = (LinearLayout) view.findViewById(R.id.ll_message_info_container);
            statusIcon = (ImageView) view.findViewById(R.id.tv_message_status);
            simCardIcon = (ImageView) view.findViewById(R.id.tv_message_sim_card_info);
            timeText = (FontTextView) view.findViewById(R.id.tv_message_time);
        }
    }
}
