/*
 * Binds an outgoing location message into a chat list row: a map image loaded with Glide from the
 * coordinates, a place name, time, SIM and status icons, and a progress wheel and resume button
 * chosen by the transfer state. bindContent routes each state to one bindXxxState helper. The
 * in-progress states subscribe to progress events for the transfer id, and completed or failed
 * states drop that subscription. Progress callbacks are posted to the chat screen through
 * runWhenReady. The single progressSubscription field is shared by subscribeProgress,
 * unsubscribeProgress, clearState and setShowStatus, so at most one subscription is held at a
 * time.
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
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.FileTransferAPI;
import com.calmetra.wmc.blacklist.BlackListManager;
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

/**
 * Entry for an outgoing location transfer.
 */
public class LocationTransferBalloon<T extends LocationTransferBalloon.LocationViewHolder> extends MessageEntryPresenter<T> implements FileTransferAPI.EventFileTransferProgressCallback {

    /**
     * Null while not subscribed; subscribeProgress checks this so that repeated binds of an
     * in-progress entry do not add a second subscription.
     */
    private EventSubscription progressSubscription;

    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The view is not attached to parent here; the RecyclerView attaches it itself.
        return new LocationViewHolder(inflater.inflate(R.layout.chat_balloon_right_location, parent, false));
    }

    public LocationTransferBalloon(ChatBaseFragment chatScreen, HistoryEntry historyEntry) {
        super(chatScreen, historyEntry);
        // Tag used by the debug log written for each progress event.
        logTag = "MessageEntryLocationOutgoing";
    }

    /**
     * Only hides the view; any click listener set earlier stays in place, unlike hideViewAndClear.
     */
    private void hideViewKeepingListener(View view) {
        view.setVisibility(View.GONE);
    }

    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    // Drops the file transfer progress subscription.
    protected void unsubscribeProgress() {
        EventUnsubscriber.unsubscribeFileTransfer(progressSubscription);
        // Clearing the field lets the next subscribeProgress call subscribe again.
        progressSubscription = null;
    }


    @Override
    public void setShowStatus(boolean showStatus) {
        // Hiding the status also clears the Glide request and image on the map view.
        if (!showStatus) {
            LocationViewHolder holder = (LocationViewHolder) getHolder();
            if (holder != null)
                Glide.with(holder.mapImage).clear(holder.mapImage);
        }
        super.setShowStatus(showStatus);
        // The subscription is dropped whatever showStatus is; a later bindContent in an
        // in-progress state subscribes again.
        unsubscribeProgress();
    }

    @Override
    public ImageView getAvatarView() {
        LocationViewHolder holder = (LocationViewHolder) getHolder();
        // Null when no holder is currently bound; the same holds for the status icon and the time
        // view.
        return holder == null ? null : holder.simIcon;
    }

    @Override
    public ImageView getStatusIcon() {
        LocationViewHolder holder = (LocationViewHolder) getHolder();
        return holder == null ? null : holder.statusIcon;
    }

    @Override
    public Date getDate() {
        return getDisplayTimestamp();
    }

    @Override
    public TextView getTimeView() {
        LocationViewHolder holder = (LocationViewHolder) getHolder();
        return holder == null ? null : holder.timeText;
    }

    @Override
    public void clearState() {
        super.clearState();
        unsubscribeProgress();
    }


    @Override
    public void onEventFileTransferProgress(int ftId, long transferred, long total, FileTransferDefinitions.FileTransferProgressStep progressStep, Pair<Long, Long> lowSpeedInfo) {
        // Without a chat screen there is no UI to update, so the subscription is dropped instead
        // of posting work.
        if (chatScreen == null) {
            unsubscribeProgress();
        } else {
            UiLog.debug(logTag, "onEventFileTransferProgress | id=" + ftId + " | transferred=" + transferred + " | total=" + total);
            // The update carries the transferred and total byte counts and the low-speed pair, and
            // runs once the screen reports it is ready.
            chatScreen.runWhenReady(new UnreadCountUpdateTask(this, chatScreen, transferred, total, lowSpeedInfo));
        }
    }

    private View.OnClickListener createResumeClickListener(int position) {
        // The entry's data is passed as the FileTransferInfo to resume; position tells the
        // listener which row was tapped.
        return new ResumeFileTransferClickListener(this, position, (FileTransferInfo) ((HistoryEntryData) historyEntry).getData());
    }

    @Override
    public int getViewType() {
        return 15;
    }


    @Override
    public void bindContent(T holder, int position) {
        // The entry must hold Location data, or this cast throws ClassCastException.
        final Location location = (Location) ((HistoryEntryData) historyEntry).getData();

        applyPaddingTop(holder.balloonWrapper);
        setMaskId(holder.messageWrapper);

        // The click sound is turned off and any animation still running on a reused view is
        // cleared before the row is bound again.
        holder.balloonWrapper.setSoundEffectsEnabled(false);
        holder.balloonWrapper.clearAnimation();

        holder.statusIcon.setOnClickListener(createHistoryClickListener(historyEntry));

        // Selection uses the holder's current adapter position, not the position parameter.
        setSelectedState(holder.messageInflate, holder.getAdapterPosition());

        loadLocationMap(holder.mapImage, location);
        setOutgoingFileStatus(location, holder.readStatusText);
        setTextAndVisibility(holder.timeText, formatTransferTime(location));
        updateSimIcon(holder.simIcon, location.getPeer());
        setStatusIcon(holder.statusIcon, MessageStatusMapper.fileTransferStatusCode(location), location.getPeer());
        loadLocationName(holder.nameText, location);
        bindBalloonListeners((MessageEntryBalloonContainerView) holder.messageWrapper);

        // Each case decides the progress subscription, the wheel, the pending background and the
        // resume button. For example, FT_STATE_TRANSFERRING subscribes and shows a coloured wheel,
        // while FT_STATE_EXPIRED unsubscribes and may offer resume. A state matched by no case
        // leaves these views as the recycled holder left them.
        switch (location.getState()) {
            case FT_STATE_IDLE:
            case FT_STATE_TRANSFER_QUEUE:
            case FT_STATE_PRE_PROCESSING:
                bindPendingState(holder, location);
                break;
            case FT_STATE_PENDING_RESUME:
                bindResumeState(holder, location, position);
                break;
            case FT_STATE_PENDING_ACCEPT:
                bindPendingAcceptState(holder);
                break;
            case FT_STATE_CONNECTING:
                bindConnectingState(holder, location);
                break;
            case FT_STATE_TRANSFERRING:
                bindTransferringState(holder, location);
                break;
            case FT_STATE_SENDING:
            case FT_STATE_TRANSFERRED:
            case FT_STATE_POST_PROCESSING:
                bindCompletedState(holder);
                break;
            case FT_STATE_FAILED:
            case FT_STATE_CANCELLED_LOCALLY:
            case FT_STATE_CANCELLED_REMOTELY:
            case FT_STATE_EXPIRED:
                bindFailedState(holder, location, position);
                break;
        }
    }

    protected void subscribeProgress(int ftId) {
        // Subscribes only when no subscription is held. Events are filtered to this ftId.
        if (progressSubscription == null) {
            FileTransferAPI ftApi = AccountApiProvider.getFileTransferApi();
            // With no file transfer API available nothing is subscribed, and the next bind tries
            // again.
            if (ftApi != null) {
                progressSubscription = ftApi.subscribeFilteredFileTransferProgressEvent(this, ftId);
            }
        }
    }

    /**
     * Idle, queued and pre-processing transfers show the pending background over the map and a
     * wheel tinted by status colour.
     */
    private void bindPendingState(LocationViewHolder holder, Location location){
        subscribeProgress(location.getId());
        setProgressState(holder.progressWheel, getStatusColor(location));
        showView(holder.pendingBackground);
        hideViewAndClear(holder.resumeButton);
    }

    /**
     * No subscription change here; the wheel is reset and the resume button is offered if
     * bindFileAction allows it.
     */
    private void bindResumeState(LocationViewHolder holder, Location location, int position){
        resetView(holder.progressWheel);
        hideViewKeepingListener(holder.pendingBackground);
        bindFileAction(holder.resumeButton, location, position);
    }

    /**
     * Waiting for the peer to accept shows an indeterminate wheel and does not subscribe to
     * progress.
     */
    private void bindPendingAcceptState(LocationViewHolder holder) {
        showIndeterminate(holder.progressWheel);
        hideViewAndClear(holder.resumeButton);
        hideViewKeepingListener(holder.pendingBackground);
        hideViewAndClear(holder.resumeButton);
    }

    private void bindConnectingState(LocationViewHolder holder, Location location) {
        subscribeProgress(location.getId());
        // Unlike the pending and transferring states, the wheel is set from the transfer's
        // progress percent rather than a status colour.
        setProgressState(holder.progressWheel, FileTransferUtils.getProgressPercent(location));
        hideViewKeepingListener(holder.pendingBackground);
        hideViewAndClear(holder.resumeButton);
    }

    private void bindTransferringState(LocationViewHolder holder, Location location) {
        subscribeProgress(location.getId());
        setProgressState(holder.progressWheel, getStatusColor(location));
        hideViewKeepingListener(holder.pendingBackground);
        hideViewAndClear(holder.resumeButton);
    }

    private void bindCompletedState(LocationViewHolder holder) {
        // Finished transfers need no more progress events, so the subscription is released here.
        unsubscribeProgress();
        resetView(holder.progressWheel);
        hideViewKeepingListener(holder.pendingBackground);
        hideViewAndClear(holder.resumeButton);
    }

    private void bindFailedState(LocationViewHolder holder, Location location, int position) {
        // A failed, cancelled or expired transfer stops listening and, where allowed, shows the
        // resume button.
        unsubscribeProgress();
        resetView(holder.progressWheel);
        hideViewKeepingListener(holder.pendingBackground);
        bindFileAction(holder.resumeButton, location, position);
    }

    @Override
    protected void setSelectedState(View container, int position) {
        // The selection overlay is looked up by id; layouts without it skip selection handling.
        View selectedView = container.findViewById(R.id.v_selected_message);
        if (selectedView == null)
            return;

        if (chatScreen != null && chatScreen.isItemSelected2(position)) {
            applyFileBalloonBackground(selectedView);
            selectedView.setVisibility(View.VISIBLE);
        } else {
            selectedView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean bindFileAction(View layout, FileTransferInfo info, int position) {
        // For a group chat the blocklist check uses the sender, and otherwise the peer. For
        // example, an entry whose peer is a group URI is checked against getFrom().
        URI peer = GroupChatUtils.isGroupChatURI(info.getPeer()) ? info.getFrom() : info.getPeer();
        // The resume action is hidden, and false returned, for a closed group chat, an incoming
        // transfer or a blocked peer.
        if (isGroupChatClosed() || info.isIncoming() || BlackListManager.getInstance().isBlocked(peer)) {
            hideViewAndClear(layout);
            return false;
        } else {
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
                layout.setOnClickListener(createResumeClickListener(position));
            }
            // Returns true even when layout is null and nothing was shown.
            return true;
        }
    }

    protected void loadLocationName(final TextView view, Location location) {
        String locationText = LocationUtils.getLocationLabel(location);
        // When the location has no label, the address is resolved from the coordinates and the
        // callback fills the view later.
        if (TextUtils.isEmpty(locationText)) {
            LocationManager.getInstance().resolveAddress(
                    location.getLatitude(), location.getLongitude(), new LocationTextCallback(this, view));
        } else {
            view.setText(locationText);
        }
    }


    private void loadLocationMap(ImageView mapImageView, Location location) {
        // When the screen is missing or unusable, neither the click listener nor the image load is
        // set up.
        if (chatScreen == null || !chatScreen.isFragmentUsable()) {
            return;
        }

        mapImageView.setOnClickListener(createMapClickListener(location));
        // The map is not clickable while the toolbar is in action mode.
        mapImageView.setClickable(!chatScreen.isToolbarInActionMode());

        // The URL is built from the coordinates at the file-transfer map size. Placeholder and
        // error images come from theme attributes, and the image is shown center-cropped with no
        // fade animation.
        RequestBuilder<Drawable> request = Glide.with(mapImageView.getContext())
                                          .load(LocationUtils.getMapUrlForFtSize(
                                                  location.getLatitude(), location.getLongitude()));
        request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageLocationSample));
        request.error(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageLocationSampleFailed));
        request.dontAnimate();
        request.centerCrop();
        request.into(mapImageView);
    }

    private View.OnClickListener createMapClickListener(final Location location) {
        return new LocationClickListener(this, location);
    }

    /**
     * Caches the row's child views once, so binding avoids repeated lookups; an id absent from the
     * layout leaves its field null.
     */
    public static class LocationViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout balloonWrapper;
        public RelativeLayout messageInflate;
        public MaskRelativeLayout messageWrapper;
        public ImageView mapImage;
        public FontTextView nameText;
        public View pendingBackground;
        public ProgressWheel progressWheel;
        public ImageView resumeButton;
        public View selectedView;
        public LinearLayout infoContainer;
        public FontTextView timeText;
        public ImageView statusIcon;
        public ImageView simIcon;
        public FontTextView readStatusText;

        public LocationViewHolder(View view) {
            super(view);
            balloonWrapper = view.findViewById(R.id.rl_balloon_wrapper);
            messageInflate = view.findViewById(R.id.ll_message_inflate);
            messageWrapper = view.findViewById(R.id.ll_message_wrapper);
            mapImage = view.findViewById(R.id.iv_map);
            nameText = view.findViewById(R.id.tv_location_name);
            pendingBackground = view.findViewById(R.id.iv_location_pending_bg);
            progressWheel = view.findViewById(R.id.pb_ft_progressbar);
            resumeButton = view.findViewById(R.id.bt_file_transfer_resume);
            selectedView = view.findViewById(R.id.v_selected_message);
            infoContainer = view.findViewById(R.id.ll_message_info_container);
            timeText = view.findViewById(R.id.tv_message_time);
            statusIcon = view.findViewById(R.id.tv_message_status);
            simIcon = view.findViewById(R.id.tv_message_sim_card_info);
            readStatusText = view.findViewById(R.id.tv_message_read_status);
        }
    }
}
