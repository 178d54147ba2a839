/*
 * Runs a post-call composer that lets the user send the contact a short typed note, one of up to
 * three canned messages, or a held-to-record voice clip. The contact URI comes from the fragment
 * arguments in onActivityCreated, which then wires the toolbar, header, quick messages, input and
 * record button. Pressing the action button starts the shared SingletonHolder recorder, dragging
 * onto the trash marks the clip as cancelled, and releasing stops it. onRecordStopped then either
 * sends or resets. When callType is 3, sends go out as SMS through a SIM-slot listener; otherwise
 * they go through EnrichedCallManagerHolder and the activity finishes. onResume attaches the
 * listeners and onPause detaches them, stopping any recording still running.
 */
package com.calmetra.wmc.calls.postcall;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.enriched.EnrichedCallManagerHolder;
import com.calmetra.wmc.chats.quickshare.components.QuickShareItem;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.components.font.FontEditTextClear;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.components.rolloutbar.RolloutHelper;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.components.CharLengthInputFilter;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.themes.ThemeManager;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.SimCardUtils;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.PairCallback;
import unnamed.TextChangeWatcher;
import unnamed.AvatarControllerParams;
import unnamed.ProtocolSelector;
import unnamed.CallerNameFormatter;
import unnamed.CallStateListener;
import unnamed.UiLog;
import unnamed.AvatarDefaults;
import unnamed.AvatarShape;
import com.calmetra.wmc.media.MediaRecordListener;
import unnamed.SingletonHolder;
import unnamed.DefaultSmsAppController;
import unnamed.PanelListener;
import unnamed.MediaUtils;
import unnamed.KeyboardListener;
import unnamed.SoftKeyboardUtils;

/**
 * Fragment used to display the PostCall screen.
 */
public class PostCallFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener, MediaRecordListener,
        View.OnTouchListener, PanelListener, PairCallback, CallStateListener {

    /**
     * Passed to the recorder as its time limit and printed in the start log; it is not used by the
     * on-screen timer.
     */
    private static final int RECORD_AUDIO_TIMEOUT = 600000;
    /**
     * Maximum length of the typed note, enforced by CharLengthInputFilter in initViews.
     */
    private static final int MESSAGE_COUNTER = 60;
    /**
     * Shared by startTimer and stopTimer; stopTimer clears every pending post on it, not only
     * timer ticks.
     */
    Handler handler = new Handler();

    /**
     * Set in initViews from the contact URI; the value 3 selects the SMS path for sending, URI
     * conversion and the fixed size limit.
     */
    @PostCallUtils.PostCallType
    private int callType;
    private URI contactUri;

    CustomToolbar toolbar;
    FontEditTextClear messageInput;
    private LinearLayout audioContainer;
    FontTextView recordTimer;
    private QuickShareItem trashButton;
    private QuickShareItem actionButton;
    private KeyboardListener mediaHelper;
    private TextChangeWatcher textWatcher;

    /**
     * Created lazily on the first recording and then reused for every later clip, so each new
     * recording targets the same file path.
     */
    String recordPath;
    /**
     * Set while a drag is over the trash button and cleared on press and release; onRecordStopped
     * reads it to skip sending.
     */
    boolean isCancelling;
    /**
     * Uptime in milliseconds when recording actually started; only hasMinimumRecordDuration reads
     * it.
     */
    long recordStartTime = 0;

    public PostCallFragment() {
        // Tag used by every UiLog call in this fragment.
        logTag = "PostCallFragment";
    }

    public static PostCallFragment newInstance(Intent intent) {
        PostCallFragment fragment = new PostCallFragment();
        // The intent is handed to handleIntent before the fragment is attached.
        fragment.handleIntent(intent);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here; the fragment framework adds it.
        View rootView = inflater.inflate(R.layout.post_call_fragment, container, false);
        // When shown as a dialog, the window has no title and a transparent background, resizes
        // for the keyboard, starts with the keyboard hidden, and ignores outside taps. Otherwise
        // the fragment is embedded, and showsDialog is forced off.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            getDialog().setCanceledOnTouchOutside(false);
        } else {
            super.setShowsDialog(false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Locks the host activity to portrait, so the keyboard-height sizing is computed for one
        // orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Bundle arguments = getArguments();
        // Without the URI, initViews never runs and messageInput stays null, so onResume returns
        // early and onPause skips the text watcher. The activity is told to register its
        // background data receiver instead.
        if (arguments != null && arguments.containsKey("com.galsavik.join.intent.extra.PHONE_NUMBER")) {
            contactUri = (URI) arguments.getSerializable("com.galsavik.join.intent.extra.PHONE_NUMBER");
            mediaHelper = new KeyboardListener();
            initViews();
        } else {
            UiLog.errorMessage(logTag, "onActivityCreated | arguments should have a uri");
            ((PostCallActivity) getActivity()).registerBackgroundDataReceiver();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the audio panel the same height as the soft keyboard, so swapping between the two
        // does not shift the layout.
        ViewGroup.LayoutParams params = audioContainer.getLayoutParams();
        params.height = SoftKeyboardUtils.getKeyboardSize();
        if (mediaHelper != null) {
            mediaHelper.suppressNextLayout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null input means initViews did not run, so there are no views or watcher to attach.
        if (messageInput == null) {
            return;
        }
        messageInput.addTextChangedListener(textWatcher);
        if (mediaHelper != null) {
            // The fragment is passed as the PanelListener, so onPanelShown and onPanelHidden fire
            // on keyboard changes.
            mediaHelper.attach(getView(), this);
        }
        CallsManager.getInstance().addListener(this);
        // Refreshes the record button in case a call started or ended while the fragment was
        // paused.
        updateCallEnabledState();
    }

    @Override
    public void onPause() {
        if (messageInput != null) {
            messageInput.removeTextChangedListener(textWatcher);
        }
        if (mediaHelper != null) {
            mediaHelper.detach();
        }
        CallsManager.getInstance().removeListener(this);

        // The listener is removed before stopping, and the timer and UI are reset here directly,
        // so a clip cut off by pausing is not sent from this fragment.
        SingletonHolder.getInstance().removeRecorderListener(this);
        if (SingletonHolder.getInstance().isRecording()) {
            SingletonHolder.getInstance().stopRecording();
            stopTimer();
            resetRecordingUi();
        }

        super.onPause();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // The done item is enabled only by onPair, after the input holds non-blank text.
            case R.id.action_done:
                sendTextMessage();
                return true;
            default:
                return false;
        }
    }

    private URI resolveUri() {
        // For example, with callType 3 the contact URI is converted to the SMS schema before
        // sending; every other type only normalizes it.
        return callType != 3 ? UriManager.getInstance().normalize(contactUri) :
                UriManager.getInstance().convert(contactUri, URI.Schema.SCHEMA_SMS);
    }

    private boolean hasMinimumRecordDuration() {
        // For example, a start at 5000 and a stop at 5800 give 800, which fails the check and
        // discards the clip.
        return (SystemClock.uptimeMillis() - recordStartTime) >= 1000;
    }

    private void sendRecording() {
        // SMS needs the app to be the default SMS app: ask for it first
        if (callType == 3 && !DefaultSmsAppController.getInstance().isDefaultMessagingApp()) {
            // Until then the clip is not sent; the timer stops and the UI returns to idle.
            RolloutHelper.show(this, new View[]{getView().findViewById(R.id.ll_media_composer)});
            stopTimer();
            resetRecordingUi();
            return;
        }

        // Clears the touch listener so no new recording can start while this clip is being sent.
        actionButton.setOnTouchListener(null);

        URI uri = resolveUri();
        if (callType == 3) {
            // The SMS send continues inside AudioRecordSimSlotListener once an active SIM slot is
            // resolved; the activity is not finished here.
            SimCardUtils.withActiveSimSlot(new AudioRecordSimSlotListener(this, uri));
        } else {
            // Sends the file at recordPath, then finishes the activity.
            EnrichedCallManagerHolder.getInstance().sendVoiceNote(uri, recordPath);
            getActivity().finish();
        }
    }

    private void sendTextMessage() {
        // SMS needs the app to be the default SMS app: ask for it first
        if (callType == 3 && !DefaultSmsAppController.getInstance().isDefaultMessagingApp()) {
            // The typed text is kept, so the user can tap done again after becoming the default
            // app.
            RolloutHelper.show(this, new View[]{getView().findViewById(R.id.ll_media_composer)});
            return;
        }

        URI uri = resolveUri();
        if (callType == 3) {
            SimCardUtils.withActiveSimSlot(new MessageSimSlotListener(this, uri));
        } else {
            // Sends the current input text as the reason, then closes the activity.
            EnrichedCallManagerHolder.getInstance().sendTextReason(uri, messageInput.getText());
            getActivity().finish();
        }
    }

    private void setupQuickMessages() {
        if (getView() == null) {
            return;
        }

        // Only the first three entries are used. An empty array leaves all three containers
        // untouched, and extra entries are ignored.
        String[] quickMessages = getResources().getStringArray(R.array.call_composer_messages);
        if (quickMessages.length >= 1) {
            // The clickable target is the text view's parent container, which is made visible only
            // when a message exists for it.
            View messageContainer = (View) getView().findViewById(R.id.tv_message_one).getParent();
            messageContainer.setVisibility(View.VISIBLE);
            messageContainer.setOnClickListener(new FirstSuggestionClickListener(this, quickMessages));
            ((TextView) getView().findViewById(R.id.tv_message_one)).setText(quickMessages[0]);
        }

        if (quickMessages.length >= 2) {
            View messageContainer = (View) getView().findViewById(R.id.tv_message_two).getParent();
            messageContainer.setVisibility(View.VISIBLE);
            messageContainer.setOnClickListener(new SecondSuggestionClickListener(this, quickMessages));
            ((TextView) getView().findViewById(R.id.tv_message_two)).setText(quickMessages[1]);
        }

        if (quickMessages.length >= 3) {
            View messageContainer = (View) getView().findViewById(R.id.tv_message_three).getParent();
            messageContainer.setVisibility(View.VISIBLE);
            messageContainer.setOnClickListener(new ThirdSuggestionClickListener(this, quickMessages));
            ((TextView) getView().findViewById(R.id.tv_message_three)).setText(quickMessages[2]);
        }
    }

    private void bindContactHeader() {
        if (getView() == null) {
            return;
        }

        ImageView contactPhotoImageView = (ImageView) getView().findViewById(R.id.iv_avatar_photo);
        AvatarControllerParams.Builder params = new AvatarControllerParams.Builder();
        params.setImageView(contactPhotoImageView);
        params.setShape(AvatarShape.fromAttr(R.attr.contact_avatar_style));
        params.setType(AvatarDefaults.fromAttr(R.attr.contact_avatar_style));
        params.setPlaceholderSize(ThemeManager.INSTANCE.getAttributeResource(R.attr.avatarDefaultPlaceholderContactProfile));
        params.addContact(contactUri);
        // The badge is shown only when the contact is not on the block list.
        params.setShowBadge(!BlackListManager.getInstance().isBlocked(contactUri));
        AvatarControllerParams avatar = params.build();

        // The avatar is loaded through whichever protocol ProtocolSelector returns.
        ProtocolSelector.getProtocol().loadAvatar(avatar);

        CallerNameFormatter.Builder displayNamePrams = new CallerNameFormatter.Builder();
        displayNamePrams.setUri(contactUri);
        FontTextView contactNameTextView = (FontTextView) getView().findViewById(R.id.tv_contact_profile_name);
        // The display name is derived from the contact URI alone.
        contactNameTextView.setText(CallerNameFormatter.format(displayNamePrams));
    }

    private void initViews() {
        if (getView() == null) {
            return;
        }

        // Must be resolved before any send or recording, because resolveUri, the size limit and
        // the SMS checks all branch on it.
        callType = PostCallUtils.resolvePostCallType(contactUri);
        setupToolbar();
        bindContactHeader();
        setupQuickMessages();

        ((NestedScrollView) getView().findViewById(R.id.ll_media_composer)).setOnScrollChangeListener(new ScrollElevationListener(this));

        recordTimer = (FontTextView) getView().findViewById(R.id.tv_record_timer);
        audioContainer = (LinearLayout) getView().findViewById(R.id.ll_record_audio_container);
        ViewGroup.LayoutParams params = audioContainer.getLayoutParams();
        // Same keyboard-height sizing as onConfigurationChanged and onPanelShown, so the audio
        // panel matches the keyboard from the start.
        params.height = SoftKeyboardUtils.getKeyboardSize();

        trashButton = (QuickShareItem) getView().findViewById(R.id.iv_post_call_trash);
        actionButton = (QuickShareItem) getView().findViewById(R.id.iv_post_call_action);

        actionButton.setOnTouchListener(this);

        messageInput = (FontEditTextClear) getView().findViewById(R.id.et_call_composer);
        // Text changes reach onPair through this watcher, with the fragment as the PairCallback;
        // it is attached in onResume.
        textWatcher = new TextChangeWatcher(messageInput, this);
        // Typed input is capped at MESSAGE_COUNTER characters, and MaxLengthListener is given to
        // the filter.
        messageInput.setFilters(new InputFilter[]{new CharLengthInputFilter(MESSAGE_COUNTER, new MaxLengthListener(this))});
    }

    private void setupToolbar() {
        if (getView() == null) {
            return;
        }

        toolbar = (CustomToolbar) getView().findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }

        toolbar.setNavigationIconAndListener(ThemeManager.INSTANCE.getAttributeResource(R.attr.actionBarAudioCancelButton), new CloseClickListener(this));
        toolbar.addMenu(R.menu.post_call_menu);
        toolbar.setOnMenuItemClickListener(this);
        // Starts disabled so an empty note cannot be sent.
        toolbar.setMenuItemEnable(R.id.action_done, false);
    }

    @Override
    public void onPanelHidden() {
        // Shows the audio panel again only when the input is empty, since typed text and voice
        // recording are offered one at a time.
        updateAudioVisibility(TextUtils.isEmpty(messageInput.getText()));
    }

    @Override
    public void onPanelShown() {
        ViewGroup.LayoutParams params = audioContainer.getLayoutParams();
        params.height = SoftKeyboardUtils.getKeyboardSize();
        // The keyboard takes the panel's place; its height is refreshed first so the next reveal
        // matches the keyboard.
        audioContainer.setVisibility(View.GONE);
    }

    @Override
    public void onRecordFailed() {
        SnackbarUtils.showShortRes(getActivity().findViewById(android.R.id.content), R.string.audio_record_error_occur);
        // Detaches before stopping so this failure path resets the UI itself.
        SingletonHolder.getInstance().removeRecorderListener(this);
        SingletonHolder.getInstance().stopRecording();
        stopTimer();
        resetRecordingUi();
    }

    @Override
    public void onRecordStarted() {
        startTimer();
    }

    @Override
    public void onRecordStopped() {
        stopTimer();
        // A clip is sent only if it was not dropped on the trash, lasted at least one second,
        // produced a non-empty file, and is not judged short by MediaUtils. The error snackbar
        // appears only when the file checks fail.
        if (!isCancelling && hasMinimumRecordDuration()) {
            if (FileStore.size(new FileStorePath(recordPath)) > 0 && !MediaUtils.isShortMedia(recordPath)) {
                sendRecording();
            } else {
                resetRecordingUi();
                SnackbarUtils.showShortRes(getView(), R.string.post_call_audio_record_error);
            }
        } else {
            resetRecordingUi();
        }
    }

    @Override
    public void onPair(String uri, String text) {
        if (toolbar == null || messageInput == null) {
            return;
        }

        // True when the trimmed text is non-blank. For example, "  " trims to empty, so done is
        // disabled and the audio panel may show.
        boolean textIsEmpty = !TextUtils.isEmpty(text.trim());
        toolbar.setMenuItemEnable(R.id.action_done, textIsEmpty);
        updateAudioVisibility(!textIsEmpty);
    }

    private void startRecording() {
        // If either permission is missing, they are requested with code 56 and nothing is
        // recorded; the user must press again after granting.
        if (!PermissionUtils.hasPermissions(getActivity(),
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.RECORD_AUDIO})) {
            PermissionUtils.requestPermissions(56, getActivity(),
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.RECORD_AUDIO);
            return;
        }

        recordTimer.setText(MediaUtils.formatDuration(0));
        actionButton.setState(1);
        trashButton.setVisibility(View.VISIBLE);
        // The trash button grows and fades in from zero over 150 ms.
        trashButton.setScaleY(0);
        trashButton.setScaleX(0);
        trashButton.setAlpha(0);
        trashButton.animate().scaleX(1).scaleY(1).alpha(1).setDuration(150).start();

        if (TextUtils.isEmpty(recordPath)) {
            recordPath = StorageManager.getInstance().createFilePath("audio", ".m4a");
        }
        // A path that is still empty after the storage call counts as a failed recording.
        if (TextUtils.isEmpty(recordPath)) {
            onRecordFailed();
            return;
        }

        // SMS uses a fixed 256000, and other types use the account limit; both are multiplied by
        // 1024 below. For example, 256000 * 1024 = 262144000, computed as a long.
        long sizeLimit = callType == 3 ? 256000
                : AccountManager.getInstance().getAccountConfig().getPostCallAudioSizeLimit();
        UiLog.debug(logTag, "startAudioRecord | start recording. | post call type?" + callType
                + " | path=" + recordPath + " | time limit=" + RECORD_AUDIO_TIMEOUT
                + " | size limit=" + sizeLimit * 1024);
        // Registered before starting, so onRecordStarted, onRecordFailed and onRecordStopped reach
        // this fragment.
        SingletonHolder.getInstance().addRecorderListener(this);
        SingletonHolder.getInstance().startRecording(recordPath, RECORD_AUDIO_TIMEOUT, sizeLimit * 1024);
    }

    private void startTimer() {
        // Set when the recorder reports it has started, not when the button is pressed.
        recordStartTime = SystemClock.uptimeMillis();

        recordTimer.setText(MediaUtils.formatDuration(0));
        // Clears earlier ticks so only one CallTimerTask chain runs; the first tick follows one
        // second later.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new CallTimerTask(this), 1000);
    }

    private void resetRecordingUi() {
        recordTimer.setText(R.string.quick_share_alert_label_tap_info_audio);
        actionButton.setState(0);
        trashButton.setState(0);
        trashButton.setVisibility(View.INVISIBLE);
    }

    private void stopTimer() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A press starts recording only when idle and when the button is not already in its hover state.
                if (!SingletonHolder.getInstance().isRecording()
                        && !actionButton.isScaledUp()) {
                    startRecording();
                }
                isCancelling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (SingletonHolder.getInstance().isRecording()) {
                    // Uses raw screen coordinates, because the touch belongs to the action button
                    // while the hit test is on the trash button.
                    if (trashButton.containsPoint(event.getRawX(), event.getRawY())) {
                        isCancelling = true;
                        trashButton.setState(1);
                        // Switches the label to the release-to-cancel hint while the finger is
                        // over the trash.
                        recordTimer.setText(R.string.quick_share_alert_label_release_to_cancel_audio);
                    } else {
                        isCancelling = false;
                        trashButton.setState(0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (SingletonHolder.getInstance().isRecording()) {
                    // Release and cancel both stop the recorder; whether the clip is sent is
                    // decided in onRecordStopped from isCancelling and the duration.
                    SingletonHolder.getInstance().stopRecording();
                    SingletonHolder.getInstance().removeRecorderListener(this);
                }
                isCancelling = false;
                break;
            default:
                break;
        }
        // Consumes every event so the button receives the whole gesture, including moves outside
        // its bounds.
        return true;
    }

    final void updateCallEnabledState() {
        // Recording is unavailable while any call is active, and the label explains why.
        boolean callsDisabled = CallsManager.getInstance().hasActiveCall();
        actionButton.setEnabled(!callsDisabled);

        if (!callsDisabled) {
            recordTimer.setText(R.string.quick_share_alert_label_tap_info_audio);
        } else {
            recordTimer.setText(R.string.post_call_audio_disabled);
        }
    }

    private void updateAudioVisibility(boolean shouldShow) {
        // Visible only when the keyboard is hidden and the caller allows it.
        audioContainer.setVisibility(!mediaHelper.isKeyboardVisible() && shouldShow
                ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCallEnded(Call call) {
        // Re-checks the call state through runWhenReady rather than touching views directly from
        // the callback.
        runWhenReady(new ResumeTask(this, this));
    }

    @Override
    public void onCallStarted(Call call) {
    }

    @Override
    public boolean isPanelOpen() {
        // Returns false before initViews has run, because audioContainer is still null then.
        return audioContainer != null
                && audioContainer.getVisibility() == View.VISIBLE;
    }
}
