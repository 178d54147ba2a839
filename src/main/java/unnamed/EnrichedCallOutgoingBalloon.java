package unnamed;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;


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
 * Entry that represent an outgoing enriched call composer message.
 *
 * @see MessageEntryPresenter
 */
public class EnrichedCallOutgoingBalloon extends
    MessageEntryPresenter<EnrichedCallOutgoingBalloon.EnrichedCallViewHolder> {

  /**
   * Default constructor of {@link EnrichedCallOutgoingBalloon}.
   *
   * @param chatFragment view responsible of handling events
   * @param historyEntry data of the entry
   */
  public EnrichedCallOutgoingBalloon(final ChatBaseFragment chatFragment,
      final HistoryEntry historyEntry) {
    super(chatFragment, historyEntry);
    logTag = "MessageEntryEnrichedCallOutgoing";
  }

  @Override
  public void setShowStatus(final boolean showStatus) {
    // If the entry was marked as not shown
    if (!showStatus) {
      // When the entry is hidden, pending image and map loads are cleared before the base class
      // records the new status.
      final EnrichedCallViewHolder holder = getHolder();
      if (holder != null) {
        // Clean up media loads
        Glide.with(holder.mapImage).clear(holder.mapImage);
        Glide.with(holder.image).clear(holder.image);
      }
    }
    // Update value
    super.setShowStatus(showStatus);
  }

  @Override
  public ImageView getAvatarView() {
    final EnrichedCallViewHolder holder = getHolder();
    if (holder == null) {
      return null;
    }
    // The SIM card icon serves as the avatar view for this outgoing balloon.
    return holder.simCardIcon;
  }

  @Override
  public ImageView getStatusIcon() {
    final EnrichedCallViewHolder holder = getHolder();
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
    final EnrichedCallViewHolder holder = getHolder();
    if (holder == null) {
      return null;
    }
    return holder.timeText;
  }

  /**
   * Creates a {@link EnrichedCallViewHolder} instance.
   *
   * @param inflater to inflate the associated layout
   * @param parent the parent view group to which this layout should be attached
   * @return a {@link EnrichedCallViewHolder} instance
   */
  public static RecyclerView.ViewHolder createViewHolder(final LayoutInflater inflater,
      final ViewGroup parent) {
    final View view = inflater
        .inflate(R.layout.chat_balloon_right_enriched_call, parent, false);
    return new EnrichedCallViewHolder(view);
  }

  /**
   * Shows the {@link TextView} if the call composer is marked as important, hides it otherwise.
   *
   * @param view view to use
   * @param ft call composer to check
   */
  private void setUrgentVisibility(final TextView view, final EnrichedCallingCallComposerFT ft) {
    if (ft.isImportant()) {
      view.setVisibility(View.VISIBLE);
    } else {
      view.setVisibility(View.GONE);
    }
  }

  /**
   * Return a Click listener to open a {@link FileTransferInfo}
   *
   * @param transfer the {@link FileTransferInfo} to open
   * @return a Click listener to open the file specified
   */
  private View.OnClickListener createFileClickListener(final FileTransferInfo transfer) {
    return new OpenFileClickListener(this, transfer);
  }

  @Override
  public void bindContent(final EnrichedCallViewHolder holder, final int position) {
    // Unlike the chatbot balloons, historyEntry itself carries the call composer data.
    final EnrichedCallingCallComposerFT enrichedCallComposerFT = ((HistoryEntryData<EnrichedCallingCallComposerFT>) (Object) historyEntry)
        .getData();

    // Disable click sounds
    holder.balloonWrapper.setSoundEffectsEnabled(false);

    // Clear animation and selection overlays
    holder.balloonWrapper.clearAnimation();
    // Both overlays are reset here, and setSelectedState then shows at most one of them.
    holder.selectedOverlayBehind.setVisibility(View.GONE);
    holder.selectedOverlay.setVisibility(View.GONE);

    // Set visibility and state of overlay in case of editing mode is enabled
    setSelectedState(holder.messageInflate, holder.getAdapterPosition());

    // Set timestamp and hide the field if empty
    setTextAndVisibility(holder.timeText, formatTimestamp(enrichedCallComposerFT));

    // Set SIM icon
    updateSimIcon(holder.simCardIcon, enrichedCallComposerFT.getPeer());

    setUrgentVisibility(holder.urgentText, enrichedCallComposerFT);

    setSubject(holder.text, enrichedCallComposerFT);

    // Default height for a balloon that has only a photo or only a location.
    int imageHeight = (int) chatScreen.getResources()
        .getDimension(R.dimen.chat_ft_height);

    boolean hasPhoto = loadComposerPhoto(holder.image, enrichedCallComposerFT);
    boolean hasLocation = loadLocation(holder.locationContainer, holder.mapImage, holder.mapName,
        enrichedCallComposerFT);

    // Both loads have already run, so the two flags are final here. With a photo and a location
    // together, each view gets the split height.
    if (hasPhoto & hasLocation) {
      imageHeight = (int) chatScreen.getResources()
          .getDimension(R.dimen.chat_ft_enriched_split_height);
    }
    // Heights are set on every bind because recycled holders keep whatever was set last time.
    holder.image.getLayoutParams().height = imageHeight;
    holder.locationContainer.getLayoutParams().height = imageHeight;

    // Must run after setUrgentVisibility and setSubject, because it reads the visibility they set.
    updateInfoVisibility(holder.textContainer, holder.urgentText, holder.text);
    // Must run after loadComposerPhoto and loadLocation for the same reason.
    updateMultimediaVisibility(holder.multimediaContainer, holder.locationContainer, holder.image);
    // Setup UI event listeners
    bindBalloonListeners(((MessageEntryBalloonContainerView) (holder.messageWrapper)));
  }

  @Override
  protected void setSelectedState(final View rootView, final int position) {
    final EnrichedCallingCallComposerFT enrichedCallComposerFT = ((HistoryEntryData<EnrichedCallingCallComposerFT>) (Object) historyEntry)
        .getData();
    // Verify if is selected
    final boolean isSelected =
        (chatScreen != null && chatScreen.isItemSelected2(position));
    View overlayReference;
    // Balloons with a photo or a location use the front overlay. Text-only balloons use the one
    // behind.
    if (EnrichedCallUtils.hasPreCallFileTransfer(enrichedCallComposerFT)
        || EnrichedCallUtils.hasValidLocationFt(enrichedCallComposerFT)) {
      overlayReference = rootView.findViewById(R.id.v_selected_message);
    } else {
      // Use the behind overlay when there is no multimedia content
      overlayReference = rootView.findViewById(R.id.v_selected_message_behind);
    }
    // A layout without the chosen overlay simply shows no selection.
    if (overlayReference != null) {
      // Change the visibility of the overlay
      overlayReference.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }
  }

  private void setSubject(TextView subjectView, EnrichedCallingCallComposerFT ft) {
    // A null or empty subject hides the text view.
    final String subject = ft.getSubject();
    if (!TextUtils.isEmpty(subject)) {
      subjectView.setText(highlightText(subject));
      subjectView.setVisibility(View.VISIBLE);
    } else {
      subjectView.setVisibility(View.GONE);
    }
  }

  private boolean loadComposerPhoto(final ImageView image,
      EnrichedCallingCallComposerFT composer) {
    // Returns true only when a pre-call file transfer exists. That flag feeds the split-height
    // check in bindContent.
    boolean hasComposerPhoto = false;

    // If file transfer is not valid, hide the image
    if (!EnrichedCallUtils.hasPreCallFileTransfer(composer)) {
      image.setVisibility(View.GONE);
    } else { // If file transfer is valid, load it
      hasComposerPhoto = true;
      image.setVisibility(View.VISIBLE);
      // Clears the previous drawable so a recycled holder does not briefly show another entry's
      // image.
      image.setImageDrawable(null);

      // Get file transfer information
      final FileTransferInfo fileTransfer = composer.getFileTransfer();
      final FileStorePath path = fileTransfer.getFilePath();

      // Load from file store
      final int errorImageResId = ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample);

      final RequestBuilder<Drawable> imageRequest = Glide.with(image.getContext())
          .load(FileStore.fullpath(path));
      // The theme's sample image shows while the file loads.
      imageRequest.placeholder(errorImageResId);
      imageRequest.dontAnimate();

      imageRequest.into(image);

      // The open-file listener is attached only while the file is being sent or once it has been
      // transferred (isTransferring); otherwise it is cleared.
      if (FileTransferUtils.isTransferring(fileTransfer)) {
        image.setOnClickListener(createFileClickListener(fileTransfer));
      } else {
        image.setOnClickListener(null);
      }
    }
    return hasComposerPhoto;
  }

  private boolean loadLocation(final RelativeLayout mapContainer, final ImageView mapImage,
      final TextView locationName, EnrichedCallingCallComposerFT composer) {
    // A null location and an invalid location both hide the map and return false.
    boolean hasLocation = false;
    // Get the location composer
    final GeoURI location = composer.getLocation();
    // Parse the data from the container and load the correct map images
    if (location != null) {
      if (location.isValid()) {
        hasLocation = true;
        mapContainer.setVisibility(View.VISIBLE);
        loadStaticMap(mapImage, location);
        loadLocationAddress(mapImage, locationName, location);
      } else {
        mapContainer.setVisibility(View.GONE);
      }
    } else {
      mapContainer.setVisibility(View.GONE);
    }
    return hasLocation;
  }

  private void updateInfoVisibility(final LinearLayout messageInfoContainer,
      TextView urgentText, TextView bodyText) {
    if (urgentText.getVisibility() == View.GONE && bodyText.getVisibility() == View.GONE) {
      messageInfoContainer.setVisibility(View.GONE);
    } else {
      messageInfoContainer.setVisibility(View.VISIBLE);
    }
  }

  private void updateMultimediaVisibility(final LinearLayout multimediaContainer,
      RelativeLayout locationContainer, ImageView composerImage) {
    if ((locationContainer.getVisibility() == View.GONE) && (composerImage.getVisibility()
        == View.GONE)) {
      multimediaContainer.setVisibility(View.GONE);
    } else {
      multimediaContainer.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Loads the static map for the location
   */
  private void loadStaticMap(final ImageView mapImage, final GeoURI location) {
    final double latitude = location.getLatitude();
    final double longitude = location.getLongitude();

    // The map is requested at half the screen size, so a 1080x1920 screen asks for 540x960.
    final String path = LocationUtils.getStaticMapUrl(latitude, longitude,
        AppUtils.getScreenSize(mapImage.getContext()).x / 2,
        AppUtils.getScreenSize(mapImage.getContext()).y / 2);
    final RequestBuilder<Drawable> request = Glide.with(mapImage.getContext()).load(path);

    request.placeholder(
            ThemeAttributes.INSTANCE.getResourceId(R.attr.imageLocationSample));
    request.dontAnimate();

    request.into(mapImage);
  }

  /**
   * Fetches the address of this location, updates the map name and sets the click listener
   */
  private void loadLocationAddress(final ImageView mapImage, final TextView mapName,
      final GeoURI location) {
    // Hide the map name text view if there is no map name
    if (TextUtils.isEmpty(mapName.getText())) {
      // The name is hidden only while it is empty. The address callback gets the view and the map,
      // and the map stays unclickable until that callback runs.
      mapName.setVisibility(View.GONE);
    }
    // Remove this click listener before the callback is executed
    mapImage.setOnClickListener(null);
    // Disable the click while we request the location
    mapImage.setClickable(false);

    // Resolve the address
    LocationManager.getInstance()
        .resolveAddress(location.getLatitude(), location.getLongitude(),
            new EnrichedCallAddressCallback(this,
                mapName, mapImage, location));
  }

  /**
   * Returns a click listener for the open in maps action
   */
  View.OnClickListener createLocationClickListener(final String locationLabel,
      final double latitude, final double longitude) {
    return new EnrichedCallOutgoingLocationClickListener(this,
        locationLabel, latitude, longitude);
  }

  /**
   * Returns a formatted the date of the entry
   *
   * @param ft the enriched call entry instance
   * @return a formatted string representing the date
   */
  private String formatTimestamp(final EnrichedCallingCallComposerFT ft) {
    // Incoming entries use the history timestamp only when the account setting asks for it,
    // otherwise the composer's own timestamp. Outgoing entries always use the history timestamp.
    return ft.isIncoming() ? AppUtils.formatTimestamp(
        AccountManager.getInstance().getSettings().shouldUseHistoryTimestamp() ? ft
            .getHistoryTimestamp() : ft.getTimestamp(), true)
        : AppUtils.formatTimestamp(ft.getHistoryTimestamp(), true);
  }

  @Override
  public int getViewType() {
    return 9;
  }

  /**
   * A ViewHolder describes an item view and metadata about its place within the RecyclerView.
   */
  public static class EnrichedCallViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout balloonWrapper;
    public LinearLayout messageContainer;
    public LinearLayout messageInfoContainer;
    public FontTextView timeText;
    public ImageView statusIcon;
    public ImageView simCardIcon;
    public RelativeLayout messageInflate;
    public MaskRelativeLayout messageWrapper;
    public LinearLayout textContainer;
    public FontTextView urgentText;
    public FontTextView text;
    public LinearLayout multimediaContainer;
    public ImageView image;
    public RelativeLayout locationContainer;
    public ImageView mapImage;
    public FontTextView mapName;
    public View selectedOverlay;
    public View selectedOverlayBehind;

    public EnrichedCallViewHolder(final View itemView) {
      super(itemView);

      balloonWrapper = (RelativeLayout) itemView.findViewById(R.id.rl_balloon_wrapper);
      messageContainer = (LinearLayout) itemView.findViewById(R.id.ll_message_container);
      messageInfoContainer = (LinearLayout) itemView.findViewById(R.id.ll_message_info_container);
      timeText = (FontTextView) itemView.findViewById(R.id.tv_message_time);
      statusIcon = (ImageView) itemView.findViewById(R.id.tv_message_status);
      simCardIcon = (ImageView) itemView.findViewById(R.id.tv_message_sim_card_info);
      messageInflate = (RelativeLayout) itemView.findViewById(R.id.ll_message_inflate);
      messageWrapper = (MaskRelativeLayout) itemView.findViewById(R.id.ll_message_wrapper);
      textContainer = (LinearLayout) itemView.findViewById(R.id.ll_text_container);
      urgentText = (FontTextView) itemView.findViewById(R.id.tv_urgent);
      text = (FontTextView) itemView.findViewById(R.id.tv_text);
      multimediaContainer = (LinearLayout) itemView.findViewById(R.id.ll_multimedia_container);
      image = (ImageView) itemView.findViewById(R.id.iv_image);
      locationContainer = (RelativeLayout) itemView.findViewById(R.id.rl_location_container);
      mapImage = (ImageView) itemView.findViewById(R.id.iv_map);
      mapName = (FontTextView) itemView.findViewById(R.id.tv_map_name);
      selectedOverlay = itemView.findViewById(R.id.v_selected_message);
      selectedOverlayBehind = itemView.findViewById(R.id.v_selected_message_behind);
    }
  }
}
