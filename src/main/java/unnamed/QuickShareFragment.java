/*
 * Drives a hold-to-share overlay that records audio or video, takes a photo, sends the current
 * location or picks a favourite sticker, then hands the result to registered ActivityLauncher
 * listeners. A caller first calls beginShare (which sets the mode, target and touch view) or
 * showQuickShare (a brief tap hint that posts HideQuickShareTask after one second).
 * handleLongPress then starts the mode held in quickShareState, and each mode installs its own
 * touch listener on touchView. Recorder, camera and location callbacks feed results back, which
 * reach listeners through launch or dismiss. terminateQuickShare undoes the active mode, resets
 * quickShareState to -1, clears shareTarget and unlocks orientation.
 */
package unnamed;

import static com.calmetra.wmc.media.camera.CameraController.CameraState.CAMERA_BACK;
import static com.calmetra.wmc.media.camera.CameraController.CameraState.CAMERA_CLOSED;
import static com.calmetra.wmc.media.camera.CameraController.CameraState.CAMERA_FRONT;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.media.MediaRecordListener;
import com.calmetra.wmc.chats.quickshare.components.QuickShareItem;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.location.CurrentLocationFinder;
import com.calmetra.wmc.location.LocationManager;
import com.calmetra.wmc.location.LocationUtils;
import com.calmetra.wmc.media.camera.CameraController;
import com.calmetra.wmc.media.camera.CameraController.CameraState;
import com.calmetra.wmc.media.camera.CameraModeListener;
import com.calmetra.wmc.media.camera.CameraPhotoFragment;
import com.calmetra.wmc.media.camera.CameraVideoFragment;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.store.StoreManager;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.ArrayList;
import java.util.List;

public class QuickShareFragment extends BaseFragment
		implements MediaRecordListener, CameraModeListener, BaseActivity.WindowFocusListener,
		LocationUpdateListener {

	/**
	 * Holds one entry per filled favourite-sticker slot (at most three); setupStickerItems
	 * rebuilds it, and the sticker hover, reload, show and hide steps iterate it.
	 */
	List<StickerPreviewHolder> stickerItems = new ArrayList<>();

	protected QuickShareItem quickShareAction;

	protected QuickShareItem secondaryAction;

	protected QuickShareItem trashAction;

	private TextView messageView;

	protected ImageView iconView;

	View infoToastContainer;

	private View cameraPlaceholder;

	/**
	 * Receivers of the outcome, created in onActivityCreated; until then addListener and
	 * removeListener do nothing because the list is null.
	 */
	List<ActivityLauncher> listeners;

	/**
	 * Target file of the current audio recording; onRecordStopped reads its size and length to
	 * decide whether to send it.
	 */
	private String audioRecordPath;

	/**
	 * Active mode: -1 means idle, and 0 to 4 select audio, video, photo, location and sticker
	 * handling in handleLongPress and terminateQuickShare.
	 */
	private int quickShareState;

	/**
	 * Gates the secondary action and camera placeholder: set false by showQuickShare and from
	 * QuickShareTypeUtils.hasMultipleCameras in beginShare, then read by showBaseActions,
	 * setActionsVisibility and animateHide.
	 */
	private boolean secondaryActionEnabled;

	/**
	 * The select* methods and the camera switch methods set these three selection flags, and
	 * switchCamera and toggleCameraFacing read them to pick a camera; while trashSelected is true,
	 * the info-label methods leave the toast alone.
	 */
	boolean topActionSelected;

	boolean trashSelected;

	boolean secondarySelected;

	/**
	 * Uptime in milliseconds when the audio timer started; SystemClock.uptimeMillis does not count
	 * deep sleep.
	 */
	long recordStartTime = 0;

	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that created
	 * the fragment.
	 */
	Handler audioTimerHandler = new Handler();

	/**
	 * Countdown value shown by showVideoTimer; startVideoTimer and handleLongPress put it back to
	 * 3.
	 */
	int videoTimerSeconds = 3;

	Handler mainHandler;

	boolean touchingScreen;

	long lastTouchTime = 0;

	boolean videoRecording;

	CurrentLocationFinder locationProvider;

	Handler videoTimerHandler = new Handler();

	/**
	 * Only onCameraStarted and onCameraStopped set this, and only while touchingScreen is true;
	 * removeCameraFragment resets it to CAMERA_CLOSED. takePhoto and the camera-switch methods
	 * check it before acting.
	 */
	CameraState cameraState = CAMERA_CLOSED;

	Location currentLocation;

	String locationAddress;

	private View topStickerView;

	private View middleStickerView;

	private View bottomStickerView;

	Sticker favouriteSticker;

	QuickShareType shareTarget;

	/**
	 * Taken from the stored default photo camera in onActivityCreated; it flips the meaning of the
	 * top and secondary actions in switchCamera and toggleCameraFacing.
	 */
	boolean frontCamera;

	private ChatMessage.Tech tech;

	/**
	 * The view the caller passed in; its touch listener is replaced for each mode and cleared by
	 * the reset*Actions helpers.
	 */
	View touchView;

	public QuickShareFragment() {
		logTag = "QuickShareFragment";
	}

	/**
	 * Pops in the toast, main action and trash; the camera placeholder and secondary action appear
	 * only when secondaryActionEnabled is true, and otherwise the secondary action stays invisible
	 * but keeps its layout space.
	 */
	private void showBaseActions() {
		showView(infoToastContainer);
		showItemAnimated(quickShareAction);
		showItemAnimated(trashAction);
		if (secondaryActionEnabled) {
			showView(cameraPlaceholder);
			showItemAnimated(secondaryAction);
		} else {
			secondaryAction.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Needs a laid-out view and a non-null shareTarget set by beginShare, because getExtra is read
	 * unguarded.
	 */
	private void setupStickerItems() {
		if (getView() == null) {
			return;
		}
		List<Sticker> stickers = StoreManager.getInstance().getFavouriteStickers();

		stickerItems.clear();

		QuickShareItem topAction
				= (QuickShareItem) getView().findViewById(R.id.qsi_quick_share_top_favourite_sticker_action);

		QuickShareItem middleAction
				= (QuickShareItem) getView().findViewById(R.id.qsi_quick_share_middle_favourite_sticker_action);

		QuickShareItem bottomAction
				= (QuickShareItem) getView().findViewById(R.id.qsi_quick_share_bottom_favourite_sticker_action);

		// All three slots go back to state 0 first, so a slot left selected in an earlier session
		// does not stay highlighted.
		topAction.setState(0);
		middleAction.setState(0);
		bottomAction.setState(0);

		// Only as many slots are filled as there are favourite stickers, up to three.
		if (stickers.size() > 0) {
			stickerItems.add(new StickerPreviewHolder(topAction, stickers.get(0)));
		}
		if (stickers.size() > 1) {
			stickerItems.add(new StickerPreviewHolder(middleAction, stickers.get(1)));
		}
		if (stickers.size() > 2) {
			stickerItems.add(new StickerPreviewHolder(bottomAction, stickers.get(2)));
		}

		// Chooses the offset passed to StickerLayoutListener: for example, extra 1 gives -90f. Any
		// value other than 0, 1 or 2 leaves the main action unadjusted.
		switch (shareTarget.getExtra()) {
			case 0:
				animateQuickShareScale(-65f);
				break;
			case 1:
				animateQuickShareScale(-90f);
				break;
			case 2:
				animateQuickShareScale(-100f);
				break;
			default:
				break;
		}
	}

	/**
	 * Marks trash as the target and drops the other two items to state 0.
	 */
	final void selectTrash() {
		trashSelected = true;
		trashAction.setState(1);
		quickShareAction.setState(0);
		secondaryAction.setState(0);
	}

	/**
	 * Makes the main action the only highlighted item and clears both other flags.
	 */
	final void selectTopAction() {
		topActionSelected = true;
		quickShareAction.setState(1);
		secondarySelected = false;
		secondaryAction.setState(0);
		trashSelected = false;
		trashAction.setState(0);
	}

	final void selectSecondaryAction() {
		secondarySelected = true;
		secondaryAction.setState(1);
		topActionSelected = false;
		quickShareAction.setState(0);
		trashSelected = false;
		trashAction.setState(0);
	}

	private void attachTouchListener() {
		touchView.setOnTouchListener(createTouchListener());
	}

	/**
	 * Makes the sticker items grow to 1.3 times their size when hovered.
	 */
	private void enlargeStickerHover() {
		for (StickerPreviewHolder holder : stickerItems) {
			holder.getItem().setHoverStateScaleFactor(1.3f);
		}
	}

	private void resetStickerItems() {
		for (StickerPreviewHolder holder : stickerItems) {
			holder.loadStickerImage();
		}
	}

	/**
	 * Looks up every widget once and hides the three action items until a session shows them; the
	 * root view gets a VisibilityTouchListener bound to this fragment.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initViews() {
		if (getView() == null) {
			return;
		}

		cameraPlaceholder = getView().findViewById(R.id.fl_camera_placeholder);
		cameraPlaceholder.setVisibility(View.GONE);

		infoToastContainer = getView().findViewById(R.id.cv_info_toast_container);

		messageView = (TextView) getView().findViewById(R.id.tv_message);

		iconView = (ImageView) getView().findViewById(R.id.iv_icon);

		quickShareAction = (QuickShareItem) getView().findViewById(R.id.iv_quick_share_action);
		quickShareAction.setVisibility(View.INVISIBLE);

		trashAction = (QuickShareItem) getView().findViewById(R.id.iv_quick_share_trash);
		trashAction.setVisibility(View.INVISIBLE);

		secondaryAction = (QuickShareItem) getView().findViewById(R.id.iv_quick_share_secondary_action);
		secondaryAction.setVisibility(View.INVISIBLE);

		topStickerView = getView().findViewById(R.id.qsi_quick_share_top_favourite_sticker_action);

		middleStickerView = getView().findViewById(R.id.qsi_quick_share_middle_favourite_sticker_action);

		bottomStickerView = getView().findViewById(R.id.qsi_quick_share_bottom_favourite_sticker_action);

		getView().setOnTouchListener(new VisibilityTouchListener(this));
	}

	/**
	 * Packs latitude, longitude, accuracy, a maps link and a static preview sized to the chat
	 * file-transfer dimensions into an Intent. The address extra becomes null when the address is
	 * empty, and the name falls back to "".
	 */
	final void shareCurrentLocation() {
		if (currentLocation != null) {

			final Intent bundle = new Intent();
			bundle.putExtra("com.galsavik.join.intent.extra.EXTRA_LOCATION_TYPE", 0);
			bundle.putExtra("com.galsavik.join.intent.extra.LOCATION_LATITUDE", currentLocation.getLatitude());
			bundle.putExtra("com.galsavik.join.intent.extra.LOCATION_LONGITUDE", currentLocation.getLongitude());
			bundle.putExtra("com.galsavik.join.intent.extra.LOCATION_PRECISION", currentLocation.getAccuracy());
			bundle.putExtra(
					"com.galsavik.join.intent.extra.EXTRA_LOCATION_ADDRESS", !TextUtils.isEmpty(locationAddress) ? locationAddress : null);
			bundle.putExtra("com.galsavik.join.intent.extra.EXTRA_LOCATION_URL", LocationUtils.buildGoogleMapsUrl(
					currentLocation.getLatitude(), currentLocation.getLongitude()));
			bundle.putExtra("com.galsavik.join.intent.extra.EXTRA_LOCATION_PREVIEW_URL", LocationUtils.getStaticMapUrl(
					currentLocation.getLatitude(), currentLocation.getLongitude(),
					getResources().getDimensionPixelSize(R.dimen.chat_ft_width),
					getResources().getDimensionPixelSize(R.dimen.chat_ft_height)));

			final String locationName = LocationUtils.getLocationDisplayName(
					locationAddress, currentLocation.getLatitude(), currentLocation.getLongitude());
			bundle.putExtra(
					"com.galsavik.join.intent.extra.LOCATION_NAME", !TextUtils.isEmpty(locationName) ? locationName : "");

			// Sending goes through dispatchIntent, so listeners receive the data only after the
			// hide animation ends.
			dispatchIntent(bundle);
		} else {
			UiLog.debug(logTag, "shareCurrentLocation. Invalid current location");
			hideWithAnimation();
		}
		// Cleared on both branches, so a later release cannot resend the same fix.
		currentLocation = null;
	}

	/**
	 * Needs a sticker with a file; otherwise it only hides the overlay. The sticker and preview
	 * paths are dispatched with type 20, and the field is then cleared.
	 */
	final void shareFavouriteSticker() {
		if (favouriteSticker == null || favouriteSticker.getStickerFile() == null) {
			UiLog.errorMessage(logTag, "shareFavouriteSticker. Invalid sticker!");
			hideWithAnimation();
			return;
		}
		final Intent bundle = new Intent();
		bundle.putExtra("com.galsavik.join.intent.extra.STICKER", favouriteSticker.getStickerFile().getPath());
		bundle.putExtra("com.galsavik.join.intent.extra.EXTRA_STICKER_PREVIEW", favouriteSticker.getPreviewFile().getPath());

		dispatchIntentWithType(bundle, 20);

		favouriteSticker = null;
	}

	/**
	 * Does nothing while trash is selected, so the trash hint is not overwritten.
	 */
	final void showAcquiringLocationLabel() {
		if (trashSelected) {
			return;
		}
		showInfoText(getString(R.string.quick_share_current_location_label_acquiring_location));
		setInfoIcon(com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarDefaultPlaceholder));
	}

	/**
	 * Shows the resolved address when one is known and the generic release-to-send label
	 * otherwise.
	 */
	final void showReleaseToSendLocation() {
		if (trashSelected) {
			return;
		}
		setInfoIcon(com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarDefaultPlaceholder));
		showInfoText(TextUtils.isEmpty(locationAddress)
				? getString(R.string.quick_share_alert_label_release_to_send_location)
				: locationAddress);
	}

	final void showDragStickerLabel() {
		showInfoText(getString(R.string.quick_share_alert_label_drag_to_select_sticker));
		setInfoIcon(com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.quickShareStickerNormal));
	}

	/**
	 * Sticker mode replaces the trash with the three sticker slots.
	 */
	private void showStickerActions() {
		trashAction.setVisibility(View.GONE);
		topStickerView.setVisibility(View.VISIBLE);
		middleStickerView.setVisibility(View.VISIBLE);
		bottomStickerView.setVisibility(View.VISIBLE);
	}

	final void showReleaseToCancelPhoto() {
		showInfoText(getString(R.string.quick_share_alert_label_release_to_cancel_photo));
		setInfoIcon(com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.quickShareInfoToastIconTrash));
	}

	final void showReleaseToSendPhoto() {
		showInfoText(getString(R.string.quick_share_alert_label_release_to_send_photo));
		setInfoIcon(com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.quickSharePhotoNormal));
	}

	/**
	 * Starts elapsed time from zero. Earlier callbacks are removed first, so only one
	 * ElapsedTimeUpdater chain runs, and the first one fires after a second.
	 */
	private void startAudioTimer() {
		recordStartTime = SystemClock.uptimeMillis();
		showAudioTimer(0);
		audioTimerHandler.removeCallbacksAndMessages(null);
		audioTimerHandler.postDelayed(new ElapsedTimeUpdater(this), 1000);
	}

	/**
	 * Creates a fresh .m4a path; if the path is empty, the actions are reset and nothing is
	 * recorded.
	 */
	private void startAudioRecorder() {

		audioRecordPath = StorageManager.getInstance().createFilePath("audio", ".m4a");

		if (TextUtils.isEmpty(audioRecordPath)) {
			UiLog.warnMessage(logTag, "startAudioRecorder | mAudioRecorderPath is empty");
			resetAudioActions();
			return;
		}
		setActionsVisibility(View.VISIBLE);
		showBaseActions();

		// The size limit is in KB, 256000 for a restricted tech or the account maximum otherwise,
		// and it is converted to bytes below: 256000 * 1024 = 262,144,000.
		final boolean isRestricted = FileTransferUtils.isTechRestricted(tech);
		final long limit = isRestricted
				? 256000L
				: AccountManager.getInstance().getConfiguration().getMaxFileSizeKb();

		UiLog.debug(logTag,
				"startAudioRecorder | start recording, "
						+ "| tech: " + tech
						+ " | path: " + audioRecordPath
						+ " | time limit: 120"
						+ " | size limit: " + limit);

		attachTouchListener();

		// The fragment registers as recorder listener before recording starts, so onRecordStarted,
		// onRecordStopped and onRecordFailed reach it.
		SingletonHolder.getInstance().addRecorderListener(this);

		// Records for at most 120000 ms (120 s, as logged) and at most limit * 1024 bytes.
		SingletonHolder.getInstance().startRecording(audioRecordPath, 120000, limit * 1024L);
	}

	/**
	 * The order matters: setupStickerItems must rebuild stickerItems before the hover, reload and
	 * show loops below iterate it.
	 */
	private void startQuickShareSticker() {

		if (getView() == null) {
			UiLog.warnMessage(logTag, "startQuickShare. Invalid view!");
			return;
		}

		touchView.setOnTouchListener(createStickerTouchListener());

		setInfoIcon(com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarDefaultPlaceholder));

		quickShareAction.setVisibility(View.VISIBLE);

		showBaseActions();

		setupStickerItems();

		showDragStickerLabel();

		showStickerActions();

		enlargeStickerHover();

		resetStickerItems();

		for (StickerPreviewHolder holder : stickerItems) {
			showItemAnimated(holder.getItem());
		}
	}

	/**
	 * Starts the countdown and switches touchView to DragTouchListener; UpdateRunnable runs 300 ms
	 * later, only if the view still exists.
	 */
	private void startVideoRecording() {
		setActionsVisibility(View.VISIBLE);

		showBaseActions();

		startVideoTimer();

		touchView.setOnTouchListener(createVideoTouchListener());

		if (getView() != null) {
			getView().postDelayed(new UpdateRunnable(this), 300);
		}
	}

	/**
	 * Restarts the countdown at 3, clears pending ticks so two timers cannot interleave, and
	 * schedules the first VideoRecordTimerTask a second later.
	 */
	private void startVideoTimer() {
		videoTimerSeconds = 3;
		showVideoTimer(videoTimerSeconds);
		videoTimerHandler.removeCallbacksAndMessages(null);
		videoTimerHandler.postDelayed(new VideoRecordTimerTask(this), 1000);
	}

	/**
	 * Acts only when the child camera fragment is a CameraVideoFragment, and stores whether
	 * recording began in videoRecording.
	 */
	final void startRecordingVideo() {
		UiLog.debug(logTag, "startRecordingVideo | request start recording");
		Fragment cameraFragment = getChildFragmentManager().findFragmentById(R.id.fl_camera_placeholder);
		if (cameraFragment instanceof CameraVideoFragment) {
			videoRecording = ((CameraVideoFragment) cameraFragment)
					.startRecordingVideo(new CameraCallbackAdapter(this));
			// The item for the current camera is dimmed to half opacity: the secondary action on
			// the back camera, the main action on the front.
			if (cameraState == CAMERA_BACK) {
				secondaryAction.setAlpha(0.5f);
			} else if (cameraState == CAMERA_FRONT) {
				quickShareAction.setAlpha(0.5f);
			}
		}
	}

	/**
	 * Reuses an existing CurrentLocationFinder and connects this fragment, which then receives
	 * onLocationUpdate, onSearchStarted and onSearchStopped.
	 */
	private void startLocationShare() {

		if (getView() == null) {
			UiLog.warnMessage(logTag, "startQuickShare. Invalid view!");
			return;
		}

		if (locationProvider == null) {
			locationProvider = new CurrentLocationFinder();
		}
		locationProvider.connect(this);

		touchView.setOnTouchListener(createLocationTouchListener());

		setInfoIcon(com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarDefaultPlaceholder));
		showBaseActions();
		setActionsVisibility(View.VISIBLE);
		showAcquiringLocationLabel();
	}

	private void startPhotoCapture() {

		setActionsVisibility(View.VISIBLE);

		showBaseActions();

		showReleaseToSendPhoto();

		touchView.setOnTouchListener(createPhotoTouchListener());

		if (getView() != null) {
			getView().postDelayed(new ShowCameraFragmentTask(this), 300);
		}
	}

	/**
	 * Stops the recorder and unregisters this fragment so later recorder events are not delivered
	 * here.
	 */
	final void stopAudioRecorder() {
		UiLog.debug(logTag, "stopAudioRecorder");

		SingletonHolder.getInstance().stopRecording();

		SingletonHolder.getInstance().removeRecorderListener(this);
	}

	/**
	 * Removes pending elapsed-time updates and hides the toast.
	 */
	private void cancelAudioTimer() {
		audioTimerHandler.removeCallbacksAndMessages(null);
		hideInfoToast();
	}

	/**
	 * Stopping runs 15 ms later through StopVideoRecordingRunnable, and only while the view
	 * exists.
	 */
	final void stopRecordVideo() {
		UiLog.debug(logTag, "stopRecordVideo | request stop recording");
		if (getView() != null) {
			getView().postDelayed(new StopVideoRecordingRunnable(this), 15);
		}
	}

	/**
	 * Disconnects the finder and drops it, so the next startLocationShare builds a new one; it
	 * then clears the stored fix and hides the overlay.
	 */
	final void cancelLocationShare() {
		if (locationProvider != null) {
			locationProvider.disconnect();
			locationProvider = null;
		}
		currentLocation = null;
		hideWithAnimation();
	}

	/**
	 * With the camera closed, the result handler runs at once with null, so the overlay still
	 * closes; otherwise TakePhotoRunnable runs 15 ms later.
	 */
	final void takePhoto() {
		UiLog.debug(logTag, "takePhoto | request take photo"
				+ " | mCameraState=" + cameraState);
		if (cameraState == CAMERA_CLOSED) {
			handleTakePhotoResult(null);
		} else if (getView() != null) {
			getView().postDelayed(new TakePhotoRunnable(this), 15);
		}
	}

	/**
	 * Undoes whatever mode quickShareState names and dismisses every non-null listener; an unknown
	 * state only logs.
	 */
	final void terminateQuickShare() {

		switch (quickShareState) {
			case 0:
				UiLog.debug(logTag, "terminateQuickShare | stop audio recording");
				cancelAudioTimer();
				resetAudioActions();
				stopAudioRecorder();
				for (ActivityLauncher listener : listeners) {
					if (listener != null) {
						UiLog.debug(logTag, "terminateQuickShare | Send cancel action to: " + listener);
						listener.dismiss();
					}
				}
				break;
			case 1:
				UiLog.debug(logTag, "terminateQuickShare | stop video recording");
				cancelRecordVideo();
				removeCameraFragment();
				for (ActivityLauncher listener : listeners) {
					if (listener != null) {
						UiLog.debug(logTag, "terminateQuickShare | Send cancel action to: " + listener);
						listener.dismiss();
					}
				}
				break;
			case 2:
				UiLog.debug(logTag, "terminateQuickShare | stop photo taking");
				removeCameraFragment();

				for (ActivityLauncher listener : listeners) {
					if (listener != null) {
						UiLog.debug(logTag, "terminateQuickShare | Send cancel action to: " + listener);
						listener.dismiss();
					}
				}
				break;
			case 3:
				UiLog.debug(logTag, "terminateQuickShare | stop photo taking");
				cancelLocationShare();
				resetLocationActions();
				for (ActivityLauncher listener : listeners) {
					if (listener != null) {
						UiLog.debug(logTag, "terminateQuickShare | Send cancel action to: " + listener);
						listener.dismiss();
					}
				}
				break;
			case 4:
				UiLog.debug(logTag, "terminateQuickShare | stop photo taking");
				resetPhotoActions();
				for (ActivityLauncher listener : listeners) {
					if (listener != null) {
						UiLog.debug(logTag, "terminateQuickShare | Send cancel action to: " + listener);
						listener.dismiss();
					}
				}
				break;
			default:
				UiLog.warnMessage(logTag, "terminateQuickShare | Invalid state, ignoring.");
				break;
		}

		// Back to idle, so a later terminate call only logs.
		quickShareState = -1;

		shareTarget = null;

		com.calmetra.wmc.utils.AppUtils.unlockOrientation(getActivity());
	}

	/**
	 * Chooses a mode from the selected item and the default camera: top with front gives photo
	 * mode, top with back gives video mode, and secondary inverts both. With neither selected,
	 * nothing happens.
	 */
	final void switchCamera() {
		if (topActionSelected) {
			if (frontCamera) {
				showPhotoMode();
			} else {
				showVideoMode();
			}
		} else if (secondarySelected) {
			if (frontCamera) {
				showVideoMode();
			} else {
				showPhotoMode();
			}
		}
	}

	/**
	 * Acts only when the camera is open and not CAMERA_BACK. It restarts the countdown, swaps the
	 * icons and posts CameraPlaceholderRunnable after 300 ms.
	 */
	private void showVideoMode() {
		if (cameraState == CAMERA_CLOSED || cameraState == CAMERA_BACK) {
			return;
		}
		startVideoTimer();

		secondaryAction.setImageResource(com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.quickShareChangeCameraActive));
		quickShareAction.setImageResource(com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.quickShareVideoActive));

		if (getView() != null) {
			getView().postDelayed(new CameraPlaceholderRunnable(this), 300);
		}
	}

	/**
	 * Mirrors showVideoMode, returning when closed or CAMERA_FRONT and posting
	 * VideoPreviewResumeRunnable after 300 ms.
	 */
	private void showPhotoMode() {
		if (cameraState == CAMERA_CLOSED || cameraState == CAMERA_FRONT) {
			return;
		}
		startVideoTimer();

		secondaryAction.setImageResource(com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.quickShareVideoActive));
		quickShareAction.setImageResource(com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.quickShareChangeCameraActive));

		if (getView() != null) {
			getView().postDelayed(new VideoPreviewResumeRunnable(this), 300);
		}
	}

	/**
	 * With no sticker slots it only hides the overlay; otherwise it adds the slot views to the
	 * hide animation, and AnimatorEndListener runs when that animation ends.
	 */
	final void shareStickerItems() {
		if (stickerItems == null || stickerItems.isEmpty()) {
			hideWithAnimation();
			return;
		}
		View[] stickerViews = new View[stickerItems.size()];
		for (int i = 0; i < stickerItems.size(); i++) {
			stickerViews[i] = stickerItems.get(i).getItem();
		}

		animateHide(new AnimatorEndListener(this), stickerViews);
	}

	/**
	 * Cancels only when a CameraVideoFragment is attached, but always unlocks orientation.
	 */
	private void cancelRecordVideo() {
		UiLog.debug(logTag, "cancelRecordVideo | request cancel stop recoding");

		Fragment cameraFragment = getChildFragmentManager().findFragmentById(R.id.fl_camera_placeholder);

		if (cameraFragment instanceof CameraVideoFragment) {
			((CameraVideoFragment) cameraFragment).cancelRecording();

			videoRecording = false;
		}

		com.calmetra.wmc.utils.AppUtils.unlockOrientation(getActivity());
	}

	/**
	 * The three reset helpers hide trash and the main action, detach the touch listener and unlock
	 * orientation; the photo variant also hides the sticker slots, and terminateQuickShare uses it
	 * for state 4.
	 */
	private void resetAudioActions() {
		trashAction.setVisibility(View.INVISIBLE);
		quickShareAction.setVisibility(View.INVISIBLE);
		if (touchView != null) {
			touchView.setOnTouchListener(null);
		}

		com.calmetra.wmc.utils.AppUtils.unlockOrientation(getActivity());
	}

	private void resetLocationActions() {
		trashAction.setVisibility(View.INVISIBLE);
		quickShareAction.setVisibility(View.INVISIBLE);
		if (touchView != null) {
			touchView.setOnTouchListener(null);
		}

		com.calmetra.wmc.utils.AppUtils.unlockOrientation(getActivity());
	}

	private void resetPhotoActions() {
		trashAction.setVisibility(View.INVISIBLE);
		quickShareAction.setVisibility(View.INVISIBLE);
		if (touchView != null) {
			touchView.setOnTouchListener(null);
		}

		hideStickerViews();

		com.calmetra.wmc.utils.AppUtils.unlockOrientation(getActivity());
	}

	/**
	 * The stored int is used as an index into CameraState.values(), so it must be a valid ordinal;
	 * the default is CAMERA_BACK's ordinal.
	 */
	private CameraState getDefaultPhotoCamera() {
		return CameraState.values()[PreferencesProvider.getDefaultPreferences().getInt(
				COMLibApp.getContext(),
				"default_quick_share_photo_camera",
				CAMERA_BACK.ordinal())];
	}

	private View.OnTouchListener createStickerTouchListener() {
		return new StickerShareTouchListener(this);
	}

	@SuppressLint("ClickableViewAccessibility")
	private View.OnTouchListener createTouchListener() {
		return new QuickShareTouchListener(this);
	}

	@SuppressLint("ClickableViewAccessibility")
	private View.OnTouchListener createVideoTouchListener() {
		return new DragTouchListener(this);
	}

	private View.OnTouchListener createLocationTouchListener() {
		return new LocationShareTouchListener(this);
	}

	@SuppressLint("ClickableViewAccessibility")
	private View.OnTouchListener createPhotoTouchListener() {
		return new CameraShutterTouchListener(this);
	}

	private void hideStickerViews() {
		topStickerView.setVisibility(View.GONE);
		middleStickerView.setVisibility(View.GONE);
		bottomStickerView.setVisibility(View.GONE);
	}

	/**
	 * Replaces the placeholder content with a CameraPhotoFragment that uses frontCamera, unless
	 * one is already there, so repeated calls keep the running camera.
	 */
	final void showCameraFragment() {

		Fragment existingFragment = getChildFragmentManager().findFragmentById(R.id.fl_camera_placeholder);
		if (!(existingFragment instanceof CameraPhotoFragment)) {

			final Intent cameraData = new Intent();

			cameraData.putExtra("com.galsavik.join.intent.extra.EXTRA_CAMERA_HIDE_ACTION_BARS", true);
			cameraData.putExtra("com.galsavik.join.intent.extra.CAMERA_PICTURE_FRONT_CAMERA", frontCamera);

			CameraPhotoFragment cameraFragment
					= CameraPhotoFragment.newInstance(cameraData, this);

			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.replace(R.id.fl_camera_placeholder, cameraFragment);
			transaction.commit();
		}
	}

	/**
	 * Unless a CameraVideoFragment is already present, it builds one with the same size limit as
	 * audio, LOW quality for a restricted tech and MEDIUM otherwise, preview mode 1, and front
	 * facing when the stored default is CAMERA_FRONT.
	 */
	final void showPhotoCameraFragment() {

		Fragment existingFragment = getChildFragmentManager().findFragmentById(R.id.fl_camera_placeholder);
		if (!(existingFragment instanceof CameraVideoFragment)) {

			long limit = FileTransferUtils.isTechRestricted(tech)
					? 256000L
					: AccountManager.getInstance().getConfiguration().getMaxFileSizeKb();

			final Intent cameraData = new Intent();

			cameraData.putExtra("com.galsavik.join.intent.extra.EXTRA_CAMERA_HIDE_ACTION_BARS", true);
			cameraData.putExtra("com.galsavik.join.intent.extra.SIZE_LIMIT", limit);
			cameraData.putExtra("com.galsavik.join.intent.extra.EXTRA_PREVIEW_CONTAINER_MODE", 1);
			cameraData.putExtra("com.galsavik.join.intent.extra.QUALITY", FileTransferUtils.isTechRestricted(tech)
					? CameraController.Quality.LOW
					: CameraController.Quality.MEDIUM);
			cameraData.putExtra("com.galsavik.join.intent.extra.CAMERA_PICTURE_FRONT_CAMERA",
					getDefaultPhotoCamera() == CAMERA_FRONT);

			CameraVideoFragment cameraFragment
					= CameraVideoFragment.newInstance(cameraData, this);

			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.replace(R.id.fl_camera_placeholder, cameraFragment);
			transaction.commit();
		}
	}

	/**
	 * Uses the same selection-and-camera table as switchCamera, but switches facing instead of
	 * mode.
	 */
	final void toggleCameraFacing() {
		if (topActionSelected) {
			if (frontCamera) {
				switchToFrontCamera();
			} else {
				switchToBackCamera();
			}
		} else if (secondarySelected) {
			if (frontCamera) {
				switchToBackCamera();
			} else {
				switchToFrontCamera();
			}
		}
	}

	/**
	 * Acts only when the camera is open and not CAMERA_BACK. It selects the top action, sets the
	 * item icons and posts PhotoCameraPauseRunnable after 300 ms.
	 */
	private void switchToBackCamera() {
		UiLog.debug(logTag, "photoSwitchToBackCamera | mCameraState=" + cameraState);
		if (cameraState != CAMERA_CLOSED && cameraState != CAMERA_BACK) {
			topActionSelected = true;
			secondaryAction.setState(0);
			quickShareAction.setState(1);
			secondaryAction.setImageResource(
					com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.quickShareChangeCameraActive));
			quickShareAction.setImageResource(
					com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.quickSharePhotoActive));

			if (getView() != null) {
				getView().postDelayed(new PhotoCameraPauseRunnable(this), 300);
			}
		}
	}

	/**
	 * Acts only when the camera is open and not CAMERA_FRONT. It selects the secondary action,
	 * swaps the icons and posts PhotoSwitchRunnable after 300 ms.
	 */
	private void switchToFrontCamera() {

		UiLog.debug(logTag, "photoSwitchToFrontCamera | mCameraState=" + cameraState);
		if (cameraState != CAMERA_CLOSED && cameraState != CAMERA_FRONT) {
			secondarySelected = true;
			secondaryAction.setState(1);
			quickShareAction.setState(0);
			secondaryAction.setImageResource(
					com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.quickSharePhotoActive));
			quickShareAction.setImageResource(
					com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.quickShareChangeCameraActive));

			if (getView() != null) {
				getView().postDelayed(new PhotoSwitchRunnable(this), 300);
			}
		}
	}

	/**
	 * The state is reset before the usability check, so callers see CAMERA_CLOSED even if no
	 * transaction runs; commitAllowingStateLoss lets removal happen after state has been saved.
	 */
	final void removeCameraFragment() {

		UiLog.debug(logTag, "removeCameraFragment");
		cameraState = CAMERA_CLOSED;

		if (!isFragmentUsable()) {
			return;
		}
		Fragment cameraFragment =
				getChildFragmentManager().findFragmentById(R.id.fl_camera_placeholder);
		if (cameraFragment != null && isAdded()) {
			FragmentTransaction transaction
					= getChildFragmentManager().beginTransaction();
			transaction.remove(cameraFragment);
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Animates every item out, and DismissAnimatorListener runs at the end; with no view, nothing
	 * happens.
	 */
	protected void hideWithAnimation() {
		if (getView() == null) {
			return;
		}

		animateHide(new DismissAnimatorListener(this));
	}

	/**
	 * Clears the text as well as hiding it, so stale text does not flash when the toast reappears.
	 */
	protected void hideInfoToast() {

		infoToastContainer.setVisibility(View.GONE);

		messageView.setVisibility(View.INVISIBLE);
		messageView.setText("");
	}

	/**
	 * Fires when the hold becomes a long press. It restores the default selection (main action,
	 * not trash), restyles the items and then starts the mode in quickShareState. The camera
	 * placeholder shows only for states 1 and 2, and state 4 keeps the sticker slots visible.
	 */
	protected void handleLongPress() {
		UiLog.debug(logTag, "startQuickShare | on long press");

		touchingScreen = true;
		trashSelected = false;
		secondarySelected = false;
		topActionSelected = true;
		videoTimerSeconds = 3;

		hideInfoToast();

		QuickShareItemStyler.applyStyle(quickShareState, quickShareAction, secondaryAction, trashAction);

		trashAction.setState(0);
		trashAction.setVisibility(View.VISIBLE);
		quickShareAction.setState(1);

		switch (quickShareState) {
			case 0:
				cameraPlaceholder.setVisibility(View.GONE);
				hideStickerViews();
				startAudioRecorder();
				break;
			case 1:
				cameraPlaceholder.setVisibility(View.VISIBLE);
				hideStickerViews();
				startVideoRecording();
				break;
			case 2:
				cameraPlaceholder.setVisibility(View.VISIBLE);
				hideStickerViews();
				startPhotoCapture();
				break;
			case 3:
				cameraPlaceholder.setVisibility(View.GONE);
				hideStickerViews();
				startLocationShare();
				break;
			case 4:
				cameraPlaceholder.setVisibility(View.GONE);
				startQuickShareSticker();
				break;
			default:
				break;
		}
	}

	/**
	 * Resets the session to idle with no tech and builds the listener list, main handler and view
	 * references; getView is already available here because onCreateView has run.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		UiLog.debug(logTag, "onActivityCreated");
		tech = ChatMessage.Tech.TECH_NONE;
		frontCamera = getDefaultPhotoCamera() == CAMERA_FRONT;

		quickShareState = -1;
		shareTarget = null;
		trashSelected = false;
		secondarySelected = false;
		topActionSelected = true;
		videoRecording = false;

		listeners = new ArrayList<>();

		mainHandler = new Handler(Looper.getMainLooper());

		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.quick_share_fragment, container, false);
	}

	/**
	 * Leaving the screen stops listening for window focus, hides the overlay and drops anything
	 * queued on mainHandler.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).removeWindowFocusListener(this);
		}

		hideWithAnimation();
		mainHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).addWindowFocusListener(this);
		}

		mainHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Like the other labels, it stays quiet while trash is selected, and the time text comes from
	 * MediaUtils.formatDuration.
	 */
	final void showRecordTimer(long recordTime) {
		if (trashSelected) {
			return;
		}
		showInfoText(getString(R.string.quick_share_record_timer_info,
				MediaUtils.formatDuration(recordTime)));
		setInfoIcon(com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.quickShareVideoNormal));
	}

	final void showVideoTimer(int time) {
		UiLog.debug(logTag, "setVideoRecorderTimer | time=" + time);
		if (trashSelected) {
			return;
		}
		showInfoText(getString(R.string.quick_share_bottom_label_video) + " " + time);
		setInfoIcon(com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.quickShareVideoNormal));
	}

	/**
	 * Reports the failure in a short snackbar on the activity's content view and unlocks
	 * orientation.
	 */
	@Override
	public void onRecordFailed() {
		SnackbarUtils.showShortRes(getActivity().findViewById(android.R.id.content), R.string.audio_record_error_occur);

		AppUtils.unlockOrientation(getActivity());
	}

	/**
	 * Recording is confirmed here, so the touch listener is reattached and the elapsed timer
	 * starts from this moment.
	 */
	@Override
	public void onRecordStarted() {
		attachTouchListener();

		startAudioTimer();
	}

	/**
	 * Stops the timer and resets the UI, then decides from the file. A non-empty clip that is not
	 * short is sent with code 6 as FILE_URI; a short clip shows an error and dismisses; an empty
	 * clip that is not short dismisses without a message.
	 */
	@Override
	public void onRecordStopped() {
		cancelAudioTimer();

		resetAudioActions();

		final long audioRecorderSize = FileStore.size(new FileStorePath(audioRecordPath));
		final boolean short_time = MediaUtils.isShortMedia(audioRecordPath);

		Intent data = null;
		if (audioRecorderSize > 0 && !short_time) {
			data = new Intent();
			data.putExtra("com.galsavik.join.intent.extra.FILE_URI", audioRecordPath);
		} else if (short_time) {
			SnackbarUtils.showShortRes(getView(), R.string.post_call_audio_record_error);
		}

		for (ActivityLauncher listener : listeners) {
			if (listener != null) {
				UiLog.debug(logTag, "onAudioRecordStop | Send action up to: " + listener);
				if (data != null) {
					listener.launch(shareTarget, data, 6);
				} else {
					listener.dismiss();
				}
			}
		}
	}

	/**
	 * The search start path also cancels sharing and opens the no-locations dialog.
	 */
	@Override
	public void onSearchStarted() {
		cancelLocationShare();
		LocationUtils.showNoLocationsFoundDialog(this, false, 1);
	}

	/**
	 * Gaining focus is ignored; losing it hides the overlay.
	 */
	@Override
	public void onFocusChanged(boolean hasFocus) {
		if (hasFocus) {

			return;
		}
		UiLog.debug(logTag, "onFocusChanged | terminating QuickShare");
		hideWithAnimation();
	}

	protected void showInfoText(String messageText) {
		infoToastContainer.setVisibility(View.VISIBLE);

		messageView.setVisibility(View.VISIBLE);
		messageView.setText(messageText);
	}

	/**
	 * The secondary action follows only when enabled, so in single-camera sessions it stays as it
	 * was.
	 */
	protected void setActionsVisibility(int visibility) {
		quickShareAction.setVisibility(visibility);

		trashAction.setVisibility(visibility);

		if (secondaryActionEnabled) {
			secondaryAction.setVisibility(visibility);
		}
	}

	protected void setInfoIcon(@androidx.annotation.DrawableRes int iconResource) {

		iconView.setImageResource(iconResource);
		iconView.setVisibility(View.VISIBLE);
	}

	final void showAudioTimer(long recordTime) {
		showInfoText(getString(R.string.quick_share_record_timer_info,
				MediaUtils.formatDuration(recordTime)));

		setInfoIcon(com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.quickShareAudioNormal));
	}

	/**
	 * The result arrives untyped: null, a non-Uri or a short clip dismisses every listener, and a
	 * valid Uri is sent as CAMERA_VIDEO with code 4. The camera fragment is removed in all cases.
	 */
	void onRecordVideoFinished(Object videoUri) {
		UiLog.debug(logTag, "onRecordVideoFinished | video record finished: " + videoUri);

		removeCameraFragment();

		videoRecording = false;

		if (videoUri == null || !(videoUri instanceof Uri)
				|| MediaUtils.isShortMediaUri((Uri) videoUri)) {
			for (ActivityLauncher listener : listeners) {
				if (listener != null) {
					UiLog.debug(logTag, "onRecordVideoFinished | Send cancel action to: "
							+ listener);
					listener.dismiss();
				}
			}
			return;
		}

		Intent intent = new Intent();
		intent.putExtra("com.galsavik.join.intent.extra.CAMERA_VIDEO", (Uri) videoUri);

		for (ActivityLauncher listener : listeners) {
			if (listener != null) {
				UiLog.debug(logTag, "onRecordVideoFinished | Send action up to: "
						+ listener);
				listener.launch(shareTarget, intent, 4);
			}
		}
	}

	/**
	 * The search stop path cancels sharing and reports that no address could be acquired.
	 */
	@Override
	public void onSearchStopped() {
		cancelLocationShare();
		SnackbarUtils.showShortRes(getView(), R.string.location_unable_acquire_address);
	}

	/**
	 * Shows the tap hint for the given type, with secondary actions off and the screen locked to
	 * portrait. SizeDeterminer positions the popup through TapInfoPopupPositioner, and
	 * HideQuickShareTask runs after one second.
	 */
	public void showQuickShare(View view, int type) {

		setActionsVisibility(View.INVISIBLE);

		hideInfoToast();

		touchView = view;

		quickShareState = type;

		secondaryActionEnabled = false;

		com.calmetra.wmc.utils.AppUtils.lockPortrait(getActivity());

		SizeDeterminer.create().getSize(getView(), new TapInfoPopupPositioner(this, view));

		QuickShareItemStyler.applyStyle(type, quickShareAction, secondaryAction, trashAction);

		switch (type) {
			case 0:
				showInfoText(getString(R.string.quick_share_alert_label_tap_info_audio));
				setInfoIcon(com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.quickShareAudioNormal));
				break;
			case 1:
				showInfoText(getString(R.string.quick_share_alert_label_tap_info_video));
				setInfoIcon(com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.quickShareVideoNormal));
				break;
			case 2:
				showInfoText(getString(R.string.quick_share_alert_label_tap_info_photo));
				setInfoIcon(com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.quickSharePhotoNormal));
				break;
			case 3:
				showInfoText(getString(R.string.quick_share_alert_label_tap_info_location));
				setInfoIcon(com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.quickShareLocationNormal));
				break;
			case 4:
				showInfoText(getString(StoreManager.getInstance().hasStickers()
						? R.string.quick_share_alert_label_tap_info_sticker
						: R.string.quick_share_alert_label_tap_info_sticker_no_stickers));
				setInfoIcon(com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.quickShareStickerNormal));
				break;
			default:
				break;
		}

		hideStickerViews();

		cameraPlaceholder.setVisibility(View.GONE);

		quickShareAction.setVisibility(View.VISIBLE);
		quickShareAction.setState(0);

		showItemAnimated(quickShareAction);

		showView(infoToastContainer);

		if (getView() != null) {
			getView().postDelayed(new HideQuickShareTask(this), 1000);
		}
	}

	/**
	 * Listeners get the data only after the hide animation, through
	 * ShareLocationAnimationListener; with no view, nothing is sent.
	 */
	protected void dispatchIntent(final Intent data) {
		if (getView() == null) {
			return;
		}

		animateHide(new ShareLocationAnimationListener(this, data));
	}

	/**
	 * Measures the main action and lets StickerLayoutListener apply the offset from
	 * setupStickerItems.
	 */
	private void animateQuickShareScale(float extra) {
		SizeDeterminer.create().getSizeWithOptions(quickShareAction, true, new StickerLayoutListener(this, extra));
	}

	public void removeListener(ActivityLauncher listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * Like dispatchIntent, but also passes intentType (20 for stickers) to ShareLocationListener.
	 */
	protected void dispatchIntentWithType(final Intent data, final int intentType) {
		if (getView() == null) {
			return;
		}

		animateHide(new ShareLocationListener(this, data, intentType));
	}

	/**
	 * Camera events update the state and reveal the actions only while the finger is down.
	 */
	@Override
	public void onCameraStopped(CameraState cameraState) {
		UiLog.debug(logTag, "onCameraUpdate | state=" + cameraState
				+ " mIsTouchingScreen=" + touchingScreen);
		if (touchingScreen) {
			this.cameraState = cameraState;
			setActionsVisibility(View.VISIBLE);
		}
	}

	/**
	 * Prepares a session without starting it: it locks portrait, stores type, target and tech, and
	 * enables the secondary action when the type has multiple cameras. SharePopupPositioner then
	 * positions the popup once the view is measured.
	 */
	public void beginShare(View view, QuickShareType targetType, ChatMessage.Tech targetTech) {
		com.calmetra.wmc.utils.AppUtils.lockPortrait(getActivity());

		quickShareState = targetType.getType();
		shareTarget = targetType;
		secondaryActionEnabled = QuickShareTypeUtils.hasMultipleCameras(quickShareState);
		tech = targetTech;
		touchView = view;
		SizeDeterminer.create().getSize(getView(), new SharePopupPositioner(this, view));
	}

	/**
	 * The result is handled only after the hide animation ends; with no view, hideWithListener
	 * does nothing and TakePhotoResultCallback never runs.
	 */
	void handleTakePhotoResult(Object result) {
		UiLog.debug(logTag, "handleTakePhotoResult | photoResult=" + result);
		final Runnable onHidden = new TakePhotoResultCallback(this, this, result);
		hideWithListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				onHidden.run();
			}
		});
	}

	/**
	 * Skips items already scaled up so a visible item is not re-popped; otherwise it grows from
	 * zero to the item's normal scale.
	 */
	protected void showItemAnimated(QuickShareItem view) {
		if (view.isScaledUp()) {
			return;
		}
		setActionProperties(view, 0f, view.getNormalStateScaleFactor(), 0f, 1f);
	}

	protected void showView(View view) {
		setActionProperties(view, 0f, 1f, 0f, 1f);
	}

	/**
	 * Snaps the view to the start scale and alpha, then animates to the end values over the short
	 * duration; ViewPropertyAnimator starts on its own without a start call.
	 */
	protected void setActionProperties(View view, float minScale, float maxScale, float minAlpha, float maxAlpha) {

		if (view == null) {
			UiLog.warnMessage(logTag, "setActionProperties. Invalid view!");
			return;
		}
		view.setScaleY(minScale);
		view.setScaleX(minScale);
		view.setAlpha(minAlpha);

		view.animate().scaleX(maxScale).scaleY(maxScale)
				.setDuration(AnimationDurations.shortAnimTime)
				.alpha(maxAlpha)
				.setInterpolator(new AccelerateInterpolator());
	}

	/**
	 * Plays the shrink-and-fade of every item in one set, with extra views first. The secondary
	 * action and camera placeholder are included only when enabled, and the listener hears the end
	 * of the whole set.
	 */
	protected void animateHide(Animator.AnimatorListener listener, View... extraViews) {
		AnimatorSet animatorSet = new AnimatorSet();
		List<Animator> list = new ArrayList<>();

		for (View extraView : extraViews) {
			list.add(createScaleAnimator(extraView, 0.0f, 0.0f));
		}

		list.add(createScaleAnimator(quickShareAction, 0.0f, 0.0f));

		list.add(createScaleAnimator(infoToastContainer, 0.0f, 0.0f));
		if (secondaryActionEnabled) {
			list.add(createScaleAnimator(cameraPlaceholder, 0.0f, 0.0f));
			list.add(createScaleAnimator(secondaryAction, 0.0f, 0.0f));
		}
		if (trashAction != null) {
			list.add(createScaleAnimator(trashAction, 0.0f, 0.0f));
		}

		animatorSet.playTogether(list);
		animatorSet.setDuration(AnimationDurations.shortAnimTime);
		animatorSet.addListener(listener);
		animatorSet.start();
	}

	/**
	 * xPivot is the end value for both scale axes and yPivot the end alpha; animateHide passes
	 * zeros, so views shrink to nothing while fading out.
	 */
	protected Animator createScaleAnimator(View view, float xPivot, float yPivot) {
		ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, View.SCALE_X, xPivot);
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, View.SCALE_Y, xPivot);
		ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, View.ALPHA, yPivot);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animatorX, animatorY, animatorAlpha);
		animatorSet.setDuration(AnimationDurations.shortAnimTime).setInterpolator(new AccelerateInterpolator());

		return animatorSet;
	}

	protected void setIconDrawable(Drawable drawable) {
		iconView.setImageDrawable(drawable);
		iconView.setVisibility(View.VISIBLE);
	}

	/**
	 * Same hide as hideWithAnimation, but with a caller-chosen end listener.
	 */
	void hideWithListener(AnimatorListenerAdapter listener) {
		if (getView() == null) {
			return;
		}

		animateHide(listener);
	}

	/**
	 * Ignores duplicates and calls made before onActivityCreated creates the list.
	 */
	public void addListener(ActivityLauncher listener) {
		if (listeners == null || listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
	}

	/**
	 * Same rule as onCameraStopped: the state is taken only while the screen is being touched.
	 */
	@Override
	public void onCameraStarted(CameraState cameraState) {
		UiLog.debug(logTag, "onCameraReady | state=" + cameraState
				+ " mIsTouchingScreen=" + touchingScreen);

		if (touchingScreen) {
			this.cameraState = cameraState;

			setActionsVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onError() {

	}

	/**
	 * Each fix triggers an address lookup, and LocationResolver receives both the location and the
	 * resolved address.
	 */
	@Override
	public void onLocationUpdate(final Location location) {
		LocationManager.getInstance().fetchAddress(location.getLatitude(),
				location.getLongitude(), new LocationResolver(this, location));
	}
}
