/*
 * Runs the screen where a user adds a photo, location, subject text and an urgent flag before
 * placing a call to one peer, then starts that call as a composer-backed, packet or
 * circuit-switched call. onActivityCreated reads the peer and options from the arguments or the
 * saved state, then setupViews binds the views and call buttons. onResume and onPause add and
 * remove the capability, headset, session, upload and contact listeners as a pair. Picked media
 * flows through onActivityResult into photo upload and reverse geocoding. A button or a
 * proximity-plus-accelerometer gesture goes through startCallChecked, handleStartCall and
 * finishStartCall. The photoUploadState and hasInitiatedSession fields gate these steps.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListApi;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.enriched.EnrichedCallManagerHolder;
import com.calmetra.wmc.calls.enriched.EnrichedCallMarker;
import com.calmetra.wmc.calls.enriched.EnrichedCallUtils;
import com.calmetra.wmc.capabilities.BaseCapabilitiesManager;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.capabilities.PeerCapabilities;
import com.calmetra.wmc.chatbots.ChatbotUsernameResolver;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.CharLengthInputFilter;
import com.calmetra.wmc.components.ProgressWheel;
import com.calmetra.wmc.components.font.FontEditTextClear;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.filetransfer.FileTransferManager;
import com.calmetra.wmc.location.LocationManager;
import com.calmetra.wmc.media.camera.CameraUtils;
import com.calmetra.wmc.media.headset.HeadsetListener;
import com.calmetra.wmc.media.headset.HeadsetManager;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.SimCardUtils;
import com.calmetra.wmc.utils.StringFormatter;
import com.calmetra.wmc.utils.ViewAnimationUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountLoginManager;
import unnamed.AppGuide;
import unnamed.AppGuideCallback;
import unnamed.AppGuideController;
import unnamed.AvatarControllerParams;
import unnamed.AvatarShape;
import unnamed.EnrichedCallData;
import unnamed.CallerNameFormatter;
import unnamed.CallReceiverUtils;
import unnamed.CallUtils;
import unnamed.Chatbot;
import unnamed.ChatRequestListener;
import unnamed.ConfigListener;
import unnamed.DialogManager;
import unnamed.FeatureFlags;
import unnamed.ImageLoader;
import unnamed.ListItemConfig;
import unnamed.ListItemModel;
import unnamed.ProtocolSelector;
import unnamed.ScreenStateListener;
import unnamed.SessionRegistrationListener;
import unnamed.SizeDeterminer;
import unnamed.TaskExecutors;
import unnamed.TextChangeWatcher;
import unnamed.TransferListener;
import unnamed.UiLog;

/**
 * Fragment used to edit and send content within a composing session. This fragment can be used inside a
 * {@link EnrichedCallActivity}
 */
public class EnrichedCallFragment extends BaseFragment
        implements TransferListener,
                   ChatRequestListener,
                   SensorEventListener,
                   ConfigListener,
                   AppGuideCallback,
                   HeadsetListener,
                   ScreenStateListener,
                   SessionRegistrationListener {

    /**
     * Peer being called; normalized in onActivityCreated, saved under "PEER", and used for
     * capabilities, blacklist checks, avatar lookup and call start.
     */
    URI peerUri;
    /**
     * Call type requested by the caller or derived in onActivityCreated; the accelerometer gesture
     * in handleSensorValues overwrites it before starting a call.
     */
    CallTypeWrapper callTypeWrapper;
    /**
     * True only when the peer is not a short code and the capability-derived composer mode is
     * non-zero; it gates the composer inputs and sending of composer data.
     */
    boolean hasCallComposer;
    boolean isRcs;
    boolean hasVoip;
    boolean hasVideoVoip;
    boolean externalDialer;
    /**
     * Raw mode from the arguments, defaulting to 3; the values 0, 1 and 2 change button
     * availability, the smart calling notification and CS fallback handling.
     */
    @EnrichedCallMarker int enrichedCallMode;

    /**
     * Set in onPause from the guide dialog's visibility and consumed once by
     * registerSensorListener, which always clears it afterwards.
     */
    private boolean shouldRestoreAppGuide;
    /**
     * Only the value 3 is tested: it converts the peer to the SMS schema in getPeerUri and routes
     * composer sending through the active SIM slot.
     */
    int enrichType;

    private AppGuideController callComposerScreen;

    private Session.SessionState registrationState;

    private SensorManager sensorManager;

    private Sensor proximitySensor;
    private Sensor accelerometerSensor;
    /**
     * Set by the accelerometer when the absolute y value exceeds 3.5; together with
     * isProximityNear it triggers the gesture call.
     */
    private boolean isShaking;
    private boolean isProximityNear;


    /**
     * Extras copied onto the circuit-switched call intent in placeCall when present in the
     * arguments.
     */
    Bundle csIntentExtras;

    ProgressWheel photoUploadWheel;
    ProgressWheel locationUploadWheel;

    ImageView photoView;
    ImageView locationView;
    TextView locationNameView;

    FontEditTextClear subjectEdit;

    /**
     * Path of the chosen photo, kept so bindViews can reload it after recreation and saved under
     * "PHOTO_PATH".
     */
    private String photoPath;
    private double latitude;
    private double longitude;


    boolean hasPhoto = false;
    boolean hasLocation = false;
    /**
     * Set while a location is waiting for its map preview; applyLocation and handleLocation clear
     * it.
     */
    boolean locationPending = false;

    boolean isUrgent = false;

    String subject = "";

    /**
     * Upload state as a plain int. The value 2 is treated as an upload in progress: clearPhoto
     * cancels it, restoreUploadState acts only on it, and startCallChecked offers the skip dialog.
     * beginPhotoUpload refuses to start while it is 1 or 2.
     */
    int photoUploadState = 3;

    /**
     * Set by displayCallPhoto while the photo decodes; clearPhoto records photoPendingClear when
     * it clears during that time.
     */
    boolean photoLoading = false;
    boolean photoPendingClear = false;

    /**
     * Keeps startComposeSession and cancelComposeSession paired, so each start is announced at
     * most once and a cancel is sent only after a start; it survives recreation through the saved
     * state.
     */
    private boolean hasInitiatedSession = false;

    /**
     * One watcher instance shared by bindCallButtons, onResume and onPause, so removal always
     * detaches the same object that was added.
     */
    private TextChangeWatcher subjectWatcher =
        new TextChangeWatcher(subjectEdit, new ContactChangeListener(this));

    public EnrichedCallFragment() {
        logTag = "EnrichedCallFragment";
    }

    /**
     * Builds a tagged list dialog: the camera entry appears only when the device has a camera, the
     * gallery entry is always present, and the remove entry appears only while a photo is set. The
     * tag lets onPause dismiss the dialog.
     */
    final void showPhotoPickerDialog() {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(1, 0);
        builder.setTag("call_composer_photo_picker_dialog");
        builder.setTitle(getString(R.string.call_composer_add_photo));
        builder.setOptionsListener(new EnableStateCallback(EnrichedCallFragment.this));


        // While a call is established, the take-photo entry is still listed but gets a null
        // listener instead of the camera permission callback.
        if (CameraUtils.getNumberOfCameras() > 0)
            builder.addEntryWithListener(
                getString(R.string.myprofile_photo_take_photo),
                CallUtils.isCallEstablished() ? null : new CameraPermissionCallback(EnrichedCallFragment.this)
            );

        builder.addEntryWithListener(getString(R.string.dialog_chat_background_select_image),
                                     new StoragePermissionCallback(EnrichedCallFragment.this));

        if (hasPhoto)
            builder.addEntryWithListener(getString(R.string.cd_remove), new ResetStateCallback(EnrichedCallFragment.this));

        DialogManager.get().createDialogFromRequest(builder.build());
    }

    /**
     * @return if enriched video call is available
     */
    private boolean canMakeVideoCall() {
        // An external dialer never gets video. Otherwise video needs both flags to be off, no
        // voice-only forced type in mode 0, and a mode other than 2. One of two account settings
        // must then be true. In every other case the result is false.
        if (externalDialer)
            return false;
        else if (!FeatureFlags.isVideoCallDisabled() && !WmcApplication.getInstance().isDebuggable()) {
            // In mode 0 the requested call type is honoured, so a voice call type hides the video
            // option.
            if (enrichedCallMode == 0) {
                if (CallUtils.isVoiceCallType(callTypeWrapper.getCallType()))
                    return false;
            }

            if (enrichedCallMode == 2)
                return false;

            return AccountManager.getInstance()
                                 .getAccountSettings()
                                 .getPaniApi() || AccountManager.getInstance()
                                                                .getAccountSettings()
                                                                .getPreferences();
        }

        return false;

    }

    /**
     * @return if enriched voice call is available
     */
    private boolean canMakeVoiceCall() {
        // Mirrors canMakeVideoCall, except that an external dialer always allows voice. In mode 0
        // a requested video type suppresses voice. Availability then comes from three account
        // settings, any of which is enough.
        if (externalDialer) {
            return true;
        } else if (!FeatureFlags.isCsFallbackEnabled() && !WmcApplication.getInstance().isDebuggable()) {
            if (enrichedCallMode == 0) {
                if (CallUtils.isVideoCallType(callTypeWrapper.getCallType()))
                    return false;
            }

            if (enrichedCallMode == 2) {
                return false;
            }

            return AccountManager.getInstance()
                                 .getAccountSettings()
                                 .getFlashMessageApi() || AccountManager.getInstance()
                                                                        .getAccountSettings()
                                                                        .getGeolocationApi()
            || AccountManager.getInstance()
                             .getAccountSettings()
                             .getGroupChatApi();
        }

        return false;
    }

    /**
     * Function that informs the network that a enriched call session has started
     */
    final void startComposeSession() {
        // Reverse geocoding, photo loading and composer sending all call this, so the guard keeps
        // the network from being told twice for one session.
        if (hasInitiatedSession || !isRcs) {
            // skip. if not RCS or session already started
            return;
        }

        hasInitiatedSession = true;
        // The peer URI string is the value for a settings path; toString(0) selects the form of
        // the URI handed to the library.
        AccountApiProvider.updateAccountSetting(
            "/wcl/app/enrichedcalling/callcomposer/startcallcomposer",
            peerUri.toString(0));
    }

    private void unregisterSensorListener() {
        if (sensorManager != null) {
            UiLog.debug(logTag, "unregisterSensorListener | Unregister Sensor Listener");
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * Function that 'syncs' the call buttons state according to our settings.
     */
    final void updateCallButtonsState() {
        // Only the video button is refreshed here, because content entry changes canEnableCall and
        // the other buttons do not depend on it.
        final boolean hasCapabilities = canEnableCall();

        // Requires a view; callers reach this through paths that have already checked getView or
        // bound views.
        View videoCallButton = getView().findViewById(R.id.iv_make_video_call);
        videoCallButton.setEnabled(hasCapabilities);
        videoCallButton.setClickable(hasCapabilities);
    }

    /**
     * Function that informs that we cancelled a enriched call session that was previously started.
     */
    final void cancelComposeSession() {
        // Does nothing unless startComposeSession ran, so backing out of an empty composer sends
        // no cancel.
        if (!hasInitiatedSession)
            return;

        hasInitiatedSession = false;
        AccountApiProvider.updateAccountSetting(
            "/wcl/app/enrichedcalling/callcomposer/cancelcallcomposer",
            peerUri.toString(0));

    }

    /**
     * Re-syncs the UI with an upload that continued while the fragment was paused. It acts only in
     * state 2, with a current composer data object that has file info. The file state picks the
     * callback: finished-side states go to onStopped, transferring to onValueChanged with the
     * data's timestamp, and failed, expired or cancelled states to onStarted.
     */
    private void restoreUploadState() {
        if (photoUploadState != 2)
            return;

        EnrichedCallData callComposerData = EnrichedCallManagerHolder.getInstance().getCurrentCallComposerData();
        if (callComposerData == null || callComposerData.getFileInfo() == null)
            return;

        FileTransferInfo ftInfo = callComposerData.getFileInfo();
        switch (ftInfo.getState()) {
            case FT_STATE_TRANSFERRED:
            case FT_STATE_SENDING:
            case FT_STATE_POST_PROCESSING:
                onStopped(ftInfo.getId());
                break;
            case FT_STATE_TRANSFERRING:
                onValueChanged(ftInfo.getId(), callComposerData.getTimestamp());
                break;
            case FT_STATE_FAILED:
            case FT_STATE_EXPIRED:
            case FT_STATE_CANCELLED_LOCALLY:
            case FT_STATE_CANCELLED_REMOTELY:
                onStarted(ftInfo.getId());
                break;
            default:
                break;
        }
    }

    /**
     * Function that queries capabilities for current contact.
     */
    final void fetchContactCapabilities() {
        // Short-code peers skip the request and hide the spinner. Otherwise the RCS indicator is
        // hidden, the spinner fades in over 500 ms and the status text shows a fetching message.
        // Results arrive through onUri, because this fragment is the listener passed to
        // requestCapabilities.
        if (getView() == null)
            return;

        final ProgressWheel progressWheel = getView().findViewById(R.id.pw_capabilities);
        if (peerUri != null && PhoneNumberUtils.isShortCode(peerUri.getUsernameOriginal())) {
            UiLog.debug(logTag, "fetchContactCapabilities | Ignoring fetch capabilities for shortCode numbers.");
            progressWheel.setVisibility(View.GONE);
            return;
        }
        getView().findViewById(R.id.iv_rcs_indicator).setVisibility(View.GONE);

        ViewAnimationUtils.fadeIn(progressWheel, 500);

        final TextView tvEnrichStatus = getView().findViewById(R.id.tv_ec_status);
        tvEnrichStatus.setText(R.string.fetching_capabilities);
        tvEnrichStatus.setEnabled(false);

        CapabilitiesManager.getDefault()
                           .requestCapabilities(peerUri, this, true);
    }

    /**
     * Function that loads the peer avatar
     */
    final void loadContactAvatar() {
        // Chatbot peers get their icon through ImageLoader with bot placeholders and a name from
        // ChatbotUsernameResolver. Other peers get a round, borderless avatar through the
        // protocol's loader and a name formatted with the theme's call name style.
        if (getView() == null)
            return;

        final ImageView contactAvatar = getView().findViewById(R.id.iv_avatar);
        final TextView contactName = getView().findViewById(R.id.tv_contact_name);

        Chatbot chatbot = ChatbotsUtils.getChatbotForUri(peerUri);
        if (chatbot != null) {

            ListItemModel.Builder modelBuilder = new ListItemModel.Builder();
            modelBuilder.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarBotPlaceholder));
            modelBuilder.setTitleRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarBotErrorPlaceholder));
            modelBuilder.setKey(chatbot.getIcon());
            modelBuilder.setImageView(contactAvatar);
            ListItemModel model = modelBuilder.build();

            ImageLoader.getInstance()
                       .load(model);


            ChatbotUsernameResolver.ChatbotLookup lookup =
                new ChatbotUsernameResolver.ChatbotLookup();
            lookup.setChatbot(chatbot);

            contactName.setText(ChatbotUsernameResolver.getUsername(lookup));

        } else {
            AvatarControllerParams.Builder avatarBuilder = new AvatarControllerParams.Builder();
            avatarBuilder.setImageView(contactAvatar);
            avatarBuilder.addContact(peerUri);
            avatarBuilder.setShape(AvatarShape.ROUND);
            avatarBuilder.setBorderless(true);
            AvatarControllerParams avatarControllerParams = avatarBuilder.build();
            ProtocolSelector.getProtocol()
                            .loadAvatar(avatarControllerParams);


            CallerNameFormatter.Builder nameBuilder = new CallerNameFormatter.Builder();
            nameBuilder.setPeer(peerUri);
            nameBuilder.setStyle(StringFormatter.FormatStyle.fromThemeValue(R.attr.callContactNameTextStyle));
            contactName.setText(CallerNameFormatter.format(nameBuilder));

        }
    }

    /**
     * With enrichType 3 the peer is converted to the SMS schema; in every other case it is only
     * normalized. The result is the address that composer data is sent to.
     */
    final URI getPeerUri() {
        if (enrichType == 3)
            return UriManager.getInstance()
                             .convertSchema(peerUri, URI.Schema.SCHEMA_SMS);

        return UriManager.getInstance()
                         .normalizeUri(peerUri);
    }

    /**
     * True only when the default login manager reports REG_STATE_REGISTERED; every other state,
     * including unregistered or in-progress, yields false.
     */
    final boolean isRegistered() {
        final boolean isRegistered;
        if (AccountLoginManager.getDefaultManager()
                               .getSessionState() == Session.SessionState.REG_STATE_REGISTERED) {
            isRegistered = true;
        } else {
            isRegistered = false;
        }
        UiLog.debug(logTag, "isRegistered | isRegistered=" + isRegistered);

        return isRegistered;
    }

    /**
     * @return if the video call button can be enabled
     */
    private boolean canEnableCall() {
        // Registration is required only when CS fallback is enabled. Because && binds tighter than
        // ||, the settings part is true when getPreferences is set, or when the presence API is
        // set and the peer has video VoIP. The call is then enabled only when the composer has no
        // content. For example, a typed subject with composer support disables the button.
        final boolean isRegistered = FeatureFlags.isCsFallbackEnabled() ? isRegistered() : true;
        final boolean hasContent =
            hasCallComposer && (hasLocation || hasPhoto || isUrgent || !TextUtils.isEmpty(subjectEdit.getText()));

        return (AccountManager.getInstance()
                              .getAccountSettings()
                              .getPreferences() || AccountManager.getInstance()
                                                                 .getAccountSettings()
                                                                 .getPresenceApi() && hasVideoVoip)
               && !hasContent && isRegistered;

    }

    /**
     * The accelerometer is registered only after the proximity registration succeeded. If the
     * device has no accelerometer, the proximity result decides alone. The app guide is resumed
     * only on success, and its earlier notifications are dismissed first when onPause saw the
     * dialog visible.
     */
    private void registerSensorListener() {
        boolean canRegister = false;
        if (sensorManager != null) {
            if (proximitySensor != null) {
                UiLog.debug(logTag, "registerSensorListener | Register Proximity Sensor Listener");
                canRegister = sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
            if (canRegister && accelerometerSensor != null) {
                UiLog.debug(logTag, "registerSensorListener | Register Accelerometer Sensor Listener");
                canRegister = sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }

        if (canRegister && callComposerScreen != null) {
            if (shouldRestoreAppGuide)
                callComposerScreen.dismissAppGuideNotifications();
            callComposerScreen.resume();
        }

        shouldRestoreAppGuide = false;
    }

    /**
     * Clears the photo, location, subject and urgent state.
     */
    final void resetComposer() {
        // The urgent flag and its selector are reset before the other fields, so the
        // updateCallButtonsState calls inside the clear methods already see isUrgent as false.
        isUrgent = false;
        setUrgentSelected(false);
        clearSubject();
        clearPhoto();
        clearLocation();
    }

    /**
     * Skipped before bindViews has run. It restores the placeholder image, empties and hides the
     * name, and drops hasLocation so the video button can enable again.
     */
    final void clearLocation() {
        if (locationView == null)
            return;

        locationView.setScaleType(ImageView.ScaleType.CENTER);
        locationView.setImageDrawable(CompatibilityUtils.getDrawableCompat(
            ThemeAttributes.INSTANCE.getResourceId(R.attr.callComposerLocationPlaceHolder)));


        locationNameView.setText("");
        locationNameView.setVisibility(View.GONE);

        hasLocation = false;

        updateCallButtonsState();
    }

    /**
     * Before the views are bound it does nothing. An upload in state 2 is cancelled first, then
     * the state drops to 0 and the spinner hides. A decode still running is flagged through
     * photoPendingClear before the placeholder replaces the image.
     */
    final void clearPhoto() {
        if (photoView == null)
            return;

        // if file is uploading, cancel it
        if (photoUploadState == 2)
            EnrichedCallManagerHolder.getInstance()
                                .cancelUploadPhoto();

        setUploadState(0);

        if (photoUploadWheel != null)
            photoUploadWheel.setVisibility(View.GONE);

        if (photoLoading)
            photoPendingClear = true;

        photoView.setScaleType(ImageView.ScaleType.CENTER);
        photoView.setImageDrawable(CompatibilityUtils.getDrawableCompat(
            ThemeAttributes.INSTANCE.getResourceId(R.attr.callComposerPhotoPlaceHolder)));

        hasPhoto = false;

        updateCallButtonsState();
    }

    /**
     * Clears both the saved subject field and the edit text, so onSaveInstanceState and
     * buildCallComposerData both see an empty subject.
     */
    private void clearSubject() {
        if (subjectEdit == null)
            return;

        subject = "";
        subjectEdit.setText(subject);

        updateCallButtonsState();
    }

    /**
     * Both gesture flags are cleared so an old reading cannot trigger a call. Listeners come back
     * only without a headset, matching the headset rule in onPause and onStateChanged.
     */
    private void resetSensorState() {
        isShaking = false;
        isProximityNear = false;
        if (!HeadsetManager.getInstance()
                           .isAnyConnected())
            registerSensorListener();
    }

    /**
     * Shows one quick message row per entry of the string array, up to three; extra entries are
     * ignored. Each row is enabled only with composer support and RCS, and each gets a listener
     * holding the whole array.
     */
    private void setupMessageButtons() {
        if (getView() == null)
            return;

        String[] messages = getResources().getStringArray(R.array.call_composer_messages);
        boolean isEnabled = hasCallComposer && isRcs;

        if (messages.length >= 1) {
            View oneParent = (View)getView().findViewById(R.id.tv_message_one)
                                            .getParent();
            oneParent.setVisibility(View.VISIBLE);
            oneParent.setEnabled(isEnabled);
            oneParent.setOnClickListener(new PrefillFirstClickListener(EnrichedCallFragment.this, messages));
            ((TextView)getView().findViewById(R.id.tv_message_one)).setText(messages[0]);
        }

        if (messages.length >= 2) {
            View twoParent = (View)getView().findViewById(R.id.tv_message_two)
                                            .getParent();
            twoParent.setVisibility(View.VISIBLE);
            twoParent.setEnabled(isEnabled);
            twoParent.setOnClickListener(new PrefillSecondClickListener(EnrichedCallFragment.this, messages));
            ((TextView)getView().findViewById(R.id.tv_message_two)).setText(messages[1]);
        }

        if (messages.length >= 3) {
            View threeParent = (View)getView().findViewById(R.id.tv_message_three)
                                              .getParent();
            threeParent.setVisibility(View.VISIBLE);
            threeParent.setEnabled(isEnabled);
            threeParent.setOnClickListener(new SubjectSuggestionListener(EnrichedCallFragment.this, messages));
            ((TextView)getView().findViewById(R.id.tv_message_three))
                .setText(messages[2]);
        }

        updateCallButtonsState();
    }

    /**
     * Order matters: bindViews assigns photoView, locationView and subjectEdit, which
     * bindCallButtons dereferences, and the toolbar and views must exist before sensors and the
     * avatar.
     */
    private void setupViews() {
        if (getView() == null)
            return;

        setupToolbar();

        bindViews();

        bindCallButtons();

        initSensors();

        loadContactAvatar();
    }

    /**
     * Function that assigns events to be performed when one of the call buttons are clicked.
     */
    final void bindCallButtons() {
        // Composer inputs are enabled, and drawn at full or half opacity, only with composer
        // support and RCS. Each call button is then shown or hidden from its availability check
        // and enabled from account settings, registration and capabilities.
        if (getView() == null)
            return;

        final boolean isRegistered = isRegistered();
        final boolean toEnable = hasCallComposer && isRcs;
        photoView.setEnabled(toEnable);
        photoView.setAlpha(toEnable ? 1f : 0.5f);
        photoView.setOnClickListener(new PhotoPickerClickListener(this));

        locationView.setEnabled(toEnable);
        locationView.setAlpha(toEnable ? 1f : 0.5f);
        locationView.setOnClickListener(new PhotoLocationClickListener(this));
        locationNameView.setEnabled(toEnable);

        final View urgentViewContainer = getView().findViewById(R.id.iv_urgent_container);
        urgentViewContainer.setEnabled(toEnable);
        urgentViewContainer.setAlpha(toEnable ? 1f : 0.5f);
        urgentViewContainer.setOnClickListener(new UrgentSelectionListener(this));

        getView().findViewById(R.id.rl_composer_messages)
                 .setAlpha(toEnable ? 1f : 0.5f);

        subjectEdit.setEnabled(toEnable);
        // The watcher is removed before it is added, so repeated binding leaves it registered
        // once.
        if (subjectWatcher != null) {
            subjectEdit.removeTextChangedListener(subjectWatcher);
            subjectEdit.addTextChangedListener(subjectWatcher);
        }

        setupMessageButtons();

        ImageView voiceCallButton = (ImageView)getView().findViewById(R.id.iv_make_voice_call);
        View voiceCallButtonContainer = getView().findViewById(R.id.rl_make_voice_call_container);

        boolean canMakeVoiceCall = canMakeVoiceCall();
        if (canMakeVoiceCall) {
             // Any one of three settings allows voice: geolocation alone, group chat with RCS, or
             // flash message with VoIP capability.
             final boolean enableVoiceButton =
                 AccountManager.getInstance().getAccountSettings().getGeolocationApi()
                 || AccountManager.getInstance().getAccountSettings().getGroupChatApi() && isRcs
                 || AccountManager.getInstance().getAccountSettings().getFlashMessageApi() && hasVoip;

            voiceCallButtonContainer.setVisibility(View.VISIBLE);
            voiceCallButton.setVisibility(View.VISIBLE);
            voiceCallButton.setClickable(enableVoiceButton);
            voiceCallButton.setEnabled(enableVoiceButton);
            voiceCallButton.setOnClickListener(new CallButtonClickListener(this));
        } else {
            voiceCallButtonContainer.setVisibility(View.GONE);
            voiceCallButton.setVisibility(View.GONE);
        }

        ImageView videoCallButton = (ImageView)getView().findViewById(R.id.iv_make_video_call);
        View videoCallButtonContainer =
            getView().findViewById(R.id.rl_make_video_call_container);
        if (canMakeVideoCall()) {
            final boolean enableVideoButton = canEnableCall();
            videoCallButtonContainer.setVisibility(View.VISIBLE);
            videoCallButton.setVisibility(View.VISIBLE);
            videoCallButton.setClickable(enableVideoButton);
            // Clickability follows canEnableCall, but the enabled look also needs the presence API
            // setting.
            videoCallButton.setEnabled(
                enableVideoButton && AccountManager.getInstance()
                                                   .getAccountSettings()
                                                   .getPresenceApi());
            videoCallButton.setOnClickListener(new VideoCallClickListener(this));
        } else {
            videoCallButtonContainer.setVisibility(View.GONE);
            videoCallButton.setVisibility(View.GONE);
        }

        ImageView breakoutCallButton = (ImageView)getView().findViewById(R.id.iv_make_breakout_call);
        View breakoutCallButtonContainer = getView().findViewById(R.id.rl_make_breakout_call_container);
        // The breakout button follows voice availability and a feature flag. It is usable only
        // with the generic file transfer setting while registered.
        if (canMakeVoiceCall && EnrichedCallUtils.isFeatureEnabled()) {
            breakoutCallButtonContainer.setVisibility(View.VISIBLE);
            breakoutCallButton.setVisibility(View.VISIBLE);
            breakoutCallButton.setClickable(
                AccountManager.getInstance()
                              .getAccountSettings()
                              .getGenericFileTransferApi()
                && isRegistered);
            breakoutCallButton.setEnabled(
                AccountManager.getInstance()
                              .getAccountSettings()
                              .getGenericFileTransferApi() && isRegistered);
            breakoutCallButton.setOnClickListener(new VoiceBreakoutClickListener(this));
        } else {
            breakoutCallButtonContainer.setVisibility(View.GONE);
            breakoutCallButton.setVisibility(View.GONE);
        }

        ImageView gsmCallButton = (ImageView)getView().findViewById(R.id.iv_make_gsm_call);
        View gsmCallButtonContainer =
            getView().findViewById(R.id.rl_make_gsm_call_container);
        if (isGsmCallAvailable()) {
            gsmCallButtonContainer.setVisibility(View.VISIBLE);
            gsmCallButton.setVisibility(View.VISIBLE);
            // The GSM button is usable only when the account settings' type flag is true.
            gsmCallButton.setClickable(AccountManager.getInstance().getAccountSettings().getType());
            gsmCallButton.setEnabled(AccountManager.getInstance().getAccountSettings().getType());
            gsmCallButton.setOnClickListener(new GsmCallClickListener(this));
        } else {
            gsmCallButtonContainer.setVisibility(View.GONE);
            gsmCallButton.setVisibility(View.GONE);
        }

        // hide unnecessary buttons if a external dialer is requesting call
        if (externalDialer) {
            // These buttons are hidden here even when their availability checks passed. Their
            // containers keep the visibility set above.
            gsmCallButton.setVisibility(View.GONE);
            breakoutCallButton.setVisibility(View.GONE);
            videoCallButton.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        if (getView() == null)
            return;

        // Assigns the view fields that the clear, bind and upload methods rely on; those methods
        // return early or need these set.
        subjectEdit = (FontEditTextClear)getView().findViewById(R.id.et_call_composer);
        photoView = (ImageView)getView().findViewById(R.id.iv_photo);
        locationView = (ImageView)getView().findViewById(R.id.iv_location);
        locationNameView = (TextView)getView().findViewById(R.id.tv_location_name);
        photoUploadWheel = (ProgressWheel)getView().findViewById(R.id.pw_photo_upload);
        locationUploadWheel = (ProgressWheel)getView().findViewById(R.id.pw_location_upload);

        // Set subject fields and listeners
        subjectEdit.setFilters(new InputFilter[]
                                   {
                                        new CharLengthInputFilter(
                                   60, new MaxLengthListener(EnrichedCallFragment.this))
                                   });
        // Restores the subject, photo, location and urgent flag after recreation. A saved location
        // is marked pending again so the map preview is rebuilt.
        subjectEdit.setText(subject);
        // add previous photo to call composer if set
        if (hasPhoto)
            setPhotoFromPath(photoPath, true);

        if (hasLocation) {
            locationPending = true;
            handleLocation(latitude, longitude);
        }

        setUrgentSelected(isUrgent);
    }

    private void initSensors() {
        // Tablets get no sensors, so sensorManager stays null and the register and unregister
        // methods do nothing.
        if (DeviceUtils.isTablet())
            return;

        sensorManager = (SensorManager)getActivity().getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // Seeds the proximity state with the sensor's maximum range. For example, a maximum of 5.0
        // fails the distance < max test, so isProximityNear starts false until a real reading
        // arrives.
        if (proximitySensor != null)
            handleSensorValues(new float[] {proximitySensor.getMaximumRange(), 0, 0}, Sensor.TYPE_PROXIMITY);

        loadContactAvatar();
    }

    private void setupToolbar() {
        // The toolbar title and back navigation are set here. The scroll listener lets the toolbar
        // react to scrolling of the media composer container.
        if (!isFragmentUsable())
            return;

        CustomToolbar toolbar = (CustomToolbar)getView().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.call_composer_title);

        toolbar.setNavigationListener(new BackClickListener(EnrichedCallFragment.this));
        NestedScrollView scrollView = getView().findViewById(R.id.ll_media_composer);
        scrollView.setOnScrollChangeListener(new ToolbarElevationListener(EnrichedCallFragment.this, toolbar));
    }

    /**
     * The dialog has a remove entry only when a location is set; otherwise it holds just its title
     * and options listener. The tag lets onPause dismiss it.
     */
    final void showLocationPickerDialog() {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(1, 0);
        builder.setTag("call_composer_location_picker_dialog");
        builder.setTitle(getString(R.string.location_current_location));
        builder.setOptionsListener(new ReenableInputCallback(EnrichedCallFragment.this));

        if (hasLocation)
            builder.addEntryWithListener(getString(R.string.dialog_remove),
                                         new ResetAndEnableCallback(EnrichedCallFragment.this));

        DialogManager.get().createDialogFromRequest(builder.build());
    }

    /**
     * An external dialer or a device without telephony never gets GSM. Modes 1 and 2 always allow
     * it. Otherwise the EUCR setting, CS fallback or a debuggable build is needed.
     */
    private boolean isGsmCallAvailable() {
        if (externalDialer)
            return false;

        if (!DeviceUtils.hasTelephonyFeature())
            return false;

        if (enrichedCallMode == 1 || enrichedCallMode == 2)
            return true;

        return AccountManager.getInstance().getAccountSettings().getEucrApi()
            || FeatureFlags.isCsFallbackEnabled()
            || WmcApplication.getInstance().isDebuggable();
    }

    /**
     * Only the start-call guide is offered, and getAnchorView anchors it to the fragment's root
     * view.
     */
    @Override
    public List<AppGuide> getAppGuides() {
        List<AppGuide> apps = new ArrayList<>();
        apps.add(AppGuide.ENRICHED_CALL_COMPOSER_START_CALL);
        return apps;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!isFragmentUsable())
            return;

        callComposerScreen = new AppGuideController(this, getView());
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // create new instance
        if (savedInstanceState == null) {
            UiLog.debug(logTag, "onActivityCreated | First time composing, create new screen.");

            Bundle extras = getArguments();

            // Without arguments there is no peer, so the activity's background receiver is
            // registered and setup stops before any view is bound.
            if (extras == null) {
                UiLog.errorMessage(logTag, "onActivityCreated | Error creating fragment, invalid peer.");
                ((EnrichedCallActivity)getActivity()).registerBackgroundDataReceiver();
                return;
            }

            peerUri = (URI)extras.getSerializable("com.galsavik.join.intent.extra.EXTRA_CALL_COMPOSER_URI");

            if (peerUri != null) {
                peerUri = UriManager.getInstance()
                                    .normalizeUri(peerUri);
                if (PhoneNumberUtils.isShortCode(peerUri.getUsernameOriginal())) {
                    hasCallComposer = false;
                } else {
                    // Composer support comes from the peer's cached capabilities. The short-code
                    // branch above forces it off regardless of those capabilities.
                    hasCallComposer = EnrichedCallUtils.getCallComposerMode(
                        CapabilitiesManager.getDefault()
                                           .getCapabilities(peerUri)) != 0;
                }
            }

            // grab call composer type
            if (extras.containsKey("com.galsavik.join.intent.extra.EXTRA_CALL_COMPOSER_CALL_TYPE")) {
                // The extra holds an enum ordinal, so it must index a CallType constant; any other
                // value throws when the array is indexed.
                CallDefinitions.CallType callType =
                    CallDefinitions.CallType.values()[extras.getInt("com.galsavik.join.intent.extra.EXTRA_CALL_COMPOSER_CALL_TYPE")];
                callTypeWrapper = new CallTypeWrapper(callType);
            } else if (isGsmCallAvailable()) {
                callTypeWrapper = CallTypeWrapper.CS_CALL;
            } else {
                callTypeWrapper = new CallTypeWrapper(CallDefinitions.CallType.CALLTYPE_VOICE);
            }

            if (extras.containsKey("com.galsavik.join.intent.extra.EXTRA_CALL_COMPOSER_ENRICHED_CALL_MODE")) {
                enrichedCallMode = extras.getInt("com.galsavik.join.intent.extra.EXTRA_CALL_COMPOSER_ENRICHED_CALL_MODE");
            } else {
                enrichedCallMode = 3;
            }

            externalDialer = extras.getBoolean("com.galsavik.join.intent.extra.EXTRA_CALL_COMPOSER_EXTERNAL_SERVICE", false);

            UiLog.debug(logTag, "onActivityCreated | start call composer screen for peer: " + peerUri + " call type: " + callTypeWrapper);

            isUrgent = extras.getBoolean("extra_urgent");

            if (extras.containsKey("extra_subject"))
                subject = extras.getString("extra_subject");

            // A location is restored only when both coordinates are present.
            if (extras.containsKey("extra_latitude") && extras.containsKey("extra_longitude")) {
                latitude = extras.getDouble("extra_latitude");
                longitude = extras.getDouble("extra_longitude");
                hasLocation = true;
            }

            if (extras.containsKey("extra_photo")) {
                photoPath = extras.getString("extra_photo");
                hasPhoto = true;
            }

            if (extras.containsKey("com.galsavik.join.intent.extra.EXTRA_CALL_CS_INTENT"))
                csIntentExtras = extras.getBundle("com.galsavik.join.intent.extra.EXTRA_CALL_CS_INTENT");

            // Fresh screens start in upload state 3, matching the field's initial value.
            setUploadState(3);
        } // restore previous instance
        else {
            UiLog.debug(logTag, "onActivityCreated | restore previous composing.");

            isUrgent = savedInstanceState.getBoolean("IS_URGENT_CALL");
            hasPhoto = savedInstanceState.getBoolean("IS_CALL_COMPOSER_PHOTO_SET");
            photoPath = savedInstanceState.getString("PHOTO_PATH");
            subject = savedInstanceState.getString("SUBJECT");
            hasLocation =
                savedInstanceState.getBoolean("IS_CALL_COMPOSER_LOCATION_SET");
            latitude = savedInstanceState.getDouble("LOCATION_LATITUDE");
            longitude = savedInstanceState.getDouble("LOCATION_LONGITUDE");
            isRcs = savedInstanceState.getBoolean("IS_RCS");
            hasVoip = savedInstanceState.getBoolean("HAS_VOIP");
            hasVideoVoip = savedInstanceState.getBoolean("HAS_VIDEOOIP");
            hasCallComposer = savedInstanceState.getBoolean("HAS_CALL_COMPOSER");
            externalDialer = savedInstanceState.getBoolean("CALL_EXTERNAL_DIALER");
            enrichedCallMode = savedInstanceState.getInt("ENRICHED_CALL_MODE");
            peerUri = (URI)savedInstanceState.getSerializable("PEER");
            callTypeWrapper = savedInstanceState.getParcelable("CURRENT_CALL_TYPE");
            enrichType = savedInstanceState.getInt("ENRICH_TYPE");
            shouldRestoreAppGuide = savedInstanceState.getBoolean("SHOULD_RESTORE_APP_GUIDE", false);
            hasInitiatedSession = savedInstanceState.getBoolean("HAS_INITIATED_ENRICHED_CALL_SESSION", false);
            // -1 marks a missing key, so the field keeps its default when no state was saved.
            int savedUploadState = savedInstanceState.getInt("CALL_COMPOSER_UPLOAD_STATE", -1);

            if (savedUploadState > -1)
                setUploadState(savedUploadState);

            UiLog.debug(logTag,
                        "onActivityCreated | is urgent: " +
                        isUrgent +
                        "\nis call composer photo set: " +
                        hasPhoto +
                        "\nis photo path: " +
                        photoPath +
                        "\nsubject: " +
                        subject +
                        "\nis call composer location set: " +
                        hasLocation +
                        "\nis location latitude: " +
                        latitude +
                        "\nis location longitude: " +
                        longitude +
                        "\nis rcs: " +
                        isRcs +
                        "\nhas voice: " +
                        hasVoip +
                        "\nhas video: " +
                        hasVideoVoip +
                        "\nhas call composer: " +
                        hasCallComposer +
                        "\ncurrent call type: " +
                        callTypeWrapper +
                        "\ncurrent enrich type: " +
                        enrichType +
                        "\ncurrent call photo upload state: " +
                        photoUploadState +
                        "\ncall from external dialer: " +
                        externalDialer +
                        "\nforce call type: " +
                        enrichedCallMode);
        }

        setupViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UiLog.debug(logTag, "onActivityResult | request code=" + requestCode + " | result code=" + resultCode
                + " | data=" + data);

        // Only RESULT_OK is handled; cancelled or failed results change nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // Coordinates default to 0.0 when missing, and the location is marked pending
                    // before the preview starts.
                    case 14: // get location from location
                        // activity
                        locationPending = true;
                        latitude = data.getDoubleExtra("com.galsavik.join.intent.extra.LOCATION_LATITUDE", 0.0);
                        longitude = data.getDoubleExtra("com.galsavik.join.intent.extra.LOCATION_LONGITUDE", 0.0);
                        UiLog.debug(logTag, "onActivityResult | new lat=" + latitude + " | long=" + longitude);
                        handleLocation(latitude, longitude);
                        break;
                    // Camera result: the upload state is set to 3 before the picture URI is
                    // resolved to a file path.
                    case 30:
                        setUploadState(3);
                        Uri photoPath = data.getParcelableExtra("com.galsavik.join.intent.extra.CAMERA_PICTURE");
                        UiLog.debug(logTag, "onActivityResult | Handle camera picture. | uri: " + photoPath);
                        setPhotoFromUri(photoPath);
                        break;
                    // Gallery result: the URI goes to handleGalleryFile, which decides between
                    // copying the file for upload and submitting a file task.
                    case 31: // retrieve filepath from
                        // gallery request
                        setUploadState(3);
                        Uri imageUri = data.getData();
                        UiLog.debug(logTag, "onActivityResult | Handle gallery file. |uri=" + imageUri);
                        handleGalleryFile(imageUri);
                        break;
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Shown as a dialog, the window gets no title, a transparent background, a hidden keyboard
        // with resize mode, and no dismissal by outside touch. Otherwise the fragment is embedded
        // in its activity and dialog mode is turned off.
        final View endOfCall = inflater.inflate(R.layout.enriched_call_fragment, container, false);
        final Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow()
                  .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow()
                  .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogKeyListener(EnrichedCallFragment.this));
        } else {
            super.setShowsDialog(false);
        }
        return endOfCall;
    }

    @Override
    public void onPause() {
        if (callComposerScreen != null && !HeadsetManager.getInstance().isAnyConnected()) {
            shouldRestoreAppGuide = callComposerScreen.isDialogVisible();
            callComposerScreen.pause();
            callComposerScreen.setAppGuideAsDisplayed();
        }

        HeadsetManager.getInstance().removeListener(this);

        CapabilitiesManager.getDefault()
                           .unsubscribe(this);

        CallsManager.getInstance()
                    .removeListener(this);

        subjectEdit.removeTextChangedListener(subjectWatcher);

        if (!HeadsetManager.getInstance()
                           .isAnyConnected()) {
            unregisterSensorListener();
        }

        AccountLoginManager.getDefaultManager()
                           .removeSessionListener(this);

        EnrichedCallManagerHolder.getInstance()
                            .removeCallComposerUploadCallback();

        ContactManager.getInstance()
                      .removeAddressBookListener(this);

        DialogManager.get()
                     .dismissDialog("call_composer_photo_picker_dialog");
        DialogManager.get()
                     .dismissDialog("call_composer_location_picker_dialog");
        DialogManager.get()
                     .dismissDialog("dialog_fragment_skip_photo_upload");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        HeadsetManager.getInstance()
                      .addListener(this);

        CapabilitiesManager.getDefault()
                           .subscribe(peerUri, this);

        CallsManager.getInstance()
                    .addListener(this);

        fetchContactCapabilities();

        subjectEdit.addTextChangedListener(subjectWatcher);

        setPhotoLocationClickable(true);

        resetSensorState();

        AccountLoginManager.getDefaultManager()
                           .addSessionListener(this);

        EnrichedCallManagerHolder.getInstance()
                            .setComposerUploadCallback(this);

        if (!ContactManager.getInstance()
                           .isLoaded())
            ContactManager.getInstance()
                          .addAddressBookListener(this);

        restoreUploadState();

    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        // Save call composer current state
        UiLog.debug(logTag, "onSaveInstanceState | start store current call composer data");

        outstate.putBoolean("IS_URGENT_CALL", isUrgent);
        outstate.putBoolean("IS_CALL_COMPOSER_PHOTO_SET", hasPhoto);
        outstate.putString("PHOTO_PATH", photoPath);
        outstate.putString("SUBJECT", subjectEdit.getText()
                                                 .toString());
        outstate.putBoolean("IS_CALL_COMPOSER_LOCATION_SET", hasLocation);
        outstate.putDouble("LOCATION_LATITUDE", latitude);
        outstate.putDouble("LOCATION_LONGITUDE", longitude);
        outstate.putBoolean("IS_RCS", isRcs);
        outstate.putBoolean("HAS_VOIP", hasVoip);
        outstate.putBoolean("HAS_VIDEOOIP", hasVideoVoip);
        outstate.putBoolean("HAS_CALL_COMPOSER", hasCallComposer);
        outstate.putBoolean("CALL_EXTERNAL_DIALER", externalDialer);
        outstate.putInt("ENRICHED_CALL_MODE", enrichedCallMode);
        outstate.putInt("ENRICH_TYPE", enrichType);
        outstate.putSerializable("PEER", peerUri);
        outstate.putBoolean("SHOULD_RESTORE_APP_GUIDE", shouldRestoreAppGuide);
        outstate.putBoolean("HAS_INITIATED_ENRICHED_CALL_SESSION", hasInitiatedSession);
        outstate.putInt("CALL_COMPOSER_UPLOAD_STATE", photoUploadState);

        // The call type is stored only when present, so a restore without it leaves
        // callTypeWrapper null.
        if (callTypeWrapper != null)
            outstate.putParcelable("CURRENT_CALL_TYPE", callTypeWrapper);

        super.onSaveInstanceState(outstate);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        handleSensorValues(event.values, event.sensor.getType());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * An upload already in state 1 or 2 is not restarted. The state is set to 2 before the task is
     * posted, so a second call in between returns early.
     */
    private void beginPhotoUpload(String fileInfoId) {
        if (photoUploadState == 1
            || photoUploadState == 2)
            return;

        setUploadState(2);

        runWhenReady(new CallComposerUploadTask(this, this, fileInfoId));
    }

    /**
     * The breakout button is not touched; only voice, video and GSM buttons change clickability.
     */
    void setCallButtonsClickable(boolean clickable) {
        if (getView() == null)
            return;

        getView().findViewById(R.id.iv_make_voice_call)
                 .setClickable(clickable);
        getView().findViewById(R.id.iv_make_video_call)
                 .setClickable(clickable);
        getView().findViewById(R.id.iv_make_gsm_call)
                 .setClickable(clickable);

    }

    /**
     * @param clickable if photo & location is clickable by the user.
     */
    final void setPhotoLocationClickable(boolean clickable) {
        if (getView() == null)
            return;

        photoView.setClickable(clickable);
        locationView.setClickable(clickable);
    }

    /**
     * Modes 1 and 2 update the smart calling notification first. With pending data the call intent
     * launch is delayed by 500 ms through LaunchIntentRunnable. Without it, a dial intent for the
     * peer's original username is started at once, carrying any CS extras.
     */
    private void placeCall(boolean hasPendingData) {
        if (enrichedCallMode == 1 || enrichedCallMode == 2)
            CallReceiverUtils.updateSmartCallingNotification(peerUri, true);

        FragmentActivity activity = getActivity();
        if (isFragmentUsable() && activity instanceof EnrichedCallActivity) {
            ((EnrichedCallActivity)activity).registerBackgroundDataReceiver();
        }

        if (hasPendingData) {
            new Handler().postDelayed(new LaunchIntentRunnable(EnrichedCallFragment.this), 500);
        } else {
            Intent callIntent = IntentCreator.CallIntents.callNumber(peerUri.getUsernameOriginal());
            if (csIntentExtras != null)
                callIntent.putExtras(csIntentExtras);
            COMLibApp.getContext().startActivity(callIntent);
        }
    }

    /**
     * Function to set urgent selected or not
     *
     * @param selected if button is selected or not
     */
    final void setUrgentSelected(boolean selected) {
        // Only the container's selected state changes; isUrgent is kept by the callers.
        if (getView() == null)
            return;

        getView().findViewById(R.id.iv_urgent_container)
                 .setSelected(selected);
    }

    @Override
    public boolean consumeMenuEvent(int keyCode) {
        // Back cancels a started composer session before the base class handles the key.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            cancelComposeSession();
        }
        return super.consumeMenuEvent(keyCode);
    }

    /**
     * Geocoding counts as composing, so the session is announced before the lookup;
     * ComposerDataCallback receives the result.
     */
    private void reverseGeocodeLocation(double latitude, double longitude) {
        UiLog.debug(logTag, "loadEnrichedLocationInfo | Start reverse geocoding location." +
                " | latitude=" + latitude +
                " | longitude=" + longitude);

        startComposeSession();

        LocationManager.getInstance()
                       .reverseGeocode(latitude, longitude, new ComposerDataCallback(EnrichedCallFragment.this));
    }

    /**
     * A null URI is ignored. Otherwise the URI is handed to a file task whose callback receives
     * the resolved path.
     */
    final void setPhoto(Uri imageUri) {
        UiLog.debug(logTag, "setPhoto | set call composer photo. | selected image uri: " + imageUri);

        if (imageUri == null)
            return;

        FileTransferUtils.submitFileTask(imageUri, new PhotoPathCallback(EnrichedCallFragment.this, imageUri));

    }

    /**
     * Function that creates the request for a composer session
     *
     * @param msisdn The msisdn in which we will send the call composer details.
     * @return The composer data.
     */
    EnrichedCallData buildCallComposerData(URI msisdn) {
        UiLog.debug(logTag, "getEnrichedCall | Start new call composer data.");

        // initialize call composer
        EnrichedCallData callComposerData = new EnrichedCallData(new EnrichedCallingCallComposer(), AppUtils.getTimestampSuffix());
        String composerId = callComposerData.getId();
        UiLog.debug(logTag, "getEnrichedCall | Set call composer. | id=" + composerId);
        callComposerData.getComposer()
                        .setComposerId(composerId);

        UiLog.debug(logTag, "getEnrichedCall | Set call composer. | uri=" + msisdn);
        callComposerData.getComposer()
                        .setPeer(msisdn);

        String textMessage = subjectEdit.getText()
                                        .toString()
                                        .trim();
        // set message if it exists
        if (!TextUtils.isEmpty(textMessage)) {
            UiLog.debug(logTag, "getEnrichedCall | Set call composer. | text=" + textMessage);
            callComposerData.getComposer()
                            .setSubject(textMessage);
        }

        // set urgency
        UiLog.debug(logTag, "getEnrichedCall | Set call composer. | mIsUrgentCall=" + isUrgent);
        callComposerData.getComposer()
                        .setImportant(isUrgent);

        // has location
        if (hasLocation) {
            // set location
            callComposerData.getComposer()
                            .setLocation(new GeoURI(latitude, longitude));
        }

        // The photo is not uploaded here; the transfer info of the upload already started by
        // beginPhotoUpload is reused.
        if (hasPhoto) {
            {
                // set photo
                EnrichedCallData composerData = EnrichedCallManagerHolder.getInstance()
                                                                     .getCurrentCallComposerData();

                if (composerData != null && composerData.getFileInfo() != null) {
                    FileTransferInfo ftInfo = composerData.getFileInfo();
                    UiLog.debug(logTag,
                                "getEnrichedCall | current photo ft info: " + DebugStrings.fileTransferInfoToString(
                                    ftInfo));
                    callComposerData.setFileInfo(ftInfo);
                }
            }
        }

        return callComposerData;
    }

    @Override
    public void onAppGuideDismissed() {
        // The controller reports only the dismissal of a guide that was shown.
        FragmentActivity activity = getActivity();
        if (isFragmentUsable() && activity instanceof EnrichedCallActivity) {
            ((EnrichedCallActivity)activity).registerBackgroundDataReceiver();
        }
    }

    /**
     * Called with a file id; the work is posted through runWhenReady to PhotoUploadFailedTask, and
     * restoreUploadState routes failed and cancelled transfers here.
     */
    @Override
    public void onStarted(int fileInfoId) {
        runWhenReady(new PhotoUploadFailedTask(this, this, fileInfoId));
    }

    /**
     * The start intent is handed to handleIntent before the instance is returned.
     */
    public static EnrichedCallFragment newInstance(@NonNull final Intent startIntent) {
        EnrichedCallFragment fragment = new EnrichedCallFragment();
        fragment.handleIntent(startIntent);
        return fragment;
    }

    /**
     * Asks the content provider for the DATA column. A null cursor returns null; an empty cursor
     * still returns a FileStorePath, wrapping a null path.
     */
    final FileStorePath resolvePhotoFilePath(Uri imageUri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        String imagePath = null;
        Cursor cursor = getActivity().getContentResolver()
                                     .query(imageUri, projection, null, null, null);

        // try to get image path by querying its provider
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                imagePath = cursor.getString(0);
            }
            cursor.close();
        } else
            // cant access a cursor for a given path; return null
            return null;

        return new FileStorePath(imagePath, FileStorePath.View.ORIGINAL);
    }

    /**
     * Synchronized so that state written by background upload tasks and by UI callbacks is seen
     * through one lock.
     */
    synchronized void setUploadState(int state) {
        photoUploadState = state;
    }

    void startCall(CallTypeWrapper type) {
        startCallChecked(type, false);
    }

    /**
     * A blocked peer gets the blocked-contact dialog, and the action moves to
     * RunIfUnblockedListener; otherwise a non-null action runs at once.
     */
    void runIfNotBlacklisted(Runnable toRun) {
        final BlackListApi blackListManager = BlackListManager.getInstance();
        if (blackListManager.isBlocked(peerUri)) {
            BlackListUtils.showBlockedContactDialog(
                peerUri,
                new RunIfUnblockedListener(EnrichedCallFragment.this, toRun));
        } else {
            if (toRun != null)
                toRun.run();
        }
    }

    /**
     * Completion is posted through runWhenReady to PhotoUploadFinishTask; restoreUploadState also
     * routes transferred, sending and post-processing states here.
     */
    @Override
    public void onStopped(final int fileInfoId) {
        runWhenReady(new PhotoUploadFinishTask(EnrichedCallFragment.this, this, fileInfoId));
    }

    /**
     * The map image needs the view's final size, so SizeDeterminer reports it to
     * LocationMapCallback with the coordinates.
     */
    void showLocationOnMap(double latitude, double longitude) {
        locationView.setVisibility(View.VISIBLE);
        locationView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        final SizeDeterminer sizeDeterminer = SizeDeterminer.create();
        sizeDeterminer.getSize(locationView,
                               new LocationMapCallback(EnrichedCallFragment.this, latitude, longitude));
    }

    /**
     * Both exceptions from the provider query are logged and leave the cursor null. With a cursor,
     * document and gallery URIs are uploaded under their display name; any other URI is submitted
     * through setPhoto.
     */
    private void handleGalleryFile(Uri imageUri) {
        if (imageUri == null) {
            return;
        }
        Cursor cursor = null;
        String[] projection = {MediaStore.MediaColumns.DATA, OpenableColumns.DISPLAY_NAME};
        try {
            cursor = getActivity().getContentResolver()
                                  .query(imageUri, projection, null, null, null);
        } catch (IllegalArgumentException ex) {
            UiLog.error(logTag,
                        "handleGalleryFile | IllegalArgumentException : Unable to retrieve cursor." +
                        " | uri=" +
                        imageUri.toString(),
                        ex);
        } catch (NullPointerException ex) {
            UiLog.error(logTag,
                        "handleGalleryFile | NullPointerException : Unable to retrieve cursor." +
                        " | uri=" +
                        imageUri.toString(),
                        ex);
        }

        if (cursor != null) {
            boolean hasRow = cursor.moveToFirst();

            if (FileTransferManager.getInstance()
                                   .isDocumentUri(imageUri) || FileTransferManager.getInstance()
                                                                                   .isGalleryUri(imageUri)) {
                int fileNameColumnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                // Without a display name column nothing is uploaded. A blank or missing name
                // becomes "photo" plus the current millis plus ".jpg", for example "photo1234.jpg"
                // at millis 1234.
                if (fileNameColumnIndex != -1) {
                    String fileName = hasRow ? cursor.getString(fileNameColumnIndex) : null;
                    if (fileName == null || fileName.trim()
                                                    .length() == 0) {
                        fileName = "photo" + System.currentTimeMillis() + ".jpg";
                    }
                    uploadPhoto(fileName, imageUri);
                }
            } else {
                setPhoto(imageUri);
            }
            cursor.close();
        } else if (imageUri.toString()
                           .length() > 0) {
            uploadPhoto("photo" + System.currentTimeMillis() + ".jpg", imageUri);
        }
    }

    /**
     * Packet calls first pass three checks, each of which ends the attempt and returns: the peer
     * must not be blocked, video calls need CAMERA, and every packet call needs RECORD_AUDIO. CS
     * calls skip these checks. An upload still in state 2 then shows the skip dialog, unless
     * skipPendingData is set.
     */
    void startCallChecked(final CallTypeWrapper selectedCallType, final boolean skipPendingData) {

        if (!selectedCallType.isCsCall()) {
            if (BlackListManager.getInstance()
                                .isBlocked(peerUri)) {
                BlackListUtils.showBlockedContactDialog(
                    peerUri,
                    new StartCallResultListener(
                        EnrichedCallFragment.this,
                        skipPendingData,
                        selectedCallType));

                // The blocked dialog takes over the retry, so buttons stay unclickable here.
                finishCallAttempt(false, skipPendingData, false);

                return;
            }

            if (CallUtils.isVideoCallType(selectedCallType.getCallType())
                && !PermissionUtils.areAllPermissionsGrantedFor(
                    getActivity(),
                    new String[] {Manifest.permission.CAMERA})) {
                // Video asks for camera and microphone together under request code 56.
                PermissionUtils.requestPermissions(
                    56,
                    getActivity(),
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO);
                finishCallAttempt(true, skipPendingData, true);

                return;
            }

            if (!PermissionUtils.areAllPermissionsGrantedFor(
                getActivity(),
                new String[] {Manifest.permission.RECORD_AUDIO})) {
                PermissionUtils.requestPermissions(
                    56,
                    getActivity(),
                    Manifest.permission.RECORD_AUDIO);

                finishCallAttempt(true, skipPendingData, true);

                return;
            }
        }
        if (photoUploadState == 2 && hasCallComposer && !skipPendingData)
            showSkipPhotoUploadDialog(selectedCallType);
        else
            handleStartCall(selectedCallType, skipPendingData);
    }

    void setPhotoFromPath(String path, boolean handleRotation) {
        UiLog.debug(logTag, "setPhoto | set call composer photo=" + path + " | handle rotation=" + handleRotation);

        if (photoView == null)
            return;

        photoPath = path;
        loadCallPhoto(path, handleRotation);
    }

    @Override
    public void onContactsChanged() {
        runWhenReady(new ReloadTask(EnrichedCallFragment.this, this));
    }

    @Override
    public View getAnchorView(AppGuide guide) {
        switch (guide) {
            case ENRICHED_CALL_COMPOSER_START_CALL:
                return getView();
            default:
                return null;
        }
    }

    private void handleSensorValues(float[] values, int sensorType) {
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // a call starts when the phone is near the ear and moved along the y axis
            isShaking = Math.abs(values[1]) > 3.5f;
            if (isProximityNear && isShaking && values[2] < 1.0f) {
                if (callComposerScreen != null) {
                    callComposerScreen.pause();
                    callComposerScreen.setAppGuideAsDisplayed();
                }

                // Sensors stop before the call starts, so further readings cannot start a second
                // call.
                unregisterSensorListener();

                final boolean canMakeVoipCall =
                    AccountManager.getInstance().getAccountSettings().getGeolocationApi()
                    || AccountManager.getInstance().getAccountSettings().getGroupChatApi() && isRcs
                    || AccountManager.getInstance().getAccountSettings().getFlashMessageApi() && hasVoip;

                // With none of the three VoIP settings, a device with telephony whose account type
                // flag is true uses the CS wrapper. Otherwise it uses the account's voice call
                // type.
                if (!canMakeVoipCall && DeviceUtils.hasTelephonyFeature()
                    && AccountManager.getInstance().getAccountSettings().getType()) {
                    callTypeWrapper = CallTypeWrapper.CS_CALL;
                } else {
                    callTypeWrapper = new CallTypeWrapper(
                        CallUtils.CallActions.getVoiceCallType(AccountManager.getInstance().getCurrentAccount()));
                }

                UiLog.debug(logTag, "onSensorChanged | Starting a call. AccelerometerSensor (x,y,z) = (" +
                        values[0] + ", " + values[1] + ", " + values[2]);

                // skipPendingData is true, so a gesture call never waits on the skip-upload
                // dialog.
                startCallChecked(callTypeWrapper, true);
            }
        } else if (sensorType == Sensor.TYPE_PROXIMITY) {
            UiLog.debug(logTag, "onSensorChanged | sensor value=" + values[0]);
            float distance = values[0];
            if (proximitySensor != null) {
                UiLog.debug(logTag, "onSensorChanged |  maximum range according to api=" + proximitySensor.getMaximumRange());
                // Near means a reading that is non-negative, below 5.0 and below the sensor's
                // maximum. For example, 0.0 with a maximum of 8.0 is near, while 5.0 is not.
                isProximityNear = distance >= 0.0 && distance < 5.0f && distance < proximitySensor.getMaximumRange();
            }
        }
    }

    void handleStartCall(final CallTypeWrapper selectedCallType, final boolean skipPendingData) {
        // Composer data is sent only for RCS peers with composer support and some content. In mode
        // 1, a CS call without CS fallback, or without exactly one active SIM, goes straight to
        // finishStartCall without composer data.
        if (isRcs && hasCallComposer
            && (hasLocation || hasPhoto || isUrgent || !TextUtils.isEmpty(subjectEdit.getText()))) {
            if (selectedCallType.isCsCall() && enrichedCallMode == 1
                && (!FeatureFlags.isCsFallbackEnabled() || SimCardUtils.getActiveSimCount() != 1)) {
                finishStartCall(false, selectedCallType, skipPendingData);
                return;
            }

            UiLog.debug(logTag, "handleStartCall | Sending call composer.");

            startComposeSession();

            URI uri = getPeerUri();
            // With enrichType 3 the SIM-slot listener handles sending and finishing. Otherwise the
            // data is sent only when no call to the peer exists yet, and the call is finished as
            // having pending data.
            if (enrichType == 3) {
                SimCardUtils.withActiveSimSlot(
                    new SimSlotStartCallListener(EnrichedCallFragment.this, uri, selectedCallType, skipPendingData));
            } else {
                if (CallsManager.getInstance()
                                .getCall(peerUri) == null)
                    EnrichedCallManagerHolder.getInstance()
                                        .sendEnrichedCall(buildCallComposerData(uri), peerUri);

                finishStartCall(true, selectedCallType, skipPendingData);
            }
        } else {
            finishStartCall(false, selectedCallType, skipPendingData);
        }
    }

    /**
     * The upload starts before decoding, so the transfer runs while the preview loads;
     * beginPhotoUpload ignores a second start while one is active.
     */
    private void displayCallPhoto(String photoPath, final boolean shouldClearTheOther) {
        beginPhotoUpload(photoPath);

        photoLoading = true;

        final DecodeResultListener listener = new DecodeResultListener(
            EnrichedCallFragment.this);
        EnrichedCallUtils.loadComposerPhoto(
            photoView,
            photoPath,
            shouldClearTheOther,
            listener);
    }

    @Override
    public void onStateChanged(boolean isConnected, int state) {
        UiLog.debug(logTag, "onHeadsetConnectionChanged |  isConnected=" + isConnected);
        if (isConnected) {
            unregisterSensorListener();
        } else {
            registerSensorListener();
        }
    }

    /**
     * An external dialer only clears composer data when nothing is pending and hands off to the
     * activity. CS calls need GSM availability and CALL_PHONE, and go through placeCall. Other
     * calls go through CallsManager; a failed start or an unusable fragment ends the attempt with
     * clickable buttons.
     */
    void finishStartCall(boolean hasPendingData, final CallTypeWrapper selectedCallType,
                                 boolean skipPendingData) {
        if (externalDialer) {
            UiLog.debug(logTag, "handleStartCall | Finishing call composer activity. " +
                    "Call will be made by native client application.");

            if (!hasPendingData)
                EnrichedCallManagerHolder.getInstance()
                                    .clearEnrichedCallData(peerUri);

            ((EnrichedCallActivity)getActivity()).registerBackgroundDataReceiver();
            return;
        }

        if (selectedCallType.isCsCall() && isGsmCallAvailable()) {
            if (PermissionUtils.areAllPermissionsGrantedFor(COMLibApp.getContext(),
                                                            Manifest.permission.CALL_PHONE)) {
                placeCall(hasPendingData);
            } else {
                if (!isFragmentUsable()) {
                    return;
                }

                PermissionUtils.displayPermissionFailed(getActivity(),
                                                        Manifest.permission.CALL_PHONE);
                finishCallAttempt(true, skipPendingData, true);
            }
        } else {
            // Modes 1 and 2 update the smart calling notification before a packet call starts.
            if (enrichedCallMode == 1 || enrichedCallMode == 2)
                CallReceiverUtils.updateSmartCallingNotification(peerUri, false);

            boolean hasCall = CallsManager.getInstance()
                                          .startCall(
                                              peerUri,
                                              selectedCallType.getCallType(),
                                              false,
                                              skipPendingData,
                                              AccountManager.getInstance()
                                                            .getCurrentAccount());
            FragmentActivity activity = getActivity();
            if (!hasCall || !isFragmentUsable() || !(activity instanceof EnrichedCallActivity)) {
                finishCallAttempt(true, skipPendingData, true);
            } else {
                ((EnrichedCallActivity)activity).registerBackgroundDataReceiver();
            }
        }
    }

    /**
     * The second argument decides whether the notification sound plays. Callers pass
     * skipPendingData there, so sound and the sensor reset happen only for attempts that skipped
     * pending data, such as the gesture call.
     */
    void finishCallAttempt(boolean buttonsClickable, boolean playSound, boolean resetSensorState) {
        if (playSound)
            CallUtils.SoundUtils.playCallNotificationSound();

        setCallButtonsClickable(buttonsClickable);

        if (playSound && resetSensorState)
            resetSensorState();
    }

    /**
     * Cancelable dialog where Continue goes to UiCompleteListener with the chosen type, and Cancel
     * goes to UiReadyListener. Its tag lets onPause dismiss it.
     */
    private void showSkipPhotoUploadDialog(final CallTypeWrapper selectedCallType) {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setTag("dialog_fragment_skip_photo_upload");
        builder.setTitle(getString(R.string.skip_photo_upload));
        builder.setMessage(getString(R.string.skip_photo_upload_message));
        builder.setCancelable(true, 1);
        builder.addSecondaryItem(getActivity().getString(R.string.dialog_continue), 2,
                                 new UiCompleteListener(EnrichedCallFragment.this, selectedCallType));
        builder.addSecondaryItem(getActivity().getString(R.string.dialog_cancel), 0,
                                 new UiReadyListener(EnrichedCallFragment.this));
        DialogManager.get().createDialogFromRequest(builder.build());
    }

    /**
     * The spinner is shown as indeterminate. Without a location view no preview can be drawn, so
     * the pending flag is cleared at once.
     */
    private void handleLocation(double latitude, double longitude) {
        UiLog.debug(logTag, "handleLocation | Set call composer location. | latitude=" + latitude
                + " | longitude=" + longitude);
        locationUploadWheel.setVisibility(View.VISIBLE);
        locationUploadWheel.setIndeterminate(true);
        if (locationView != null)
            showLocationOnMap(latitude, longitude);
        else
            locationPending = false;
    }

    /**
     * The third argument becomes hasLocation directly; the view update is posted as
     * LocationLoadTask.
     */
    void applyLocation(double latitude, double longitude, boolean addFragment) {
        locationPending = false;
        this.hasLocation = addFragment;
        runWhenReady(new LocationLoadTask(EnrichedCallFragment.this, this, latitude, longitude));
    }

    /**
     * The camera URI must resolve to a real file path; otherwise the picture is dropped.
     */
    private void setPhotoFromUri(Uri imageUri) {
        if (imageUri == null)
            return;

        String path = AppUtils.getRealPathFromUri(imageUri);
        if (path != null)
            setPhotoFromPath(path, true);
    }

    /**
     * A zero-sized photo view cannot be decoded into, so the load is deferred to a global layout
     * listener that retries with the same arguments.
     */
    void loadCallPhoto(final String photoPath, final boolean shouldClearTheOther) {
        UiLog.debug(logTag, "loadEnrichedCallPhoto | Request call composer photo upload. | filePath=" + photoPath);

        startComposeSession();

        if (photoView.getHeight() == 0 || photoView.getWidth() == 0) {
            ViewTreeObserver viewTreeObserver = photoView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(
                new GlobalLayoutCallback(EnrichedCallFragment.this, photoPath, shouldClearTheOther));
            return;
        }

        displayCallPhoto(photoPath, shouldClearTheOther);
    }

    /**
     * The copy and upload run on a dispatched executor rather than the UI thread.
     */
    private void uploadPhoto(final String fileName, final Uri imageUri) {
        TaskExecutors.launchRunnableDispatched(new ImageLoadTask(EnrichedCallFragment.this, fileName, imageUri));
    }

    @Override
    public boolean canShowAppGuide() {
        return true;
    }

    /**
     * Results for a peer with no cached capabilities are ignored; otherwise the UI update is
     * posted as CapabilitiesUpdateTask.
     */
    @Override
    public void onUri(final URI peer) {
        if (!isFragmentUsable())
            return;

        final BaseCapabilitiesManager capabilitiesManager = CapabilitiesManager.getDefault();
        PeerCapabilities peerCapabilities = capabilitiesManager.getCapabilities(peer);
        if (peerCapabilities == null)
            return;

        runWhenReady(
            new CapabilitiesUpdateTask(EnrichedCallFragment.this, this, peerCapabilities, peer));
    }

    /**
     * Only loaded accounts of type 0 count, and a repeat of the last seen state is ignored. A real
     * change refetches capabilities, because registration affects button state.
     */
    @Override
    public void onSessionStateChanged(final Account account,
                                      final Session.SessionState sessionState,
                                      final Session.SessionRegistrationError errorCode,
                                      int value, int sessionType) {
        // skip if the account is not ready
        // or current state is the same as the one we retrieve
        if (account == null || !account.isLoaded() || account.getType() != 0 || (registrationState != null) && registrationState == sessionState)
            return;

        registrationState = sessionState;

        runWhenReady(new FetchCapabilitiesTask(EnrichedCallFragment.this, this));
    }

    @Override
    public void onValueChanged(int fileId, long value) {
        runWhenReady(new PhotoUploadProgressTask(EnrichedCallFragment.this, this, fileId, value));
    }

    @Override
    public void onScreenDismissed() {

    }

    @Override
    public void onReset() {

    }

    /**
     * Pairs a library call type with a circuit-switched flag, so one value can describe a GSM
     * call. It is parcelled into the saved state.
     */
    public static class CallTypeWrapper implements Parcelable {
        private boolean isCsCall;
        private CallDefinitions.CallType callType;
        /**
         * Shared mutable static holding a CS voice wrapper; onActivityCreated and the sensor
         * gesture assign this same instance.
         */
        public static CallTypeWrapper CS_CALL = new CallTypeWrapper(true,
                                                                    CallDefinitions.CallType.CALLTYPE_VOICE);

        public static final Parcelable.Creator<CallTypeWrapper> CREATOR =
            new Parcelable.Creator<CallTypeWrapper>() {
                @Override
                public CallTypeWrapper createFromParcel(Parcel in) {
                    return new CallTypeWrapper(in);
                }

                @Override
                public CallTypeWrapper[] newArray(int size) {
                    return new CallTypeWrapper[size];
                }
            };

        public CallTypeWrapper(CallDefinitions.CallType callType) {
            this.isCsCall = false;
            this.callType = callType;
        }

        private CallTypeWrapper(boolean isCsCall, CallDefinitions.CallType callType) {
            this.isCsCall = isCsCall;
            this.callType = callType;
        }

        private CallTypeWrapper(Parcel in) {
            this.isCsCall = in.readInt() == 1;
            // Reads the flag and the ordinal in the order writeToParcel wrote them; the CallType
            // constant order must match between writing and reading.
            this.callType = CallDefinitions.CallType.values()[in.readInt()];
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public CallDefinitions.CallType getCallType() {
            return callType;
        }

        public boolean isCsCall() {
            return isCsCall;
        }

        @Override
        public String toString() {
            return "CallTypeWrapper{" +
                    "mIsCsCall=" + isCsCall +
                    ", mCallType=" + callType +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(isCsCall ? 1 : 0);
            dest.writeInt(callType.ordinal());
        }
    }

    /**
     * Source retention means the annotation is dropped on compilation and carries no runtime data.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CallComposerMarker {

    }
}
