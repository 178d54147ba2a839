/*
 * Renders an incoming shared-location message in the chat list and keeps it in step with the file
 * transfer that carries it. bindContent fills in the common balloon parts (selection overlay,
 * status text, time, SIM icon, status icon and location name) and then picks the map image and
 * progress wheel from the transfer state. While the transfer is queued, connecting or
 * transferring, the presenter holds at most one progress subscription for that transfer id and
 * passes each event to the chat screen as a ChatPositionTask. Transferred, failed and cleared
 * states, hiding the status, and events that arrive with no chat screen all drop that
 * subscription. Only a transferred location gets a clickable Glide map preview; every other state
 * shows a themed placeholder with no click listener.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.Glide;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferDefinitions;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.FileTransferAPI;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.MaskRelativeLayout;
import com.calmetra.wmc.components.MessageEntryBalloonContainerView;
import com.calmetra.wmc.components.ProgressWheel;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.location.LocationManager;
import com.calmetra.wmc.location.LocationUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.EventUnsubscriber;

import java.util.Date;

public class ChatLocationEntry<VH extends ChatLocationEntry.ViewHolder> extends MessageEntryPresenter<VH> implements FileTransferAPI.EventFileTransferProgressCallback {

	/* Class specific variables
   ------------------------------------------------------------------------------------------ */

	/**
	 * Event subscription for progress
	 */
	private EventSubscription progressSubscription;

	public ChatLocationEntry(ChatBaseFragment parent, HistoryEntry history) {
		super(parent, history);
		// This tag prefixes the progress debug messages written in onEventFileTransferProgress.
		logTag = "MessageEntryLocationIncoming";
	}

	/* Class specific methods
   ------------------------------------------------------------------------------------------ */

	/**
	 * Method used to inflate the location balloon view layout
	 */
	public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
		// Inflate the view the outermost view of which shall be the holder view (not view_stub)
		View view = inflater.inflate(R.layout.chat_balloon_left_location, parent, false);
		// Passing false for attachToRoot leaves adding the view to the RecyclerView. The holder
		// looks up all child views once, here.
		return new ViewHolder(view);
	}

	/**
	 * The common parts are bound before the switch, so every state shows the time, status and
	 * name. The state-specific methods then decide the subscription, the progress wheel and the
	 * map image.
	 */
	@Override
	public void bindContent(VH holder, int position) {
		final Location data = getEntryLocation();

		// Padding top
		applyPaddingTop(holder.balloonWrapper);
		setMaskId(holder.messageWrapper);

		holder.balloonWrapper.setSoundEffectsEnabled(false);
		holder.balloonWrapper.clearAnimation();

		// Apply selected state
		setSelectedState(holder.messageContainer, holder.getAdapterPosition());

		// Update sent status
		setIncomingFileStatus(data, holder.sentStatusText);

		// Time
		final String timestampString = formatTransferTime(data);
		setTextAndVisibility(holder.timeText, timestampString);

		// Show the SIM card info of the message
		updateSimIcon(holder.simCardIcon, data.getPeer());

		// Update state icon
		setStatusIcon(holder.statusIcon, MessageStatusMapper.fileTransferStatusCode(data), data.getPeer());

		// Set location name
		setLocationName(holder.locationName, data);
		bindBalloonListeners((MessageEntryBalloonContainerView) holder.messageWrapper);

		// FT status mechanism
		switch (data.getState()) {
			// Idle, queued and pre-processing transfers are all treated as downloading, which
			// subscribes to progress.
			case FT_STATE_IDLE:
			case FT_STATE_TRANSFER_QUEUE:
			case FT_STATE_PRE_PROCESSING:
				bindDownloading(holder, data);
				break;

			// Awaiting acceptance shows an indeterminate wheel because no byte count is known yet.
			case FT_STATE_PENDING_ACCEPT:
				bindPending(holder);
				break;

			case FT_STATE_PENDING_RESUME:
				bindPendingResume(holder, data, position);
				break;

			case FT_STATE_CONNECTING:
				bindConnecting(holder, data);
				break;

			case FT_STATE_TRANSFERRING:
				bindTransferring(holder, data);
				break;

			// Once the data has arrived, sending and post-processing also count as done, so the
			// map preview is shown.
			case FT_STATE_TRANSFERRED:
			case FT_STATE_SENDING:
			case FT_STATE_POST_PROCESSING:
				bindTransferred(holder, data);
				break;

			// Every failure, cancellation or expiry shares one failed look and stops listening for
			// progress.
			case FT_STATE_FAILED:
			case FT_STATE_CANCELLED_LOCALLY:
			case FT_STATE_CANCELLED_REMOTELY:
			case FT_STATE_EXPIRED:
				bindFailedState(holder, data, position);
				break;
		}
	}

	/**
	 * When the status is hidden, any Glide request targeting the map view is cleared, so a late
	 * image cannot land in a view that is being reused.
	 */
	@Override
	public void setShowStatus(boolean show) {
		if (!show) {
			VH holder = getHolder();
			if (holder != null) {
				Glide.with(holder.mapImage).clear(holder.mapImage);
			}
		}

		super.setShowStatus(show);
		// View clean up
		createContainerClickListener();
	}

	/**
	 * Assumes the history entry is a HistoryEntryData whose payload is a Location; any other entry
	 * makes this cast throw.
	 */
	protected Location getEntryLocation() {
		return (Location) ((HistoryEntryData) historyEntry).getData();
	}

	@Override
	public ImageView getAvatarView() {
		VH holder = getHolder();
		// The SIM card icon stands in as the avatar view. Like the other view getters, this
		// returns null when no holder is bound.
		return holder == null ? null : holder.simCardIcon;
	}

	@Override
	public ImageView getStatusIcon() {
		VH holder = getHolder();
		return holder == null ? null : holder.statusIcon;
	}

	@Override
	public Date getDate() {
		return getDisplayTimestamp();
	}

	@Override
	public TextView getTimeView() {
		VH holder = getHolder();
		return holder == null ? null : holder.timeText;
	}

	@Override
	public int getViewType() {
		return 14;
	}

	/**
	 * Unsubscribes from the file transfer progress events
	 */
	protected void createContainerClickListener() {
		// Unsubscribe file transfer listeners
		EventUnsubscriber.unsubscribeFileTransfer(progressSubscription);
		// Nulling the field lets the next subscribeProgress call create a fresh subscription.
		progressSubscription = null;
	}

	/**
	 * Subscribe to a FT events
	 *
	 * @param ftId File transfer location to monitor
	 */
	protected void subscribeProgress(int ftId) {
		// The null check keeps repeated binds during one transfer from stacking subscriptions. If
		// the API is unavailable, the field stays null and a later bind tries again.
		if (progressSubscription == null) {
			// Get file transfer api
			final FileTransferAPI api = AccountApiProvider.getFileTransferApi();
			if (api != null) {
				progressSubscription = api.subscribeFilteredFileTransferProgressEvent(this, ftId);
			}
		}
	}

	@Override
	protected void setSelectedState(View container, int position) {
		View selectedView = container.findViewById(R.id.v_selected_message);

		// Layouts without the selection overlay are left untouched.
		if (selectedView == null) {
			// Sanity check
			return;
		}

		// Changes balloon color
		if (chatScreen != null && chatScreen.isItemSelected2(position)) {
			// Apply Selected balloon color
			applyFileBalloonBackground(selectedView);
			selectedView.setVisibility(View.VISIBLE);
		} else {
			selectedView.setVisibility(View.GONE);
		}
	}

	@Override
	public void clearState() {
		// The subscription is dropped after the base state is cleared.
		super.clearState();
		// Click listeners & clean up
		createContainerClickListener();
	}

	/**
	 * FT states methods
	 */

	private void bindPending(ViewHolder holder) {
		// Only the placeholder is loaded here; no progress subscription is started in this state.
		showIndeterminate(holder.progressWheel);
		showPlaceholder(holder.mapImage);
	}

	private void bindPendingResume(ViewHolder holder, final Location data, int position) {
		// A paused transfer resets the wheel and does not subscribe, so no progress arrives until
		// the state changes.
		resetView(holder.progressWheel);
		showPlaceholder(holder.mapImage);
	}

	private void bindDownloading(ViewHolder holder, Location data) {
		// Subscribe to event
		subscribeProgress(data.getId());

		// Set progress state
		setProgressState(holder.progressWheel, getStatusColor(data));
		showPlaceholder(holder.mapImage);
	}

	private void bindConnecting(ViewHolder holder, Location data) {
		// Subscribe to event
		subscribeProgress(data.getId());

		// Set progress state
		setProgressState(holder.progressWheel, FileTransferUtils.getProgressPercent(data));
		showPlaceholder(holder.mapImage);
	}

	private void bindTransferring(ViewHolder holder, Location data) {
		// Subscribe to event
		subscribeProgress(data.getId());

		// Set progress state
		setProgressState(holder.progressWheel, getStatusColor(data));
		showPlaceholder(holder.mapImage);
	}

	private void bindTransferred(ViewHolder holder, Location data) {
		// No more progress is expected, so the subscription is dropped before the map preview
		// loads.
		createContainerClickListener();
		loadMapPreview(holder.mapImage, data);
		resetView(holder.progressWheel);
	}

	private void bindFailedState(ViewHolder holder, Location data, int position) {
		// Click listeners & clean up
		createContainerClickListener();

		// View cleanup
		resetView(holder.progressWheel);
		// Uses the failed placeholder, which also removes any map click listener left over from a
		// reused view.
		showFailedPlaceholder(holder.mapImage);
	}

	protected void setLocationName(final TextView nameView, final Location location) {
		// When the location carries no label, the name is filled in later by TextSetterCallback
		// once LocationManager resolves the coordinates to an address.
		String locationName = LocationUtils.getLocationLabel(location);
		if (TextUtils.isEmpty(locationName)) {

			// Get the address from the geo location
			LocationManager.getInstance().requestAddress(location.getLatitude(), location.getLongitude(), new TextSetterCallback(this, nameView));
		} else {
			nameView.setText(locationName);
		}
	}

	/**
	 * Display the placeholder used when the location could not be transferred.
	 */
	private void showFailedPlaceholder(final ImageView imageView) {
		RequestBuilder<Drawable> placeholder = Glide.with(imageView.getContext()).load(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageLocationSampleFailed));
		placeholder.dontAnimate();
		placeholder.into(imageView);
		// Clearing the listener stops a recycled view from opening a location that belongs to
		// another message.
		imageView.setOnClickListener(null);
	}

	private void showPlaceholder(ImageView imageView) {
		RequestBuilder<Drawable> placeholder = Glide.with(imageView.getContext()).load(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageLocationSample));
		placeholder.dontAnimate();
		placeholder.into(imageView);
		imageView.setOnClickListener(null);
	}

	@Override
	public void onEventFileTransferProgress(int ftId, long currSize, long totalSize, FileTransferDefinitions.FileTransferProgressStep step, Pair<Long, Long> time) {
		// With no chat screen left, the event is dropped and the subscription is cancelled so no
		// further events arrive.
		if (chatScreen == null) {
			createContainerClickListener();
			return;
		}

		UiLog.debug(logTag, "onEventFileTransferProgress | id=" + ftId + " | transferred=" + currSize + " | total=" + totalSize);

		// Update UI
		chatScreen.runWhenReady(new ChatPositionTask(this, chatScreen, currSize, totalSize, time));
	}

	/**
	 * Function used to load the map preview and add the required click listener
	 *
	 * @param mapImageView Receives the image view to apply the map preview
	 * @param location     Message user location
	 */
	private void loadMapPreview(final ImageView mapImageView, final Location location) {
		// Make sure that the view is attached to chat fragment
		if (chatScreen != null && chatScreen.isFragmentUsable()) {

			// The listener and the preview are set only while the fragment is usable. The map
			// stays unclickable while the toolbar is in action mode.
			mapImageView.setOnClickListener(createMapClickListener(location));
			mapImageView.setClickable(!chatScreen.isToolbarInActionMode());

			// Load map preview
			RequestBuilder<Drawable> placeholder = Glide.with(mapImageView.getContext()).load(LocationUtils.getMapUrlForFtSize(location.getLatitude(), location.getLongitude()));
			placeholder.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageLocationSample));
			placeholder.error(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageLocationSampleFailed));
			placeholder.centerCrop();
			placeholder.dontAnimate();
			placeholder.into(mapImageView);
		}
	}

	/**
	 * Creates a click listener for the map
	 *
	 * @param location User location
	 * @return Click listener
	 */
	private View.OnClickListener createMapClickListener(final Location location) {
		// The listener keeps the location it was created with, so rebinding the view replaces it
		// with a new one.
		return new ShareChatLocationClickListener(this, location);
	}

	/* Holder pattern
   ------------------------------------------------------------------------------------------ */

	/**
	 * Class used to store the reference to the view elements
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		public RelativeLayout balloonWrapper;
		public MaskRelativeLayout messageWrapper;
		public RelativeLayout messageContainer;

		public ImageView mapImage;
		public FontTextView locationName;

		public ProgressWheel progressWheel;
		public View selectedView;

		// Status stuff
		public LinearLayout infoContainer;
		public ImageView statusIcon;
		public FontTextView sentStatusText;
		public ImageView simCardIcon;
		public FontTextView timeText;

		public ViewHolder(View itemView) {
			super(itemView);
			// Each lookup is cast to the type the presenter uses, so the inflated layout must
			// provide these ids with matching view classes.
			balloonWrapper = (RelativeLayout) itemView.findViewById(R.id.rl_balloon_wrapper);
			messageContainer = (RelativeLayout) itemView.findViewById(R.id.ll_message_inflate);
			messageWrapper = (MaskRelativeLayout) itemView.findViewById(R.id.ll_message_wrapper);

			mapImage = (ImageView) itemView.findViewById(R.id.iv_map);
			locationName = (FontTextView) itemView.findViewById(R.id.tv_location_name);

			progressWheel = (ProgressWheel) itemView.findViewById(R.id.pb_ft_progressbar);

			selectedView = itemView.findViewById(R.id.v_selected_message);

			// Status stuff
			infoContainer = (LinearLayout) itemView.findViewById(R.id.ll_message_info_container);
			statusIcon = (ImageView) itemView.findViewById(R.id.tv_message_status);
			sentStatusText = (FontTextView) itemView.findViewById(R.id.tv_message_sent_status);
			simCardIcon = (ImageView) itemView.findViewById(R.id.tv_message_sim_card_info);
			timeText = (FontTextView) itemView.findViewById(R.id.tv_message_time);
		}
	}
}
