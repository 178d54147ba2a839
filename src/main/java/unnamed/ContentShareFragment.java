/*
 * Shows the image and video shares of the foreground call and keeps dialogs, toasts, speaker state
 * and video surfaces in step with each share's state. Share events from ContentShareManager and
 * call events from the CallsController arrive on the listener callbacks, which run
 * execPendingContentShareActions or queue tasks through runWhenReady. updateUIComponents rebuilds
 * the screen from the active shares of the foreground peer: it creates or releases the video and
 * preview surfaces, fills the large and small holders and sets the action buttons. callController
 * is built in onActivityCreated and must exist before onResume, which registers the listeners that
 * onPause removes. The surface fields and draggableHelper are shared by several methods, and
 * updateUIComponents, updateSurfaces and releaseSurfaces synchronize on the fragment.
 */
package unnamed;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.media.MediaSurfaceView;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.controllers.CallsController;
import com.calmetra.wmc.components.ProgressWheel;
import com.calmetra.wmc.contentshare.ContentShareFilter;
import com.calmetra.wmc.contentshare.ContentShareManager;
import com.calmetra.wmc.contentshare.ContentShareNotifications;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.ToastUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.video.ui.DraggableViewHelper;
import com.calmetra.wmc.video.ui.MediaPreviewView;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Fragment in charge of displaying the transferred content share
 */
public class ContentShareFragment extends BaseFragment implements ContentShareManager.ShareStateListener, ContentShareManager.ShareRangeListener, Dismissible, CallLifecycleListener, CallListener {

    /**
     * processNewIntent starts an outgoing share only for this action and logs a warning for any
     * other action.
     */
    private static final String INTENT_ACTION_START_VIDEO_SHARE = "com.galsavik.join.intent.action.START_VIDEO_SHARE";
    /**
     * Bundle key for actionConsumed, so a recreated fragment does not act on the launching intent
     * a second time.
     */
    private static final String DIALOG_IS_ACTION_CONSUMED       = "BUNDLE_IS_ACTION_CONSUMED";
    /**
     * These ids also serve as dialog prefixes, so isDialogVisible can block duplicate dialogs and
     * onPause can remove all four dialogs by id.
     */
    private static final String DIALOG_ID_CANCEL_VIDEO_SHARE    = "Cancel current video share";
    private static final String DIALOG_ID_ACCEPT_VIDEO_SHARE    = "Accept incoming video share";
    private static final String DIALOG_ID_ACCEPT_IMAGE_SHARE    = "Accept incoming image share";
    private static final String DIALOG_ID_CAMERA_ALREADY_OPEN   = "Camera already open";

    /**
     * Starts as the activity's requested orientation and then holds the last orientation seen in
     * onConfigurationChanged, so changes that keep the orientation are skipped.
     */
    private int savedOrientation;
    /**
     * Created in onActivityCreated and replaced in onCallEnded; its foreground call URI is the
     * peer used by nearly every share filter here.
     */
    private CallsController callController;
    /**
     * Remote video surface; updateSurfaces sets it when it adds it to the container, and
     * releaseSurfaces clears it after removing it.
     */
    private MediaSurfaceView videoSurface;
    /**
     * Surface inside a MediaPreviewView; that parent view is what gets added, removed, dragged and
     * toggled between fullscreen and windowed.
     */
    private MediaSurfaceView previewSurface;
    /**
     * Set once the start-video-share intent has been acted on; while it is true, processNewIntent
     * returns at once.
     */
    private boolean actionConsumed;
    /**
     * Holds the last bitmap task submitted by setLargeHolder or setSmallHolder; each submit
     * replaces the previous reference.
     */
    Future pendingTask;

    /**
     * Makes the preview draggable; null means no helper is attached, and onConfigurationChanged
     * then skips the bounds update.
     */
    private DraggableViewHelper draggableHelper;

    public ContentShareFragment() {
        // Tag used by every UiLog call in this fragment.
        logTag = "CallsContentShareFragment";
    }

    /**
     * Resets the speaker state once no video share remains for the current call.
     */
    private void cleanupVideoShare() {
        // The speaker state map is keyed by call URI, so there is nothing to reset without a
        // foreground call.
        URI uri = callController.getForegroundCallUri();

        // abort execution
        if (uri == null) return;

        // Check if other video shares exist
        ContentShareFilter filter = new ContentShareFilter();
        // Only video shares with the foreground peer count; image shares never affect the speaker.
        filter.setType(ShareItem.ShareType.VIDEO_SHARE);
        filter.setPeer(uri);
        List<ShareItem<?>> shareItems = ContentShareManager.getInstance().getShares(filter);

        // If there are no more video shares, reset speaker state
        if (shareItems.isEmpty()) {
            // The speaker is turned off only when an entry exists and is not ON. For example, OFF
            // (written when a share connected with NONE) turns the speaker off, while ON leaves it
            // as it is.
            if (CallsManager.getInstance().getSpeakerStates().containsKey(uri) &&
                    CallsManager.getInstance().getSpeakerStates().get(uri) != CallUtils.OnOffState.ON) {
                setSpeakerState(false);
            }
            // The entry is removed in both cases, so the map holds no state for this call once its
            // last video share is gone.
            CallsManager.getInstance().getSpeakerStates().remove(uri);
        }
    }

    /**
     * Active shares with the foreground peer; getFilteredContentShares drops those that are not
     * active.
     */
    final List<ShareItem<?>> getContentShares() {
        URI uri = callController.getForegroundCallUri();
        ContentShareFilter filter = new ContentShareFilter();
        filter.setPeer(uri);
        return getFilteredContentShares(filter);
    }

    private void postCallUpdate() {
        // Deferred through runWhenReady; updateUIComponents posts this only when no share is
        // active.
        runWhenReady(new HideLargeHolderCallback(this, this));
    }

    private void postContentShareUpdate() {
        // Posted when zero or one share is active, not when there are two.
        runWhenReady(new SmallHolderHider(this, this));
    }

    /**
     * Runs off the UI thread, because the preview's switch-camera button launches it through
     * TaskExecutors.launchSafely.
     */
    @WorkerThread
    private void switchCamera() {
        CallInfo callInfo = CallsManager.getInstance().getCurrentCall();
        // Falls back to the call held by CallHandlerHolder when CallsManager has no current call.
        if (callInfo == null) {
            callInfo = CallHandlerHolder.getInstance().getCurrentCall();
        }

        // With no call, or an ended one, the camera is left as it is.
        if (callInfo == null || callInfo.isEnded()) return;

        // The camera id comes from the conference tracker for this call's URI and is then handed
        // to the controller.
        final int cameraId = ConferenceStateTracker.get().getCameraId(callInfo.getUri());
        callController.setCameraId(cameraId);
    }

    @UiThread
    private void updateDraggablePosition() {
        // On Android P and below the helper keeps its default bounds.
        if (CompatibilityUtils.isSdkVersionAtMost(Build.VERSION_CODES.P)) return;

        final ViewGroup previewContainer = getView().findViewById(R.id.fl_gl_surface_container_content_share);
        // Posted so the bounds are computed on a later UI loop pass. Example: on a 1080-pixel-wide
        // screen with a 32-pixel margin, the horizontal bounds run from 32 to 1048, and the bottom
        // bound sits the xxlarge margin above the screen bottom.
        previewContainer.post(() -> {
            Point screenSize = AppUtils.getScreenSize(ResourceProviderImpl.get().context());
            final int margin = getResources().getDimensionPixelSize(R.dimen.margin_large);
            final int bottomMargin = getResources().getDimensionPixelSize(R.dimen.margin_xxlarge);
            draggableHelper.setCustomBounds(
                    margin,
                    0,
                    screenSize.x - margin,
                    screenSize.y - bottomMargin);
        });
    }

    /**
     * Update UI components depending on the shares existent
     */
    final synchronized void updateUIComponents() {
        UiLog.debug(logTag, "updateUIComponents");

        // Returns early when isFragmentUsable is false, because the steps below look up views.
        if (!isFragmentUsable()) return;

        // Handles 0, 1 or 2 shares. With more than two, none of the branches runs and only the
        // background color changes.
        List<ShareItem<?>> contentShares = getContentShares();
        if (contentShares.size() == 0) {
            // Neither argument is a connected video, so updatePreviewState releases both surfaces;
            // updateHolders then hides the large holder actions.
            updatePreviewState(null, null);
            postContentShareUpdate();
            postCallUpdate();
            updateHolders(null, null);
        } else if (contentShares.size() == 1) {
            ShareItem<?> shareItem = contentShares.get(0);
            // A pending share goes in the first argument of updatePreviewState and updateHolders,
            // and any other share in the second. For a non-pending connected video,
            // updatePreviewState(null, item) creates only the preview surface, and
            // updateHolders(null, item) makes it fullscreen.
            if (shareItem.isPending()) {
                updatePreviewState(shareItem, null);
            } else {
                updatePreviewState(null, shareItem);
            }
            setLargeHolder(shareItem);
            postContentShareUpdate();
            if (shareItem.isPending()) {
                updateHolders(shareItem, null);
            } else {
                updateHolders(null, shareItem);
            }
        } else if (contentShares.size() == 2) {
            ShareItem<?> active, pending;
            // Index 0 decides the roles: if it is pending it is taken as pending and index 1 as
            // active; otherwise index 1 is taken as pending, whatever its own state.
            if (contentShares.get(0).isPending()) {
                pending = contentShares.get(0);
                active = contentShares.get(1);
            } else {
                pending = contentShares.get(1);
                active = contentShares.get(0);
            }

            // The pending share fills the large holder and the active share fills the small one.
            // updateHolders receives both, so it shows the large holder actions for the pending
            // share and a windowed, draggable preview for the active one.
            updatePreviewState(pending, active);
            setLargeHolder(pending);
            setSmallHolder(active);
            updateHolders(pending, active);
        }

        // Black whenever any active share exists, including the case of more than two; transparent
        // lets the call screen show through.
        final int backgroundColor = contentShares.isEmpty() ? android.R.color.transparent : android.R.color.black;
        getView().findViewById(R.id.fl_content_share).setBackgroundColor(CompatibilityUtils.getColorCompat(backgroundColor));
    }

    public static ContentShareFragment newInstance() {
        return new ContentShareFragment();
    }

    /**
     * The speaker is set globally, not per call; callers keep the per-call record in the
     * CallsManager speaker state map.
     */
    private void setSpeakerState(boolean enabled) {
        UiLog.debug(logTag, "setSpeakerState | request set speaker enable: " + enabled);
        CallUtils.SoundUtils.setSpeakerphone(enabled);
    }

    public void shareContent(final URI uri) {
        // Only outgoing shares to this peer are checked.
        ContentShareFilter filter = new ContentShareFilter();
        filter.setPeer(uri);
        filter.setIncoming(false);
        // With no outgoing share the new share starts now; otherwise runAfterShares defers the
        // start until the matching shares are done.
        if (ContentShareManager.getInstance().getShares(filter).isEmpty()) {
            ContentShareManager.getInstance().startShare(uri);
        } else {
            ContentShareManager.getInstance().runAfterShares(filter, () -> ContentShareManager.getInstance().startShare(uri));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The controller is created here, before onResume uses it to register listeners and read
        // the foreground URI.
        savedOrientation = getActivity().getRequestedOrientation();
        callController = new CallsController(null, null, this, null, this, this);

        // actionConsumed is restored before processNewIntent runs, so a share started before
        // recreation is not started again.
        if (savedInstanceState != null) {
            actionConsumed = savedInstanceState.getBoolean(DIALOG_IS_ACTION_CONSUMED);
        }
        processNewIntent(getActivity().getIntent());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing to do unless the orientation really changed.
        if (newConfig.orientation == savedOrientation) return;
        savedOrientation = newConfig.orientation;

        // Bounds only apply to an existing helper; the tracker update below is also skipped when
        // there is none.
        if (draggableHelper == null) return;
        updateDraggablePosition();

        URI uri = callController.getForegroundCallUri();
        if (uri == null) return;

        // Tells the tracker about the rotation for the foreground call only.
        ConferenceStateTracker.get().updateOrientation(uri);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager attaches the view to the container.
        return inflater.inflate(R.layout.content_share_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        // Removes both surfaces before the view goes away; releaseSurfaces still returns early
        // with no foreground call, a selected video or an unusable fragment.
        releaseSurfaces(true, true);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Mirrors the registration in onResume. The four dialogs are removed here, and onResume
        // shows them again for shares that are still pending.
        callController.unregisterListeners();
        ContentShareManager.getInstance().removeStateListener(this);
        ContentShareManager.getInstance().removeRangeListener(this);
        DialogManager.get().removeDialogById(DIALOG_ID_CAMERA_ALREADY_OPEN);
        DialogManager.get().removeDialogById(DIALOG_ID_CANCEL_VIDEO_SHARE);
        DialogManager.get().removeDialogById(DIALOG_ID_ACCEPT_VIDEO_SHARE);
        DialogManager.get().removeDialogById(DIALOG_ID_ACCEPT_IMAGE_SHARE);

        // Clears the action on the activity's intent, so a later processNewIntent with this intent
        // takes the unexpected-action branch.
        Intent intent = getActivity().getIntent();
        intent.setAction(null);
        getActivity().setIntent(intent);

        super.onPause();

        if (CallHandlerHolder.getInstance().isTracking()) {
            CallHandlerHolder.getInstance().stopTracking();
        }
    }

    @Override
    public void onResume() {
        // Share listeners are keyed to the foreground URI at resume time; onCallEnded and
        // onCallRemoved move them when that call changes.
        super.onResume();

        callController.registerListeners();
        ContentShareNotifications.dismissAllNotifications();

        URI uri = callController.getForegroundCallUri();
        ContentShareManager.getInstance().addStateListener(uri, this);
        ContentShareManager.getInstance().addRangeListener(uri, this);

        ContentShareFilter filter = new ContentShareFilter();
        filter.setPeer(uri);
        List<ShareItem<?>> shareItems = ContentShareManager.getInstance().getShares(filter);
        // Replays each share's current state, so dialogs dropped in onPause come back and missed
        // terminal states still show their toasts.
        for (ShareItem<?> shareItem : shareItems) {
            execPendingContentShareActions(shareItem);
        }

        // The UI is rebuilt only after the dialogs are handled.
        updateUIComponents();

        if (CallHandlerHolder.getInstance().isTracking()) {
            CallHandlerHolder.getInstance().startTracking();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Written before super, so the flag is in the same bundle that onActivityCreated reads.
        outState.putBoolean(DIALOG_IS_ACTION_CONSUMED, actionConsumed);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void dismiss() {
        UiLog.debug(logTag, "onCallAudioStateChanged");
        // Queues the same refresh task that onShareEvent(ShareItem) queues.
        runWhenReady(new HostRefreshTask(this, this));
    }

    private boolean isVideoShareConnected(ShareItem<?> active) {
        // Null-safe; the cast to VideoShareItem happens only after the VIDEO_SHARE check, and only
        // the connected state counts.
        return active != null && (active.getShareType() == ShareItem.ShareType.VIDEO_SHARE) && ((VideoShareItem) active).getVideoShare().getState() == Call.State.STATE_CONNECTED;
    }

    private void setLargeHolder(final ShareItem<?> shareItem) {
        UiLog.debug(logTag, "setLargeHolder | contentShare=" + shareItem);
        // Image shares are decoded by a BitmapDecodeTask on the network executor, off the UI
        // thread. Video shares hide the large holder, because video is drawn on the surfaces;
        // other types are only logged.
        switch (shareItem.getShareType()) {
            case IMAGE_SHARE:
                ImageShareItem active = (ImageShareItem) shareItem;
                BitmapDecodeTask task = new BitmapDecodeTask(this, active);
                pendingTask = TaskExecutors.getNetworkTaskExecutor().submit(task);
                break;
            case VIDEO_SHARE:
                getView().findViewById(R.id.large_holder).setVisibility(View.GONE);
                break;
            default:
                UiLog.warnMessage(logTag, "setLargeHolder | Unexpected type: " + shareItem.getShareType());
        }
    }

    private void setSmallHolder(final ShareItem<?> shareItem) {
        UiLog.debug(logTag, "setSmallHolder | contentShare=" + shareItem);
        // The file must exist before a task is submitted. A missing file logs, shows a toast and
        // leaves pendingTask unchanged.
        switch (shareItem.getShareType()) {
            case IMAGE_SHARE:
                ImageShareItem active = (ImageShareItem) shareItem;
                FileStorePath filePath = active.getFileTransferInfo().getFilePath();
                if (!FileStore.exists(filePath)) {
                    UiLog.errorMessage(logTag, "setSmallHolder | Invalid file path: " + filePath);
                    ToastUtils.showShortToastResId(R.string.imageshare_unable_to_decode);
                    return;
                }
                ApplyShareImageTask task = new ApplyShareImageTask(this, active, filePath);
                pendingTask = TaskExecutors.getNetworkTaskExecutor().submit(task);
                break;
            case VIDEO_SHARE:
                getView().findViewById(R.id.small_holder).setVisibility(View.GONE);
                break;
            default:
                UiLog.warnMessage(logTag, "setSmallHolder | Unexpected type: " + shareItem.getShareType());
        }
    }

    private void showCancelVideoShareDialog(final ShareItem<?> item) {
        // Shown at most once at a time; its single button cancels the outgoing share passed in.
        if (DialogManager.get().isDialogVisible(DIALOG_ID_CANCEL_VIDEO_SHARE)) return;

        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setPrefix(DIALOG_ID_CANCEL_VIDEO_SHARE);
        builder.setSubject(getString(R.string.new_outgoing_video_request_title));
        builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogShareIcon));
        builder.setTitle(getString(R.string.new_outgoing_video_request_message));
        builder.setPriority(true, 5);
        builder.addButton(getString(R.string.dialog_cancel), 2, dialog -> ContentShareManager.getInstance().cancelShare(item));
        DialogManager.get().createDialogFromRequest(builder.build());
    }

    /**
     * Process new intent action
     *
     * @param intent Intent action to process
     */
    public void processNewIntent(final Intent intent) {
        // Returns when the activity has no intent or the action was already consumed; the action
        // itself is read from the intent parameter.
        if (getActivity().getIntent() == null || actionConsumed) return;

        final String action = intent.getAction();
        UiLog.debug(logTag, "processNewIntent. action=" + action);
        if (INTENT_ACTION_START_VIDEO_SHARE.equals(action)) {
            // Both camera and microphone are required. If either is missing, they are requested
            // with code 56 and actionConsumed stays false, so a later call can try again.
            if (!PermissionUtils.areAllPermissionsGrantedFor(getActivity(),
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})) {
                PermissionUtils.requestPermissions(56, getActivity(),
                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                return;
            }
            // Marked as consumed before the share starts, so a repeat of this intent is ignored.
            actionConsumed = true;
            shareContent(callController.getForegroundCallUri());
        } else {
            UiLog.warnMessage(logTag, "processNewIntent | Unexpected action: " + action);
        }
    }

    Bitmap getBitmap(ImageShareItem imageShare) {
        Bitmap bitmap;
        // Full image for transfers that are done, sending, post-processing or failed, with error
        // toasts; for any other state a blurred thumbnail, with no toasts.
        switch(imageShare.getFileTransferInfo().getState()) {
            case FT_STATE_TRANSFERRED:
            case FT_STATE_SENDING:
            case FT_STATE_POST_PROCESSING:
            case FT_STATE_FAILED:
                bitmap = loadBitmap(imageShare.getFileTransferInfo().getFilePath(), true);
                break;
            default:
                bitmap = loadBitmap(imageShare.getFileTransferInfo().getThumbnailPath(), false);
                // Blurring is skipped when the thumbnail failed to load. If the blur runs out of
                // memory, the unblurred thumbnail is returned.
                if (bitmap != null) {
                    try {
                        bitmap = BitmapUtils.blurBitmap(bitmap);
                    } catch (OutOfMemoryError e) {
                        UiLog.warnMessage(logTag, "getBitmap | Unable to apply blur effect to image");
                    }
                }
                break;
        }
        return bitmap;
    }

    /**
     * Return a list of active filtered contents
     *
     * @param filter Filter used to get the share items
     * @return list with the active shares matching the filter
     */
    private List<ShareItem<?>> getFilteredContentShares(ContentShareFilter filter) {
        // Inactive items are removed in place through the iterator, which avoids the
        // ConcurrentModificationException that removing inside a for-each loop would cause.
        List<ShareItem<?>> shares = ContentShareManager.getInstance().getShares(filter);
        for (Iterator<ShareItem<?>> iterator = shares.iterator(); iterator.hasNext(); ) {
            if (!ContentShareUtils.isShareActive(iterator.next())) {
                iterator.remove();
            }
        }
        return shares;
    }

    /**
     * Show image share dialog
     *
     * @param imageShareItem Image share item
     */
    private void showImageShareDialog(final ImageShareItem imageShareItem) {
        // Only one accept dialog at a time; a second pending image share waits until onResume or a
        // later event shows it again.
        if (DialogManager.get().isDialogVisible(DIALOG_ID_ACCEPT_IMAGE_SHARE)) return;

        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
        builder.setPrefix(DIALOG_ID_ACCEPT_IMAGE_SHARE);
        builder.setSubject(getString(R.string.dialog_image_share_title));
        builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogShareIcon));
        builder.setPriority(true, 5);
        builder.addButton(getString(R.string.dialog_accept), 2, dialog -> {
                // The filter matches other incoming shares from the same peer, leaving out this
                // item by the id from getCount; acceptance waits for them when runAfterShares
                // defers it.
                ContentShareFilter filter = new ContentShareFilter();
                filter.addIdToExclude(imageShareItem.getCount());
                filter.setPeer(imageShareItem.getFileTransferInfo().getPeer());
                filter.setIncoming(true);

                // When runAfterShares returns false, nothing was deferred and the share is
                // accepted at once.
                if (!ContentShareManager.getInstance().runAfterShares(filter, () -> ContentShareManager.getInstance().acceptShare(imageShareItem))) {
                    ContentShareManager.getInstance().acceptShare(imageShareItem);
                }
        });
        builder.addButton(getString(R.string.dialog_reject), 0, dialog -> ContentShareManager.getInstance().rejectShare(imageShareItem));

        FileStorePath filePath = imageShareItem.getFileTransferInfo().getThumbnailPath();
        // With a thumbnail on disk, a custom header shows the caller name and the image. Without
        // one, only a title with the caller name from the share's URI is shown.
        if (FileStore.exists(filePath)) {
            final LayoutInflater inflater = LayoutInflater.from(getActivity());
            CallerNameFormatter.Builder b = new CallerNameFormatter.Builder();
            b.setPeer(imageShareItem.getFileTransferInfo().getPeer());
            String caller = CallerNameFormatter.format(b).toString();
            final View view = inflater.inflate(R.layout.call_content_share_thumbnail_layout, null, false);
            TextView tv = view.findViewById(R.id.tv_incoming_text);
            tv.setText(getString(R.string.image_share_invite_received, caller));
            Bitmap photo = ContentShareImages.loadBitmap(FileStore.fullpath(filePath));
            ImageView iv = view.findViewById(R.id.iv_thumbnail);
            iv.setImageBitmap(photo);

            builder.setMaxCount(5);
            builder.setHeaderView(view);
        } else {
            final URI uri = imageShareItem.getUri();
            CallerNameFormatter.Builder b = new CallerNameFormatter.Builder();
            b.setPeer(uri);
            builder.setTitle(getString(R.string.image_share_invite_received, CallerNameFormatter.format(b).toString()));
        }
        // The beep plays each time the dialog is created; the visibility check above prevents
        // repeats while it is shown.
        DialogManager.get().createDialogFromRequest(builder.build());
        CallUtils.SoundUtils.playCallBeep();
    }


    /**
     * Show video share dialog
     *
     * @param videoShareItem Video share item
     */
    private void showVideoShareDialog(final VideoShareItem videoShareItem) {
        // Unlike the image dialog, each button here removes the dialog itself before acting.
        if (DialogManager.get().isDialogVisible(DIALOG_ID_ACCEPT_VIDEO_SHARE)) return;

        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
        builder.setPrefix(DIALOG_ID_ACCEPT_VIDEO_SHARE);
        builder.setSubject(getString(R.string.new_video_request_title));
        builder.setTitle(getString(R.string.new_incoming_video_request_message));
        builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogShareIcon));
        builder.setPriority(true, 5);
        builder.setShowing(false);
        builder.addButton(getString(R.string.dialog_accept), 1, dialog -> {
            DialogManager.get().removeDialog(dialog);

            ContentShareFilter filter = new ContentShareFilter();
            // Same rule as for images: acceptance waits for other incoming shares from this peer.
            filter.addIdToExclude(videoShareItem.getCount());
            filter.setPeer(videoShareItem.getVideoShare().getPeer());
            filter.setIncoming(true);

            if (!ContentShareManager.getInstance().runAfterShares(filter, () -> ContentShareManager.getInstance().acceptShare(videoShareItem))) {
                ContentShareManager.getInstance().acceptShare(videoShareItem);
            }
        });
        builder.addButton(getString(R.string.dialog_reject), 0, dialog -> {
            DialogManager.get().removeDialog(dialog);
            ContentShareManager.getInstance().rejectShare(videoShareItem);
        });

        // The "accept and share" button is offered only when no outgoing video share to this peer
        // exists yet.
        ContentShareFilter filter = new ContentShareFilter();
        filter.setPeer(videoShareItem.getVideoShare().getPeer());
        filter.setType(ShareItem.ShareType.VIDEO_SHARE);
        filter.setIncoming(false);

        if (ContentShareManager.getInstance().getShares(filter).isEmpty()) {
            builder.addButton(getString(R.string.dialog_accept_and_share), 2, dialog -> {
                // Missing camera permission triggers the request and leaves the dialog open, so
                // the user can press the button again.
                if (!PermissionUtils.areAllPermissionsGrantedFor(getActivity(), new String[]{Manifest.permission.CAMERA})) {
                    PermissionUtils.requestPermissions(56, getActivity(), Manifest.permission.CAMERA);
                } else {
                    DialogManager.get().removeDialog(dialog);

                    // This filter has no direction set, so acceptance and the new outgoing share
                    // wait for any other share with this peer, incoming or outgoing.
                    ContentShareFilter filter1 = new ContentShareFilter();
                    filter1.addIdToExclude(videoShareItem.getCount());
                    filter1.setPeer(videoShareItem.getVideoShare().getPeer());

                    // The share is accepted before the outgoing share to the same URI starts,
                    // whether this runs deferred or at once.
                    if (!ContentShareManager.getInstance().runAfterShares(filter1, () -> {
                        ContentShareManager.getInstance().acceptShare(videoShareItem);
                        ContentShareManager.getInstance().startShare(videoShareItem.getUri());
                    })) {
                        ContentShareManager.getInstance().acceptShare(videoShareItem);
                        ContentShareManager.getInstance().startShare(videoShareItem.getUri());
                    }
                }
            });
        }
        DialogManager.get().createDialogFromRequest(builder.build());
        CallUtils.SoundUtils.playCallBeep();
    }

    /**
     * Update action buttons visibility and behaviour
     *
     * @param showCancelButton Whether we need to show the cancel button or not
     * @param active           Current share
     */
    private void updateLargeHolderActions(boolean showCancelButton, @Nullable final ShareItem<?> active) {
        final View view = getView().findViewById(R.id.large_holder_actions);
        // Shown and brought above the surfaces only when asked for and given a share; the cancel
        // button cancels that share.
        if (showCancelButton && active != null) {
            view.setVisibility(View.VISIBLE);
            view.bringToFront();
            final View cancelButton = view.findViewById(R.id.iv_cancel);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(v -> ContentShareManager.getInstance().cancelShare(active));
            final View switchButton = view.findViewById(R.id.iv_call_switch_camera);
            // The switch-camera button stays hidden, though its listener is still set.
            switchButton.setVisibility(View.GONE);
            switchButton.setOnClickListener(v -> switchCamera());
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void updatePreviewState(@Nullable ShareItem<?> active, @Nullable ShareItem<?> pending) {
        // Maps the two connected flags to four cases. Example: one non-pending connected video
        // passed only as pending gives updateSurfaces(false, true), which creates the preview
        // surface and releases any video surface.
        final boolean isActiveConnected = isVideoShareConnected(active);
        final boolean isPendingConnected = isVideoShareConnected(pending);

        if (!isActiveConnected && !isPendingConnected) {
            releaseSurfaces(true, true);
        } else if (isActiveConnected && isPendingConnected) {
            updateSurfaces(true, true);
        } else if (isActiveConnected) {
            updateSurfaces(true, false);
        } else {
            updateSurfaces(false, true);
        }
    }

    /**
     * Update preview holder layout visibility and contents
     *
     * @param visible Visibility flag
     * @param active  Current active video share
     */
    private void updatePreviewHolder(boolean visible, @Nullable final ShareItem<?> active) {
        // Without a preview surface there is nothing to lay out.
        if (previewSurface == null) return;

        final MediaPreviewView parent = (MediaPreviewView) previewSurface.getParent();
        // Windowed mode needs a visible request and a share; its cancel button cancels that share.
        if (visible && active != null) {
            // configure the preview holder to fit the layout
            parent.setFullscreen(false);

            // configure preview holder actions
            parent.getCancel().setVisibility(View.VISIBLE);
            parent.getCancel().setOnClickListener(v -> ContentShareManager.getInstance().cancelShare(active));
            if (active.getShareType() == ShareItem.ShareType.VIDEO_SHARE) {
                // switch camera button is always present if the share is a video
                parent.getSwitchCamera().setVisibility(View.VISIBLE);

                // launchSafely keeps switchCamera off the UI thread, as its WorkerThread
                // annotation requires.
                parent.getSwitchCamera().setOnClickListener(v -> TaskExecutors.launchSafely(this::switchCamera));

                parent.getSwitchCamera().setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewCameraRotateIconVideo));

                // calculate preview position and attach the draggable listener
                int width = AppUtils.getScreenSize(getContext()).x
                        - getResources().getDimensionPixelSize(R.dimen.call_contentshare_preview_right_margin)
                        - getResources().getDimensionPixelSize(R.dimen.camera_video_preview_width);
                // release previous helper
                if (draggableHelper != null) {
                    // Any previous helper is detached first, so two helpers never drive the same
                    // view.
                    draggableHelper.detach();
                    draggableHelper = null;
                }
                // The fragment is passed as the helper's listener; the starting y is the top
                // margin.
                draggableHelper = DraggableViewHelper.createHelperWithListener((View) previewSurface.getParent(),
                        width,
                        getResources().getDimensionPixelSize(R.dimen.call_contentshare_preview_top_margin),
                        this);
            } else {
                // other shares do not allow switch camera
                parent.getSwitchCamera().setVisibility(View.GONE);
            }
        } else if (isVideoShareConnected(active)) {
            // configure the preview holder to fit fullscreen
            parent.setFullscreen(true);

            // detach and release draggable
            if (draggableHelper != null) {
                DraggableViewHelper.releaseHelper(draggableHelper);
                draggableHelper = null;
            }
        }
    }


    /**
     * Update both holders layout visibility at the same time and with the exact content
     *
     * @param active  Current active video share
     * @param pending Current pending video share
     */
    private void updateHolders(@Nullable final ShareItem<?> active, @Nullable final ShareItem<?> pending) {
        // Both set: cancel for the first share and a windowed preview for the second. One set:
        // cancel for it, with no windowed preview. None: actions hidden.
        if (active != null && pending != null) {
            updateLargeHolderActions(true, active);
            updatePreviewHolder(true, pending);
        } else if (active != null) { // only active is set
            updateLargeHolderActions(true, active);
            updatePreviewHolder(false, null);
        } else if (pending != null) { // only pending is set
            updateLargeHolderActions(true, pending);
            updatePreviewHolder(false, pending);
        } else { // neither is set
            updateLargeHolderActions(false, null);
            updatePreviewHolder(false, null);
        }
    }

    /**
     * Loads the bitmap determined by the given path and scales it to fit the screen
     *
     * @param path       Path of the image to be loaded
     * @param showErrors Defines if an error message should be shown
     */
    private Bitmap loadBitmap(final FileStorePath path, boolean showErrors) {
        // A missing file and a failed decode are handled the same way: log, toast only when
        // showErrors is set, return null.
        if (!FileStore.exists(path)) {
            UiLog.errorMessage(logTag, "getBitmap | Invalid file path: " + path);
            if (showErrors) {
                ToastUtils.showShortToastResId(R.string.imageshare_unable_to_decode);
            }
            return null;
        }
        Point size = AppUtils.getScreenSize(getActivity());
        // Decoding is sampled to the screen size to limit memory; EXIF rotation is applied before
        // the final fit.
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(FileStore.fullpath(path), size.x, size.y);
        bitmap = BitmapUtils.applyExifRotation(FileStore.fullpath(path), bitmap, -1);
        if (bitmap == null) {
            UiLog.errorMessage(logTag, "getBitmap | Invalid file path: " + path);
            if (showErrors) {
                ToastUtils.showShortToastResId(R.string.imageshare_unable_to_decode);
            }
            return null;
        }
        // The bitmap is resized to fit the activity's window.
        bitmap = ContentShareImages.resizeToFit(bitmap, getActivity());
        return bitmap;
    }

    /**
     * Updates the UI surface views depending on the call state
     *
     * @param activeCall        flag to display the active call surface view
     * @param pendingCall       flag to display the pending call surface view
     */
    private synchronized void updateSurfaces(boolean activeCall, boolean pendingCall) {
        // Same fallback as switchCamera: the CallHandlerHolder call is used when CallsManager has
        // none, and an ended call changes nothing.
        CallInfo callInfo = CallsManager.getInstance().getCurrentCall();
        if (callInfo == null) {
            callInfo = CallHandlerHolder.getInstance().getCurrentCall();
        }

        if (callInfo == null || callInfo.isEnded()) return;

        final ViewGroup container = getView().findViewById(R.id.fl_gl_surface_container_content_share);
        final FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        param.gravity = Gravity.CENTER;

        // The screen stays on while a share video is displayed.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The video surface is created once and re-attached on each later call. Index childCount -
        // 1 places it below the last child; with an empty container the index is -1, which
        // appends.
        if (activeCall && videoSurface == null) {
            videoSurface = new MediaSurfaceView(getContext());
            container.addView(videoSurface, container.getChildCount() - 1, param);
            container.setVisibility(View.VISIBLE);
            ConferenceStateTracker.get().attachVideoSurface(callInfo.getUri(), videoSurface);
        } else if (activeCall) {
            ConferenceStateTracker.get().attachVideoSurface(callInfo.getUri(), videoSurface);
        } else if (!activeCall && videoSurface != null) {
            releaseSurfaces(true, false);
        }

        if (pendingCall && previewSurface == null) {
            MediaPreviewView previewView = new MediaPreviewView(getContext());
            // The preview view is added at index 0 and then brought to front.
            // setZOrderMediaOverlay makes its surface draw above the video surface.
            container.addView(previewView, 0);
            container.setVisibility(View.VISIBLE);

            previewSurface = previewView.getSurface();
            previewSurface.setZOrderMediaOverlay(true);
            previewView.bringToFront();

            ConferenceStateTracker.get().attachPreviewSurface(callInfo.getUri(), previewSurface);
            // The preview mode follows the call's type.
            ConferenceStateTracker.get().setPreviewMode(callInfo.getUri(), callInfo.getCallType());

            // Starts hidden; updatePreviewHolder shows it for video shares.
            previewView.getSwitchCamera().setVisibility(View.GONE);
        } else if (pendingCall) {
            ConferenceStateTracker.get().attachPreviewSurface(callInfo.getUri(), previewSurface);
        } else if (!pendingCall && previewSurface != null) {
            releaseSurfaces(false, true);
        }
    }

    @Override
    public void onCallEnded(Call call) {
        // A fresh controller is built so getForegroundCallUri reflects the remaining call.
        callController.unregisterListeners();
        callController = new CallsController(null, null, this, null, this, this);
        callController.registerListeners();

        UiLog.debug(logTag, "onMultiCallEventSuccess | update content share callback. | unsubscribe: " + call.getPeer() + " | subscribe: " + callController.getForegroundCallUri());
        // The state listener moves from the ended call's URI to the new foreground URI; the range
        // listener is left as registered.
        ContentShareManager.getInstance().removeStateListener(this);
        ContentShareManager.getInstance().addStateListener(callController.getForegroundCallUri(), this);
    }

    @Override
    public void onCallStarted(Call call) {

    }

    @Override
    public void onCallAdded(Call call) {

    }

    @Override
    public void onCallUpdate() {

    }

    /*
     * ************************************************
     * CONTENT SHARE METHODS
     * ************************************************
     */

    void updateProgressWheel(ProgressWheel progressWheel, ContentShareManager.Range range) {
        int progress = getProgressPercent(range);
        progressWheel.setVisibility(View.VISIBLE);
        // Example: a range from 512 to 2048 gives 25, so the wheel shows 25 of 100.
        progressWheel.setProgress(progress, 100, progress);
    }


    private int getProgressPercent(ContentShareManager.Range range) {
        // A null range or an end of 0 gives 0 and avoids dividing by zero. Otherwise the ratio is
        // computed in double and truncated; 1 of 3 gives 33.
        return range == null || range.end == 0 ? 0 : (int) ((double) range.start / range.end * 100);
    }

    /**
     * Turns a share's current state into dialogs, toasts and speaker changes; called for each
     * share in onResume and for each share event.
     */
    private void execPendingContentShareActions(ShareItem<?> shareItem) {
        switch (shareItem.getShareType()) {
            case IMAGE_SHARE:
                ImageShareItem item = (ImageShareItem) shareItem;
                // Connecting means the accept dialog is no longer needed; failed, expired, paused
                // and cancelled states show a toast and remove it too.
                switch (item.getFileTransferInfo().getState()) {
                    case FT_STATE_CONNECTING:
                        // remove pending dialog
                        DialogManager.get().removeDialogById(DIALOG_ID_ACCEPT_IMAGE_SHARE);
                        break;
                    case FT_STATE_PENDING_ACCEPT:
                        showImageShareDialog(item);
                        break;
                    case FT_STATE_PENDING_RESUME:
                    case FT_STATE_FAILED:
                    case FT_STATE_EXPIRED:
                        ToastUtils.showShortToastResId(R.string.content_share_is_not_available);
                        // remove pending dialog
                        DialogManager.get().removeDialogById(DIALOG_ID_ACCEPT_IMAGE_SHARE);
                        break;
                    case FT_STATE_CANCELLED_LOCALLY:
                    case FT_STATE_CANCELLED_REMOTELY:
                        ToastUtils.showShortToastResId(R.string.content_share_canceled);
                        // remove pending dialog
                        DialogManager.get().removeDialogById(DIALOG_ID_ACCEPT_IMAGE_SHARE);
                        break;
                    default:
                        break;
                }
                break;
            case VIDEO_SHARE:
                VideoShareItem item1 = (VideoShareItem) shareItem;
                switch (item1.getVideoShare().getState()) {
                    case STATE_CALLING:
                    case STATE_RINGING:
                        // a new share request: ask to accept it or allow cancelling it
                        if (item1.isPending()) {
                            showVideoShareDialog(item1);
                        } else {
                            showCancelVideoShareDialog(item1);
                        }
                        break;
                    case STATE_DISCONNECTED:
                        ToastUtils.showShortToastResId(item1.isPending() ?
                                R.string.call_video_share_incoming_terminated :
                                R.string.call_video_share_outgoing_terminated);
                        // The speaker reset runs before the dialog that matches the direction is
                        // removed.
                        cleanupVideoShare();
                        if (item1.isPending()) {
                            DialogManager.get().removeDialogById(DIALOG_ID_ACCEPT_VIDEO_SHARE);
                        } else {
                            DialogManager.get().removeDialogById(DIALOG_ID_CANCEL_VIDEO_SHARE);
                        }
                        break;
                    case STATE_NULL:
                    case STATE_UNKNOWN:
                        ToastUtils.showShortToastResId(R.string.call_video_share_failed);
                        break;
                    case STATE_CONNECTING:
                        // Once an outgoing share is connecting, its cancel dialog is dropped; the
                        // large holder actions still offer cancel.
                        if (!item1.isPending()) {
                            DialogManager.get().removeDialogById(DIALOG_ID_CANCEL_VIDEO_SHARE);
                        }
                        break;
                    case STATE_CONNECTED:
                        // The speaker is turned on only when the call's entry is NONE, and OFF is
                        // recorded so cleanupVideoShare later turns it off. A missing entry gives
                        // null, not NONE, so the speaker is left as it is.
                        CallsManager.getInstance().markVideoShareActive(shareItem.getUri());
                        if (CallsManager.getInstance().getSpeakerStates().get(shareItem.getUri()) == CallUtils.OnOffState.NONE) {
                            setSpeakerState(true);
                            CallsManager.getInstance().getSpeakerStates().put(shareItem.getUri(), CallUtils.OnOffState.OFF);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                UiLog.warnMessage(logTag, "execPendingContentShareActions | Unexpected type: " + shareItem.getShareType());
                break;
        }
    }

    @Override
    public synchronized void onShareEvent(ShareItem<?> shareItem) {
        // Synchronized on the fragment, like updateUIComponents. The dialogs run first, and then
        // the refresh task is queued.
        execPendingContentShareActions(shareItem);
        runWhenReady(new HostRefreshTask(this, this));
    }

    @Override
    public void onShareEvent(ImageShareItem shareItem) {
        // Image events only queue an ActionRunnable through runWhenReady.
        runWhenReady(new ActionRunnable(this, this));
    }

    @Override
    public void onShareRange(ImageShareItem shareItem, ContentShareManager.Range range2) {
        // Progress updates carry the item and its range into the queued task.
        runWhenReady(new ImageShareProgressTask(this, this, shareItem, range2));
    }

    /**
     * Releases the video and/or the preview surface.
     *
     * @param activeRelease true if the video surface should be released
     * @param previewRelease true if the preview surface should be released
     */
    private synchronized void releaseSurfaces(boolean activeRelease, boolean previewRelease) {
        URI uri = callController.getForegroundCallUri();
        // Nothing is released with no foreground call, or while the controller reports a selected
        // video.
        if (uri == null || callController.isSelectedVideo()) return;

        if (!isFragmentUsable()) return;

        final ViewGroup container = getView().findViewById(R.id.fl_gl_surface_container_content_share);
        if (activeRelease && videoSurface != null) {
            container.removeView(videoSurface);
            ConferenceStateTracker.get().detachVideoSurface(uri);
            videoSurface = null;
        }
        if (previewRelease && previewSurface != null) {
            // The drag helper is released before its MediaPreviewView is removed, so it does not
            // keep driving a detached view.
            if (draggableHelper != null) {
                DraggableViewHelper.releaseHelper(draggableHelper);
                draggableHelper = null;
            }
            // The parent view is removed, not the surface alone, and the tracker is detached for
            // the foreground URI.
            container.removeView((View) previewSurface.getParent());
            ConferenceStateTracker.get().detachPreviewSurface(uri);
            previewSurface = null;
        }

        // The container is hidden once it has no children.
        if (container.getChildCount() == 0) {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCallRemoved(Call call) {
        ContentShareManager.getInstance().removeStateListener(this);
        // The listener is added back only when a controller exists, video calling is available and
        // no incoming call is ringing; otherwise the fragment has no state listener until the next
        // onResume.
        if (callController != null && callController.isVideoCallAvailable() && !callController.isIncomingRinging()) {
            UiLog.debug(logTag, "onCallTerminated | update content share callback. | unsubscribe: " + call.getPeer() + " | subscribe: " + callController.getForegroundCallUri());
            ContentShareManager.getInstance().addStateListener(callController.getForegroundCallUri(), this);
        }
    }

}
