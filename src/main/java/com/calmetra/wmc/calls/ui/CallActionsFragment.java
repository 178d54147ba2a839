/*
 * Drives the in-call controls overlay. It shows the caller name, the call-type icon, the duration
 * or hold text, the call-quality indicator, the multi-call list and the bottom actions bar, and it
 * reacts to call, conference, content-share and shared sketch/map events. onActivityCreated builds
 * the CallsController and view models. onResume registers listeners and starts a one-second poll
 * timer, and onPause removes them again. Most callbacks refresh intentUri and hand a task object
 * to runWhenReady instead of touching views directly, while updateUi rebuilds every component from
 * callController state. Shared sketch/map prompts go through DialogManager dialogs identified by
 * string tags, and pendingSharedSessionDialog defers an accept prompt while a call is pending.
 */
package com.calmetra.wmc.calls.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.EnrichedCallingModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.EnrichedCallingSharedSketch;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.calls.controllers.CallsController;
import com.calmetra.wmc.calls.enriched.EnrichedCallManagerHolder;
import com.calmetra.wmc.calls.enriched.EnrichedCallUtils;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapNotifications;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapUtils;
import com.calmetra.wmc.capabilities.AccountCapabilities;
import com.calmetra.wmc.capabilities.CapabilitiesViewModel;
import com.calmetra.wmc.capabilities.CapabilityFilter;
import com.calmetra.wmc.components.WrapLinearLayoutManager;
import com.calmetra.wmc.components.actionbar.ActionBarConstants;
import com.calmetra.wmc.components.actionbar.BarAction;
import com.calmetra.wmc.components.actionbar.CustomActionsBar;
import com.calmetra.wmc.components.font.FontCheckBox;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.contentshare.ContentShareFilter;
import com.calmetra.wmc.contentshare.ContentShareManager;
import com.calmetra.wmc.media.camera.CameraUtils;
import com.calmetra.wmc.registration.RegistrationServicesManager;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.StringFormatter;
import com.calmetra.wmc.utils.ToastUtils;
import com.calmetra.wmc.utils.UriUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AvatarControllerParams;
import unnamed.AvatarDefaults;
import unnamed.AvatarShape;
import unnamed.BaseConferenceItem;
import unnamed.EnrichedCallData;
import unnamed.CallEventListener;
import unnamed.CallInfo;
import unnamed.CallListener;
import unnamed.CallLifecycleListener;
import unnamed.CallQualityViewModel;
import unnamed.CallQualityWrapper;
import unnamed.CallUtils;
import unnamed.CallerNameFormatter;
import unnamed.ConferenceCallData;
import unnamed.ConferenceCallListener;
import unnamed.ContactNumber;
import unnamed.SearchFilter;
import unnamed.ContentShareUtils;
import unnamed.DefaultSmsAppController;
import unnamed.DialogManager;
import unnamed.Dismissible;
import unnamed.ImageShareItem;
import unnamed.ListItemConfig;
import unnamed.ListenerCallbacks;
import unnamed.PlaybackControls;
import unnamed.ProtocolSelector;
import unnamed.ShareItem;
import unnamed.SharedMapListener;
import unnamed.SharedSketchListener;
import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * Implements many listener interfaces so one instance can be handed to CallsController,
 * ContentShareManager, SharedSketchAndMapManager, CallHandlerHolder and the quality LiveData; each
 * callback below answers one of these sources.
 */
public class CallActionsFragment extends BaseFragment implements Dismissible, CallLifecycleListener, CallListener, ListenerCallbacks, CallEventListener, ContentShareManager.ShareStateListener, ConferenceCallListener, PlaybackControls, CallHandlerHolder.EventCallback, SharedSketchListener, SharedMapListener, Observer<CallQualityWrapper> {
    /**
     * Copied into the inherited logTag by the constructor, so every UiLog call in this class logs
     * under this value.
     */
    private static final String TAG = "CallsActionsFragment";
    /**
     * Used both to find the composer fragment in onSaveInstanceState and as the DialogManager tag
     * in showCallComposerDialog and dismissCallComposerDialog; these uses must share the same
     * value for the restore path to find the dialog.
     */
    private static final String DIALOG_CALL_COMPOSER = "call_composer_dialog";
    /**
     * Bundle key holding whether the composer dialog was visible; written in onSaveInstanceState
     * and read in onActivityCreated, which then calls showCallComposerDialog.
     */
    private static final String BUNDLE_SHOW_ENRICHED_CALL_DIALOG = "BUNDLE_SHOW_ENRICHED_CALL_DIALOG";
    /**
     * Bundle key for enrichedFullScreenPeer, stored with putSerializable and cast back to URI on
     * restore.
     */
    private static final String BUNDLE_ENRICHED_FULLSCREEN_PEER = "BUNDLE_ENRICHED_FULLSCREEN_PEER";
    /**
     * Request code for the contact picker started by startAddCall; onActivityResult only acts on
     * results carrying this code.
     */
    private static final int REQUEST_CODE_ADD_CALL = 8;

    /**
     * Null means no polling is running; startTimer creates at most one instance and stopTimer
     * cancels it and sets it back to null, so repeated start calls never stack timers.
     */
    private Timer refreshTimer;
    /**
     * Changed through setFullScreen, which onResume calls with false. It switches the name text to
     * a generic label, hides the actions bar and timer, and makes the back key and back button
     * leave full screen instead of closing the screen.
     */
    private boolean fullScreenMode = false;
    /**
     * Set to the current call uri when full screen is turned on and to null when it is turned off.
     * onCallEnded compares it with the surviving call to decide whether full screen is kept.
     */
    private URI enrichedFullScreenPeer;
    /**
     * Initial peer passed to newInstance, later overwritten by updateIntentUri with the active or
     * foreground call. It is the last-resort peer in updateUi and getURI and is sent to the
     * contact picker in startAddCall.
     */
    private URI intentUri;
    /**
     * Activity-scoped capabilities model; refreshPeer results come back through the peers LiveData
     * observer installed in onActivityCreated.
     */
    private CapabilitiesViewModel callViewModel;
    /**
     * Stays null unless registration reported registered during onActivityCreated;
     * updateCallQuality then treats monitoring as off and keeps the quality view hidden.
     */
    private CallQualityViewModel callQualityModel;
    private static final String BUNDLE_SHOW_SHARED_SESSION_DIALOG = "BUNDLE_SHOW_SHARED_SESSION_DIALOG";
    /**
     * Package-private so helper task classes can reach it. Assigned in onActivityCreated and
     * cleared in onDestroyView, it shows either the formatted elapsed time or a hold label.
     */
    TextView durationView;
    /**
     * Created in onActivityCreated; most methods below use it without a null check, so they rely
     * on onActivityCreated having completed first.
     */
    CallsController callController;
    /**
     * Set when an incoming sketch/map accept prompt had to wait for a pending call.
     * updateSharedSession clears it once it shows the prompt, and it is persisted across
     * recreation under BUNDLE_SHOW_SHARED_SESSION_DIALOG.
     */
    private boolean pendingSharedSessionDialog = false;

    public CallActionsFragment() {
        // logTag is the inherited field used by every log call, including those in BaseFragment.
        logTag = TAG;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.call_actions_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the destroyed view's TextView; onActivityCreated looks it up
        // again when a new view is created.
        durationView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remove call listeners
        callController.unregisterListeners();
        // Remove menu events callback
        CallHandlerHolder.getInstance().unsubscribeCallCSStateChanged(this);
        // Remove share listener
        ContentShareManager.getInstance().removeShareStateListener(this);
        // Both shared-session observers added in onResume are removed, so sketch/map callbacks
        // stop arriving while the fragment is not in the foreground.
        SharedSketchAndMapManager.getInstance().removeSharedSessionObserver(this);
        SharedSketchAndMapManager.getInstance().removeSharedModuleObserver(this);
        // Stopping here pairs with startTimer in onResume; without it the one-second poll would
        // keep running while paused.
        stopTimer();
        // Dismisses every sketch/map dialog by tag, so no accept or waiting prompt stays on screen
        // after the fragment leaves the foreground.
        cancelSharedMapDialogs();
        cancelSharedSketchDialogs();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners are registered before the availability check, so onPause can always unregister
        // them even when resume returns early.
        this.callController.registerListeners();

        // With neither a video call nor an active conference there is nothing to show, so the
        // terminated handling is posted with a null call and the rest of the resume setup is
        // skipped.
        if (!callController.isVideoCallAvailable() && !callController.hasActiveConference()) {
            // No call or conference is active anymore
            handleCallTerminated(null);
            return;
        }

        // Each resume leaves full screen, which also tells a parent CallFragment through
        // notifyParentFullScreen.
        setFullScreen(false);

        // Requests fresh capabilities for the foreground peer; the result arrives through the
        // peers observer, which may schedule a UI refresh.
        this.callViewModel.refreshPeer(callController.getForegroundCallUri(), 1);

        // This first pass draws the screen before the subscriptions below. A second updateUi runs
        // at the end, once the hold text and shared-session state have been handled.
        updateUi();

        // Set menu events callback
        CallHandlerHolder.getInstance().subscribeCallCSStateChanged(this);

        // Share-state subscriptions are per peer; onCallEnded and onCallTerminated remove this
        // listener and subscribe again for the new foreground peer.
        ContentShareManager.getInstance().subscribeShareState(callController.getForegroundCallUri(), this);

        SharedSketchAndMapManager.getInstance().addSharedSessionObserver(this);
        SharedSketchAndMapManager.getInstance().addSharedModuleObserver(this);

        // A sketch or map session may already exist when the screen returns. When no call is
        // pending, its notification is cancelled and the session goes through the same handler as
        // a removal event, which posts the matching state action for it.
        EnrichedCallingModuleData sharedSession = SharedSketchAndMapManager.getInstance().getCurrentModuleData();

        if (sharedSession != null && !callController.hasPendingCallOrConference()) {
            SharedSketchAndMapNotifications.cancelSharedNotification(sharedSession.getPeer());

            if (sharedSession instanceof EnrichedCallingSharedMap) {
                this.onSharedMapRemoved((EnrichedCallingSharedMap) sharedSession);

            } else if (sharedSession instanceof EnrichedCallingSharedSketch) {
                this.onSharedSketchRemoved((EnrichedCallingSharedSketch) sharedSession);
            }
        }

        // startTimer does nothing when a timer already exists; updateUi above may already have
        // started it.
        startTimer();
        updateHoldStatus();
        updateUi();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        UiLog.debug(logTag, "onSaveInstanceState");
        // The composer dialog is looked up as a fragment by tag. If it is absent, the boolean key
        // is not written and the restore path reads its default of false.
        Fragment enrichedCallComposer = getFragmentManager().findFragmentByTag(DIALOG_CALL_COMPOSER);
        if (enrichedCallComposer != null) {
            outState.putBoolean(BUNDLE_SHOW_ENRICHED_CALL_DIALOG, enrichedCallComposer.isVisible());
        }
        // enrichedFullScreenPeer may be null; it is then restored as null, which matches the
        // not-full-screen state.
        outState.putSerializable(BUNDLE_ENRICHED_FULLSCREEN_PEER, enrichedFullScreenPeer);
        outState.putBoolean(BUNDLE_SHOW_SHARED_SESSION_DIALOG, pendingSharedSessionDialog);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Bails out before any setup when the activity is finishing or the view is gone;
        // callController, durationView and the view models then stay unset.
        if (getActivity() == null || getActivity().isFinishing() || getView() == null) {
            return;
        }
        boolean showEnrichedCallDialog = false;
        if (savedInstanceState != null) {
            // Check if the enriched call dialog should be recovered
            showEnrichedCallDialog = savedInstanceState.getBoolean(BUNDLE_SHOW_ENRICHED_CALL_DIALOG, false);
            // Restores the full-screen peer saved by onSaveInstanceState; the cast matches the
            // Serializable URI that was stored.
            enrichedFullScreenPeer = (URI) savedInstanceState.getSerializable(BUNDLE_ENRICHED_FULLSCREEN_PEER);
            // Restoring this flag lets updateSharedSession show an accept prompt that was
            // postponed before recreation.
            pendingSharedSessionDialog = savedInstanceState.getBoolean(BUNDLE_SHOW_SHARED_SESSION_DIALOG);
        }

        // Looked up only once per view; onDestroyView clears it.
        durationView = (TextView) getView().findViewById(R.id.tv_call_duration);

        // The controller receives this fragment for several of its listener roles, so call and
        // conference events come back to the callbacks in this class.
        callController = new CallsController(this, null, this, this, this, this);
        callController.registerConferenceViews(this, this);

        // Scoped to the activity, so the same instance is shared with other fragments of that
        // activity and outlives this fragment's view.
        this.callViewModel = new ViewModelProvider(getActivity()).get(CapabilitiesViewModel.class);

        // Observed with this fragment as lifecycle owner, so it stops with the fragment. Peer
        // updates are ignored while the controller reports it can make a new call; otherwise a UI
        // refresh is scheduled.
        this.callViewModel.getPeersLiveData().observe(this, peers -> {
            if (callController != null && callController.canMakeNewCall()) {
                return;
            }
            scheduleUiRefresh();
        });

        // Quality monitoring starts only if registration holds at this moment. The fragment itself
        // is the observer, so quality updates arrive in onChanged.
        if (RegistrationServicesManager.getInstance().isRegistered()) {
            this.callQualityModel = new ViewModelProvider(getActivity()).get(CallQualityViewModel.class);
            this.callQualityModel.startMonitoring();
            this.callQualityModel.getQualityLiveData().observe(this, this);
        }

        // Re-shows the composer dialog only after callController exists, because the dialog flow
        // can call back into this fragment.
        if (showEnrichedCallDialog) {
            showCallComposerDialog();
        }
    }

    @Override
    public boolean consumeMenuEvent(final int keyCode) {
        // Back while in full screen only leaves full screen and reports the key as consumed; any
        // other key, or back outside full screen, goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && fullScreenMode) {
            setFullScreen(false);
            return true;
        }
        return super.consumeMenuEvent(keyCode);
    }

    /**
     * The uri is kept only in the field, not in an arguments bundle, so a fragment re-created by
     * the framework starts with intentUri null until updateIntentUri sets it.
     */
    public static Fragment newInstance(URI uri) {
        CallActionsFragment f = new CallActionsFragment();
        f.intentUri = uri;
        return f;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed picker result is only logged; no call is started.
        if (resultCode != Activity.RESULT_OK) {
            UiLog.warnMessage(logTag, "onActivityResult | resultCode= " + resultCode);
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_ADD_CALL:
                // The picker returns the chosen number as a ContactNumber parcelable under this
                // extra. A video call to its uri is started on the default account, and nothing
                // happens when there is no default account.
                if (data.hasExtra("com.galsavik.join.intent.extra.PHONE_NUMBER")) {
                    ContactNumber contactNumber = (ContactNumber) data.getParcelableExtra("com.galsavik.join.intent.extra.PHONE_NUMBER");
                    Account account = CallUtils.getDefaultAccount(true);
                    if (account == null) {
                        return;
                    }
                    CallsManager.getInstance().startVideoCall(contactNumber.getUri(), true, account);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Updates all the UI components based on the call state.
     */
    final synchronized void updateUi() {
        // Synchronized so overlapping refresh tasks do not interleave their view updates; a
        // missing view means the fragment has no UI yet or any more.
        if (getView() == null) {
            return;
        }

        // When the foreground call is gone the screen is drawn from intentUri instead; if that is
        // also null there is no peer to draw and the refresh stops here.
        URI peer = callController.getForegroundCallUri();
        if (peer == null) {
            UiLog.debug(logTag, "setUIComponents | Call disconnected - call uri is null");
            if (intentUri == null) {
                // If no intent uri has been set we can't process the call
                return;
            }

            // Fall back to the intent uri to display the information in the UI components
            peer = intentUri;
            UiLog.debug(logTag, "setUIComponents | Falling back to intent uri to draw UI");
        }

        // Checked after peer resolution, so a fragment that is no longer usable still logs the
        // fallback but touches no views.
        if (!isFragmentUsable()) {
            return;
        }

        // Update call name
        updateCallName();

        // Update call icon
        updateCallTypeIcon();

        // No call quality nor duration on a CS call or while a call is pending
        if (callController.isCsCallConnected() || callController.hasPendingCallOrConference()) {
            // Passing true hides the quality indicator whatever the monitoring state, and the
            // duration view is hidden too, so a CS or pending call shows neither.
            updateCallQuality(true);
            durationView.setVisibility(View.GONE);
        } else {
            // Example: a conference on foreground gives updateCallQuality(true), hiding quality;
            // in full screen both quality and duration are hidden; otherwise quality follows the
            // monitoring state and duration is visible.
            updateCallQuality(ConferenceManager.getInstance().isConferenceOnForeground() || fullScreenMode);
            durationView.setCompoundDrawablesWithIntrinsicBounds(ThemeAttributes.INSTANCE.getResourceId
                    (R.attr.callsTimerIcon), 0, 0, 0);
            durationView.setVisibility(fullScreenMode ? View.GONE : View.VISIBLE);

            // Keep the call composer dialog only while there is composer content to show
            if (EnrichedCallManagerHolder.getInstance().hasEnrichedCallContent(peer) &&
                    (callController.isSelectedVideo() || isContentShared(peer))) {
                EnrichedCallData data = EnrichedCallManagerHolder.getInstance().getEnrichedCallData(peer);
                if (data == null || !data.hasContent()) {
                    dismissCallComposerDialog();
                }
            } else {
                dismissCallComposerDialog();
            }
        }

        if (getView().findViewById(R.id.iv_call_back) != null) {
            // Captured as a final copy because the lambda needs an effectively final value, and
            // peer was reassigned above.
            final URI uri = peer;
            // The listener is rebound on every refresh with the current peer. In full screen the
            // click only leaves full screen, and with a pending call or conference it does nothing
            // beyond stopping a CS share.
            getView().findViewById(R.id.iv_call_back).setOnClickListener(v -> {
                // If a CS call is connected, pressing back stops the ongoing share
                if (callController.isCsCallConnected()) {
                    // The filter narrows stopShare to shares with this peer only.
                    ContentShareFilter filter = new ContentShareFilter();
                    filter.setPeer(uri);
                    ContentShareManager.getInstance().stopShare(filter);
                }

                if (fullScreenMode) {
                    setFullScreen(false);
                    updateCallTypeIcon();
                } else if (!callController.hasPendingCallOrConference()) {
                    getActivity().onBackPressed();
                }
            });
        }

        // Update actions bar
        updateActionsBar();

        // Show/hide and update the list of multicalls
        updateMultiCallList();

        // Start (or continue) duration timer
        startTimer();
        // Stale sessions are handled before updateSharedSession, so the latter reads the session
        // manager after any cancellation done here.
        endStaleSharedSession();
        updateSharedSession();
    }

    /**
     * Schedules an update for the UI.
     */
    private void scheduleUiRefresh() {
        // Every caller funnels through this method, so all UI refreshes go through runWhenReady
        // rather than running immediately.
        runWhenReady(new UpdateCallViewTask(this, this));
    }

    /**
     * Handles updating call name based on current properties.
     */
    private void updateCallName() {
        if (!isFragmentUsable()) {
            return;
        }

        TextView tvCallName = (TextView) getView().findViewById(R.id.tv_call_name);
        // In full screen the name view shows a generic incoming, outgoing or ongoing label instead
        // of the peer's name.
        if (fullScreenMode) {
            if (callController.hasPendingCallOrConference()) {
                if (callController.isIncomingRinging()) {
                    tvCallName.setText(getString(R.string.call_incoming_call));
                } else {
                    tvCallName.setText(getString(R.string.call_outgoing_call));
                }
            } else {
                tvCallName.setText(getString(R.string.call_ongoing_call));
            }
        } else {
            // Pending states show the controller's state text across several lines instead of a
            // name.
            if (callController.hasPendingConference()) {
                tvCallName.setText(callController.getPendingCallStateText());
                tvCallName.setSingleLine(false);
            } else if (callController.hasIngoingPendingCall()) {
                tvCallName.setText(callController.getPendingCallStateText());
                tvCallName.setSingleLine(false);
                // When an incoming call may be put on hold, the secondary number view also shows
                // the formatted name for getURI; a layout without that view is skipped.
                if (callController.isIncomingCallOnHoldAllowed()) {
                    TextView tvPhoneNumber = (TextView) getView().findViewById(R.id.tv_caller_phonenumber);
                    if (tvPhoneNumber != null) {
                        CallerNameFormatter.Builder nameFormatBuilder = new CallerNameFormatter.Builder();
                        nameFormatBuilder.setUri(getURI());
                        nameFormatBuilder.setStyle(StringFormatter.FormatStyle.fromThemeValue(R.attr.callContactNameTextStyle));
                        CharSequence callerName = CallerNameFormatter.format(nameFormatBuilder);
                        tvPhoneNumber.setText(callerName);
                    }
                }
            } else if (callController.isConferenceSelected()) {
                // If user is in a conference, then set conference subject or participant names
                String conferenceName = callController.getConferenceSubject();
                tvCallName.setSingleLine();
                // An empty subject falls back to a name built from the participants of the current
                // conference.
                if (conferenceName != null && !TextUtils.isEmpty(conferenceName)) {
                    tvCallName.setText(conferenceName);
                } else {
                    tvCallName.setText(CallUtils.CallActions.formatConferenceName(this,
                            callController.getConferenceParticipants(callController.getCurrentConferenceUri())));
                }
            } else {
                // If it's a call, set name
                tvCallName.setSingleLine();

                URI peer = getURI();
                // A peer whose username is not a valid phone number is labelled as a conference
                // call; a null peer goes to the name formatter instead.
                if (peer != null && !PhoneNumberUtils.isValidNumber(peer.getUsername())) {
                    tvCallName.setText(getString(R.string.conference_call));
                } else {
                    CallerNameFormatter.Builder nameFormatBuilder = new CallerNameFormatter.Builder();
                    nameFormatBuilder.setUri(peer);
                    nameFormatBuilder.setStyle(StringFormatter.FormatStyle.fromThemeValue(R.attr.callContactNameTextStyle));
                    CharSequence callerName = CallerNameFormatter.format(nameFormatBuilder);
                    tvCallName.setText(callerName);
                }
            }
        }
    }

    /**
     * Handles processing the actions for the bottom bar.
     */
    final void updateActionsBar() {
        // Without a view there is no bar to fill, so the update is skipped.
        if (getView() == null) {
            return;
        }

        // Update actions bar
        final CustomActionsBar actionsBar = (CustomActionsBar) getView().findViewById(R.id.ab_custom_actions);

        // Actions appear in the bar in the order they are added below.
        final List<BarAction> barActions = new ArrayList<BarAction>();

        // The image preview action is offered even while a call or conference is pending; every
        // other action needs no pending call.
        if (canShowEnrichedCall()) {
            barActions.add(createImagePreviewAction());
        }

        if (!callController.hasPendingCallOrConference()) {
            if (isCallComposerEnabled()) {
                barActions.add(createCallComposerAction());
            }

            if (isContentShareEnabled()) { // Send content action
                barActions.add(createSketchAndMapAction());
            }

            if (isChatAvailable()) {
                // Chat action
                barActions.add(createChatAction());
            }

            // Add switch camera action
            if (isSwitchCameraEnabled()) {
                barActions.add(createSwitchCameraAction());
            }

            if (isMultiCallAllowed()) {
                barActions.add(createAddCallAction());
            }

            if (canShowMergeAction()) {
                barActions.add(createMergeAction());
            }

            // Transfer Call action
            if (isTransferEnabled()) {
                barActions.add(createTransferAction());
            }

            if (isConferenceParticipantsEnabled()) {
                // Update participants
                barActions.add(createParticipantsAction());
            }
        }

        // The bar receives the whole list each time, so any action whose condition became false
        // disappears on the next refresh.
        actionsBar.setCustomActions(barActions, getFragmentManager());

        // Update enable/disable state for overlay actions
        ActionsDialogFragment dialog = actionsBar.getActionsDialog();
        if (dialog != null) {
            dialog.setViewEnabled(ActionBarConstants.ACTION_ADD_CALL, isAddCallAllowed());
            dialog.setViewEnabled(ActionBarConstants.ACTION_SHARE_MAP, isSharedMapEnabled());
            dialog.setViewEnabled(ActionBarConstants.ACTION_SHARE_SKETCH, isSharedSketchEnabled());
        }
    }

    @Override
    public void onCallUpdate() {
        // Call updates never redraw directly; they go through the scheduled refresh.
        scheduleUiRefresh();
    }

    @Override
    public void onCallEnded(final Call endedCall) {
        // These stay null and false when the controller does not exist yet, so the posted action
        // then gets isFullScreen false.
        URI currentCallUri = null;
        URI currentVoIPCallUri = null;
        boolean isFullScreen = false;
        if (callController != null) {
            currentVoIPCallUri = callController.getCurrentCallUri();
            currentCallUri = callController.getForegroundCallUri();
            // Read only for the log line below.
            URI callPeer = endedCall.getPeer();

            // Keep the full screen mode only if it was shown for the current call
            isFullScreen = fullScreenMode && UriUtils.isEqualUri(currentVoIPCallUri, enrichedFullScreenPeer);

            UiLog.debug(logTag, "onMultiCallEventSuccess | "
                    + " callPeer" + callPeer
                    + " | currentCallUri: " + currentCallUri
                    + " | currentVoIPCallUri: " + currentVoIPCallUri
                    + " | mEnrichedCallFullScreenPeer: " + enrichedFullScreenPeer);

            // Reset capabilities
            this.callViewModel.refreshPeer(callController.getForegroundCallUri(), 1);

            // Remove share listener if any
            ContentShareManager.getInstance().removeShareStateListener(this);

            // Setup for current call
            ContentShareManager.getInstance().subscribeShareState(currentCallUri, this);
        }

        // The visibility action receives the computed full-screen decision along with this
        // fragment.
        runWhenReady(new CallVisibilityAction(this, this, isFullScreen));
    }

    @Override
    public void onCallFailed() {
        // Only the remembered peer is refreshed; no UI task is posted for a failed call.
        updateIntentUri();
    }

    @Override
    public void onCallConnected() {
        updateIntentUri();

        // Once connected, the content screen cleanup runs through runWhenReady like the other UI
        // tasks.
        runWhenReady(new ContentScreenCleanupTask(this, this));
    }

    /**
     * Not an interface override; callers outside the shown interfaces invoke it directly.
     */
    public void onParticipantChanged2() {
        updateIntentUri();

        runWhenReady(new CustomActionsRefreshTask(this, this));
    }

    @Override
    public void onCallCancelled() {
        updateIntentUri();
    }

    @Override
    public void dismiss() {
        // Shared requests are answered for a held call before the shared-session prompt is
        // scheduled again.
        handleHeldSharedRequests();
        scheduleSharedPrompt();
    }

    @Override
    public void onMultiCallEvent(final Call call) {
        // ignoring this
    }

    @Override
    public void onCallCleared() {
        // The two cleared callbacks post different actions: this one CallEndCleanupAction,
        // onCallCleared2 CallEndedAction.
        runWhenReady(new CallEndCleanupAction(this, this));
    }

    public void onCallCleared2() {
        runWhenReady(new CallEndedAction(this, this));
    }

    @Override
    public void onCallStarted(ConferenceCallInfo callInfo) {
        // intentUri is updated first so the posted task sees the newest peer.
        updateIntentUri();

        runWhenReady(new LastCallTask(this, this));
    }

    @Override
    public void onCallAdded(Call call) {
        updateIntentUri();

        // A newly added call posts a reset of the full-screen content through runWhenReady.
        runWhenReady(new ResetContentScreenFullTask(this, this));
    }

    @Override
    public void onCallInfoChanged(ConferenceCallInfo callInfo) {
        // Events are ignored once no video call or active conference remains.
        if (callController != null && !callController.isVideoCallAvailable() && !callController.hasActiveConference()) {
            return;
        }

        // Capabilities are refreshed for the foreground peer before the conference info task runs.
        this.callViewModel.refreshPeer(callController.getForegroundCallUri(), 1);
        updateIntentUri();

        runWhenReady(new ConferenceInfoUpdateTask(this, this));
    }

    @Override
    public void onUpdateCall() {
        updateIntentUri();
        scheduleUiRefresh();
    }

    @Override
    public void onShareEvent(ShareItem<?> item) {
        // When an active share appears, all sketch/map sessions are cancelled so a content share
        // and a sketch/map session do not run at once.
        if (ContentShareUtils.isShareActive(item)) {
            // Finish the ongoing sketch & map session if there is one
            SharedSketchAndMapManager.getInstance().cancelAllSessions();
        }

        scheduleUiRefresh();
    }

    @Override
    public void onShareEvent(ImageShareItem item) {
        scheduleUiRefresh();
    }

    @Override
    public void pause() {
        // Ignoring this
    }

    @Override
    public void stop() {
        // stop and play both post showEnrichedCallDialog(false) and a refresh; stop additionally
        // closes the composer dialog.
        showEnrichedCallDialog(false);
        scheduleUiRefresh();
        dismissCallComposerDialog();
    }

    @Override
    public void play() {
        showEnrichedCallDialog(false);
        scheduleUiRefresh();
    }

    @Override
    public void destroy() {
        // Ignoring this
    }

    public void onCallEndedUi() {
        // The composer dialog is closed at once, while the rest of the cleanup waits for
        // runWhenReady.
        dismissCallComposerDialog();
        runWhenReady(new CallCleanupAction(this, this));
    }

    public void onCallDismissed(String action) {
        // ignoring this
    }

    public void onLastCall2() {
        runWhenReady(new CallEndAction(this, this));
    }

    @Override
    public void onCallTerminated(Call call) {
        // With nothing left to show, the full terminated handling runs for this call.
        if (!callController.isVideoCallAvailable() && !callController.hasActiveConference()) {
            handleCallTerminated(call);
            return;
        }

        // A pending incoming call or conference owns the screen, so the termination of another
        // call changes nothing here.
        if (callController.hasPendingCallOrConference()) {
            UiLog.debug(logTag, "onCallTerminated | call terminated while having an ingoing pending call. Do nothing");
            return;
        }

        // Both the peer and the account id must match; the same peer on another account is treated
        // as a background call ending.
        if (UriUtils.isEqualUri(call.getPeer(), callController.getForegroundCallUri())
                && call.getAccId() == callController.getAccountId()) {
            handleCallTerminated(call);
            return;
        }

        updateIntentUri();

        // Capabilities are refreshed only when a video call remains and nothing is ringing.
        if (callController.isVideoCallAvailable() && !callController.isIncomingRinging()) {
            UiLog.debug(logTag, "onCallTerminated update content share callback | unsubscribe=" + call.getPeer()
                    + " | subscribe=" + callController.getForegroundCallUri());
            this.callViewModel.refreshPeer(callController.getForegroundCallUri(), 1);
        }

        UiLog.debug(logTag, "onCallTerminated | update content share callback | unsubscribe=" + call.getPeer()
                + " | subscribe=" + callController.getForegroundCallUri());
        // Share events are moved from the terminated call's peer to the current foreground peer.
        ContentShareManager.getInstance().removeShareStateListener(this);
        ContentShareManager.getInstance().subscribeShareState(callController.getForegroundCallUri(), this);

        // The UI update for a background call ending is deferred like the other tasks.
        runWhenReady(new CallTerminatedUpdateTask(this, this));
    }

    private void handleCallTerminated(final Call call) {
        // call may be null when called from onResume.
        runWhenReady(new CallStatusUpdater(this, this, call));
    }

    /**
     * Updates the hold status in the UI based on the current UI state.
     */
    final void updateHoldStatus() {
        // The isFragmentUsable check guards durationView, which is null between onDestroyView and
        // the next onActivityCreated.
        if (!isFragmentUsable()) {
            return;
        }

        // Checked in priority order: local hold, remote hold, no media (also shown as on hold),
        // and otherwise the elapsed duration formatted by AppUtils.formatDurationHms.
        if (callController.isSelectedLocalHold()) {
            durationView.setText(getString(R.string.call_on_hold));
        } else if (callController.isSelectedRemoteHold()) {
            durationView.setText(getString(R.string.call_remote_hold));
        } else if (callController.isSelectedMediaNone()) {
            durationView.setText(getString(R.string.call_on_hold));
        } else {
            durationView.setText(AppUtils.formatDurationHms(callController.getCallDuration()));
        }
    }

    /*
    * Conference callbacks
    */

    @Override
    public void onEvent(CallInfo event) {
        // Only end-like states continue: disconnected, unknown and null; every other state returns
        // at once.
        Call.State state = event.getState();
        if (state != Call.State.STATE_DISCONNECTED && state != Call.State.STATE_UNKNOWN
                && state != Call.State.STATE_NULL) {
            return;
        }

        // When no call or conference remains, the terminated path elsewhere handles the screen.
        if (!callController.isVideoCallAvailable() && !callController.hasActiveConference()) {
            return;
        }

        // The timer is restarted in case it was stopped, then the reset action is posted.
        startTimer();
        runWhenReady(new CallResetAction(this, this));
    }

    @Override
    public void onParticipantChanged(@NonNull URI participant) {
        scheduleUiRefresh();
    }

    /*
     * Shared Sketch and Map
     */

    @Override
    public void onSharedSketchAdded(EnrichedCallingSharedSketch sketchData) {
        // Only incoming sketches prompt the user; true marks a new request, so the dialog plays
        // the notification sound.
        if (sketchData.isIncoming()) {
            showAcceptSharedSketchDialog(sketchData, true);
        }
    }

    @Override
    public void onSharedSketchRemoved(EnrichedCallingSharedSketch sketchData) {
        // The shared state action is posted through runWhenReady; onResume and updateSharedSession
        // also route existing sessions here.
        runWhenReady(new SharedSketchStateAction(this, this, sketchData));
    }

    @Override
    public void onSharedMapAdded(EnrichedCallingSharedMap mapData) {
        if (mapData.isIncoming()) {
            // Outgoing map sessions are ignored here; incoming ones get the accept prompt with the
            // sound.
            showAcceptSharedMapDialog(mapData, true);
        }
    }

    @Override
    public void onSharedMapRemoved(EnrichedCallingSharedMap mapData) {
        runWhenReady(new SharedMapStateAction(this, this, mapData));
    }

    /**
     * Example: a voice call with no active content share, no active shared sketch, the application
     * feature flag off and composer data present gives true; any one of video selected, a share, a
     * sketch or the flag on gives false.
     */
    private boolean canShowEnrichedCall() {
        URI peer = getURI();
        if (!callController.isSelectedVideo()
                && !isContentShared(peer)
                && !SharedSketchAndMapUtils.isActiveSharedSketch(peer)
                && !WmcApplication.getInstance().isFeatureEnabled()) {
            EnrichedCallData composerData = EnrichedCallManagerHolder.getInstance().getEnrichedCallData(peer);
            return EnrichedCallUtils.hasEnrichedCallData(composerData);
        }
        return false;
    }

    private boolean canShowMergeAction() {
        // Needs at least one selected call, not a CS call, and mergeable calls on the controller's
        // account.
        return callController.getSelectedCalls().size() >= 1
                && !callController.isCsCallSelected()
                && isMergeableCallsAvailable();
    }

    private boolean isMultiCallAllowed() {
        // Compared against each enabled account's maximum calls; a GSM call in progress always
        // blocks adding.
        int totalCalls = callController.getTotalParticipantCount();
        boolean gsmCall = callController.isCsCallReady();
        AccountConfigProvider primaryAccountConfig = AccountManager.getInstance().getPrimaryConfig();
        AccountConfigProvider secondaryAccountConfig = AccountManager.getInstance().getSecondaryConfig();
        boolean activeAccount1AccountEnabled = AccountManager.getInstance().getPrimaryAccount().isEnabled();

        // Example: both accounts enabled, primary max 4, secondary max 2 and 2 calls in total
        // gives false, because 2 >= 2 on the secondary limit; with 1 call it gives true.
        if (activeAccount1AccountEnabled && AccountManager.getInstance().getSecondaryAccount() != null && AccountManager.getInstance().getSecondaryAccount().isEnabled()) {
            return !gsmCall && !(totalCalls >= primaryAccountConfig.getMaxCalls()) && secondaryAccountConfig != null && !(totalCalls >= secondaryAccountConfig.getMaxCalls());
        } else if (AccountManager.getInstance().getPrimaryAccount().isEnabled()) {
            return !gsmCall && !(totalCalls >= primaryAccountConfig.getMaxCalls());
        } else if (AccountManager.getInstance().getSecondaryAccount() != null && AccountManager.getInstance().getSecondaryAccount().isEnabled()) {
            return !gsmCall && secondaryAccountConfig != null && !(totalCalls >= secondaryAccountConfig.getMaxCalls());
        }
        // Neither account enabled means no call can be added.
        return false;
    }

    private boolean isAddCallAllowed() {
        // Adding is blocked while the selection can be merged or while calls are still in
        // progress.
        return !callController.canMergeSelected() && !callController.hasCallsInProgress();
    }

    private boolean isSharedMapEnabled() {
        // Checks run in order: a held or inactive call, a false result from
        // SharedSketchAndMapUtils.isSharedSketch for the foreground peer, then an existing map
        // session, each disabling the map action.
        if (callController != null && callController.isSelectedHeldOrInactive()) {
            UiLog.debug(logTag, "isSharedMapEnable | Call is on Hold");
            return false;
        } else if (!SharedSketchAndMapUtils.isSharedSketch(callController.getForegroundCallUri())) {
            UiLog.debug(logTag, "isSharedMapEnable | Missing Map Capabilities");
            return false;
        } else if (SharedSketchAndMapManager.getInstance().getCurrentModuleData() instanceof EnrichedCallingSharedMap) {
            return false;
        }

        return true;
    }

    private boolean isContentShareEnabled() {
        // CS calls and conferences never offer content share.
        if (callController.isCsCallConnected()) {
            return false;
        } else if (callController.isConferenceSelected()) {
            return false;
        }
        Account currentAccount = CallUtils.getDefaultAccount(false);
        // An account of type 1 on the default account disables content share.
        if (currentAccount != null && currentAccount.getType() == 1) {
            return false;
        }
        // Otherwise content share needs no video selected, no active share with the foreground
        // peer and permission from the primary account.
        return !callController.isSelectedVideo() && !isContentShared(callController.getForegroundCallUri()) && AccountManager.getInstance().getPrimaryAccount().isContentShareAllowed();
    }

    private boolean isSharedSketchAndMapEnabled() {
        // The combined sketch-and-map button is disabled during merge or call-type operations,
        // pending calls and conferences, and otherwise needs at least one of the two options.
        if (callController.canMergeSelected() || CallsManager.getInstance().isCallOperationInProgress()) {
            UiLog.debug(logTag, "isSharedSketchAndMapEnable | MultiCall In Progress or Modify CallType In Progress");
            return false;
        } else if (callController.hasPendingCallOrConference() || callController.isConferenceSelected()) {
            UiLog.debug(logTag, "isSharedSketchAndMapEnable | Active Conference");
            return false;
        }

        return this.isSharedSketchEnabled() || this.isSharedMapEnabled();
    }

    private boolean isSharedSketchEnabled() {
        // Mirrors isSharedMapEnabled: hold, a false isStoredSketch result for the foreground peer,
        // or an existing sketch session each disable the sketch action.
        if (callController != null && callController.isSelectedHeldOrInactive()) {
            UiLog.debug(logTag, "isSharedSketchEnable | Call is on Hold");
            return false;
        } else if (!SharedSketchAndMapUtils.isStoredSketch(callController.getForegroundCallUri())) {
            UiLog.debug(logTag, "isSharedSketchEnable | Missing Sketch Capabilities");
            return false;
        } else if (SharedSketchAndMapManager.getInstance().getCurrentModuleData() instanceof EnrichedCallingSharedSketch) {
            return false;
        }

        return true;
    }

    private boolean isConferenceParticipantsEnabled() {
        // The participants action needs a selected, non-CS video conference with no pending
        // conference and at least one listed participant.
        ConferenceCallData sharedModule = ConferenceManager.getInstance().getCurrentConference();
        return callController.isConferenceSelected()
                && callController.isSelectedVideo()
                && !callController.isCsCallSelected()
                && !callController.hasPendingConference()
                && sharedModule != null
                && sharedModule.getParticipantsList().size() > 0;
    }

    private boolean isSwitchCameraEnabled() {
        // Needs a selected video conference that is not waiting as incoming, and more than one
        // camera.
        return callController.isConferenceSelected()
                && callController.isSelectedVideo()
                && !callController.isCallSelectedIncomingWaiting()
                && CameraUtils.getNumberOfCameras() > 1;
    }

    private boolean isTransferEnabled() {
        // Transfer needs a non-conference selection, at least one enabled account and more than
        // one VoIP call.
        return !callController.isConferenceSelected()
                && (AccountManager.getInstance().getPrimaryAccount().isEnabled()
                || (AccountManager.getInstance().getSecondaryAccount() != null
                && AccountManager.getInstance().getSecondaryAccount().isEnabled()))
                && callController.hasMultipleVoipCalls();
    }

    private boolean isCallComposerEnabled() {
        // Enabled only when the foreground peer has composer content and either video is selected
        // or content is being shared.
        URI peer = callController.getForegroundCallUri();
        EnrichedCallData composerData = EnrichedCallManagerHolder.getInstance().getEnrichedCallData(peer);
        return composerData != null && composerData.hasContent()
                && (callController.isSelectedVideo() || isContentShared(peer));
    }

    private boolean hasChatCapablePeers() {
        // No chat while nothing is active or while a call or conference is pending.
        if (!callController.isVideoCallAvailable() && !callController.hasActiveConference()) {
            return false;
        }
        if (callController.hasPendingCallOrConference()) {
            return false;
        }
        // Filters the peers held by the capabilities model; a null or empty result means no peer
        // can chat.
        List<URI> chatCapablePeers = CapabilityFilter.getChatCapablePeers(callViewModel.getPeerUris());
        return chatCapablePeers != null && !chatCapablePeers.isEmpty();
    }

    public boolean isMergeableCallsAvailable() {
        int accountId = callController.getAccountId();
        // An account id of -1 disables merging, as does a conference already in progress or fewer
        // than two calls on that account.
        return accountId != -1
                && callController.hasMergeableCalls()
                && !ConferenceManager.getInstance().isConferenceInProgress()
                && callController.getCallsByAccountId(accountId, true).size() > 1;
    }

    private void startAddCall() {

        // The picker is configured for one number only.
        final SearchFilter.Builder contactOptions =
                new SearchFilter.Builder(1);
        // One number only; the group chats page is left out of the page ids below.
        contactOptions.setCount(1);
        contactOptions.setTitle(getString(R.string.chat_new_call));

        final Account currentAcc = CallUtils.getDefaultAccount(true);
        final AccountCapabilities accCapabilities =
                currentAcc != null ? currentAcc.getCapabilities() : null;
        // Selects page id 0 when the default account supports multi-call and 1 otherwise.
        if (accCapabilities != null && accCapabilities.isMultiCallSupported()) {
            contactOptions.setSelectedIds(new int[]{0});
        } else {
            contactOptions.setSelectedIds(new int[]{1});
        }
        contactOptions.setChecked(true);
        final Intent intent =
                IntentCreator.ContactIntents.contactPicker(getActivity(), contactOptions.build());
        // The current peer travels with the picker intent; the chosen number comes back in
        // onActivityResult under REQUEST_CODE_ADD_CALL.
        intent.putExtra("com.galsavik.join.intent.extra.EXTRA_CALL_URI", intentUri);
        ActivityLauncher.startIntentResult(this, intent, REQUEST_CODE_ADD_CALL);
    }

    private void startMergeAction() {
        UiLog.debug(logTag, "startMergeAction");
        // A conference already in progress stops the merge before any calls are read.
        final Account account = CallsManager.getInstance().getAccount();
        if (ConferenceManager.getInstance().isConferenceInProgress()) {
            return;
        }

        // The foreground call is removed from the account's calls, so only the other calls are
        // merge candidates.
        Map calls = callController.getCallsByAccountId(account.getId(), false);
        calls.remove(callController.getForegroundCallUri());
        // With no other call, the current selection is merged if ConferenceManager allows it; the
        // toast appears only when merging starts.
        if (calls.isEmpty()) {
            if (ConferenceManager.getInstance().canMerge()) {
                ToastUtils.showShortToastResId(R.string.merging_calls);
                callController.mergeSelected();
            }
            return;
        }

        List uris = new ArrayList<>(calls.keySet());
        // Example: calls A (foreground) and B leave [B], which is merged directly; with A, B and C
        // a picker dialog lists B and C.
        if (uris.size() == 1) {
            if (callController.mergeCalls(uris, account)) {
                ToastUtils.showShortToastResId(R.string.merging_calls);
            }
            return;
        }

        // The returned view's tag is the live list of checked uris, which the merge button reads
        // when pressed.
        final View contactList = buildContactList(uris);
        ListItemConfig.Builder alertBuilder = new ListItemConfig.Builder(0, 0);
        alertBuilder.setTag("Contact picker");
        alertBuilder.setTitle(getString(R.string.call_merge_title));
        alertBuilder.setCancelable(true, 5);
        alertBuilder.setView(contactList);
        alertBuilder.setLayoutStyle(5);
        alertBuilder.addButton(getString(R.string.cancel), 0);
        alertBuilder.addButton(getString(R.string.call_merge), 2, state -> {
            ArrayList selected = (ArrayList) contactList.getTag();
            // Nothing is merged when no row is checked or when mergeCalls reports failure.
            if (selected != null && !selected.isEmpty() && callController.mergeCalls(selected, account)) {
                ToastUtils.showShortToastResId(R.string.merging_calls);
            }
        });

        ListItemConfig alert = alertBuilder.build();
        DialogManager.get().createDialogFromRequest(alert);
    }

    private boolean isContentShared(URI peer) {
        // Scans every share with this peer; an empty list gives false and the first active share
        // gives true.
        ContentShareFilter filter = new ContentShareFilter();
        filter.setPeer(peer);
        for (ShareItem<?> item : ContentShareManager.getInstance().getShares(filter)) {
            if (ContentShareUtils.isShareActive(item)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds a list of selectable contacts.
     *
     * @param uris All the contacts that can be represented.
     * @return View holding the rows; its tag holds the list of selected uris.
     */
    private View buildContactList(List<URI> uris) {
        // The layout's tag and every row listener hold the same ArrayList, so a checkbox change is
        // visible to the dialog's merge button.
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ArrayList<URI> selectedUris = new ArrayList<>();
        linearLayout.setTag(selectedUris);
        for (URI uri : uris) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.contact_select_row, linearLayout, false);

            ImageView avatarIv = (ImageView) row.findViewById(R.id.iv_avatar);
            // @{ Load contact avatar
            AvatarControllerParams.Builder builder = new AvatarControllerParams.Builder();
            builder.setImageView(avatarIv);
            builder.setShape(AvatarShape.fromAttr(R.attr.calls_avatar_style));
            builder.setType(AvatarDefaults.fromAttr(R.attr.calls_avatar_style));
            builder.addContact(uri);
            AvatarControllerParams params = builder.build();
            ProtocolSelector.getProtocol().loadAvatar(params);
            // @} Load contact avatar

            // @{ Update displayed name
            CallerNameFormatter.Builder nameBuilder = new CallerNameFormatter.Builder();
            nameBuilder.setUri(uri);
            nameBuilder.setStyle(StringFormatter.FormatStyle.fromThemeValue(R.attr.callContactNameTextStyle));
            CharSequence displayName = CallerNameFormatter.format(nameBuilder);

            TextView displayNameView = (TextView) row.findViewById(R.id.tv_contact_name);
            displayNameView.setText(displayName);
            // @} Update displayed name

            FontCheckBox checkBox = (FontCheckBox) row.findViewById(R.id.cb_check);
            // Each row's listener carries that row's uri and the shared selection list.
            checkBox.setOnCheckedChangeListener(new UriCheckedListener(this, selectedUris, uri));

            linearLayout.addView(row);
        }
        return linearLayout;
    }

    private URI getURI() {
        // Priority: the active call or conference, then the foreground call, then intentUri; it
        // returns null only when all three are null.
        URI peer = callController.getActiveCallOrConferenceUri();
        if (peer != null) {
            return peer;
        }

        peer = callController.getForegroundCallUri();
        if (peer != null) {
            return peer;
        }

        return intentUri;
    }

    private void updateIntentUri() {
        // Follows the same priority as getURI but never clears intentUri, so the last known peer
        // survives after calls end.
        URI uri = callController.getActiveCallOrConferenceUri();

        if (uri != null) {
            intentUri = uri;
        } else {
            uri = callController.getForegroundCallUri();

            if (uri != null) {
                intentUri = uri;
            }
        }
    }

    private void notifyParentFullScreen(final boolean isFullScreen) {
        // Only a CallFragment parent is told; any other parent, or none, leaves the change local.
        final Fragment fragment = getParentFragment();

        if (!(fragment instanceof CallFragment)) {
            return;
        }

        final CallFragment parentFragment = (CallFragment) fragment;
        parentFragment.setFullscreen(isFullScreen);
        // The parent also gets the peer shown in full screen as resolved by getURI.
        parentFragment.onFullscreenPeerChanged(getURI());
    }

    private void updateCallTypeIcon() {
        // Two images change here: this call-type icon and, at the end, the back button, which
        // takes resourceId.
        ImageView callTypeIcon = (ImageView) getView().findViewById(R.id.iv_call_type_base);
        int resourceId = 0;
        // While a call or conference is pending outside full screen, the back button shows an
        // incoming voice or video icon and the call-type icon is hidden.
        if (!fullScreenMode && callController.hasPendingCallOrConference()) {
            Account account = null;
            // Set call icon
            CallInfo call = CallsManager.getInstance().getActiveCall();
            // Without an active call the account comes from CallsManager; otherwise it is looked
            // up by the call's account id.
            if (call == null) {
                account = CallsManager.getInstance().getAccount();
            } else {
                account = AccountManager.getInstance().getAccount(call.getAccountId());
            }

            // Accounts of a type other than 0 use the Home variants of the icons; a null account
            // uses the plain ones.
            if (account != null && account.getType() != 0) {
                resourceId = ThemeAttributes.INSTANCE.getResourceId(callController.isCurrentVideo() ? R.attr.iconCallIncomingVideoHome : R.attr.iconCallIncomingVoiceHome);
            } else {
                resourceId = ThemeAttributes.INSTANCE.getResourceId(callController.isCurrentVideo() ? R.attr.iconCallIncomingVideo : R.attr.iconCallIncomingVoice);
            }

            callTypeIcon.setVisibility(View.GONE);
        } else {
            // Outside the pending case the back button shows the theme's back icon.
            resourceId = ThemeAttributes.INSTANCE.getResourceId(R.attr.callsTopBackIconNoPadding);

            Account account = callController.getSelectedAccount();
            // With no selected account or a conference in progress, the call-type icon shows the
            // urgent icon for an important call and is hidden otherwise.
            if (account == null || ConferenceManager.getInstance().isConferenceInProgress()) {
                if (EnrichedCallUtils.isImportantCall(EnrichedCallManagerHolder.getInstance().getEnrichedCallData(getURI()))) {
                    callTypeIcon.setImageDrawable(CompatibilityUtils.getDrawableCompat(R.drawable.joyn_wit_white_calls_urgent));
                    callTypeIcon.setVisibility(View.VISIBLE);
                } else {
                    callTypeIcon.setVisibility(View.GONE);
                }
            } else {
                boolean isSelectedVideo = callController.isSelectedVideo();
                Drawable drawable = null;
                int accountType = account.getType();

                // Account type 1 shows the ongoing video or voice icon, type 0 shows the urgent
                // icon only for an important call, and other types are logged; a null drawable
                // hides the icon.
                switch (accountType) {
                    case 1:
                        drawable = CompatibilityUtils.getDrawableCompat(isSelectedVideo ? R.drawable.joyn_wit_white_calls_ongoing_home_video_call
                                : R.drawable.joyn_wit_white_calls_ongoing_home_voice_call);
                        break;
                    case 0:
                        drawable =
                                EnrichedCallUtils.isImportantCall(EnrichedCallManagerHolder.getInstance().getEnrichedCallData(getURI())) ?
                                        CompatibilityUtils.getDrawableCompat(R.drawable.joyn_wit_white_calls_urgent) : null;
                        break;
                    default:
                        UiLog.warnMessage(logTag, "updateCallStatus | invalid accountType=" + accountType);
                        break;
                }

                if (drawable != null) {
                    callTypeIcon.setImageDrawable(drawable);
                    callTypeIcon.setVisibility(View.VISIBLE);
                } else {
                    callTypeIcon.setVisibility(View.GONE);
                }
            }
        }

        ((ImageView) getView().findViewById(R.id.iv_call_back)).setImageResource(resourceId);
    }

    /**
     * Handles processing the multi call list.
     */
    private void updateMultiCallList() {
        if (!isFragmentUsable()) {
            return;
        }

        RecyclerView list = (RecyclerView) getView().findViewById(R.id.rv_multi_call);
        // The list is shown only when more than one participant exists and nothing is pending.
        if (callController.getTotalParticipantCount() > 1 && !callController.hasPendingCallOrConference()) {
            List<BaseConferenceItem> calls = callController.getAllCallsOnHold();

            // Show the list now that there is more than 1 call
            View viewStub = getView().findViewById(R.id.vs_multi_call);
            if (viewStub != null) {
                // height holds a dimension resource id taken from the action-bar size attribute;
                // the layout manager's limit is three times that size in pixels, for example 168
                // px for a 56 px bar.
                int height = ThemeAttributes.INSTANCE.getResourceId(android.R.attr.actionBarSize);
                list = (RecyclerView) ((ViewStub) viewStub).inflate();
                list.setHasFixedSize(true);
                list.setLayoutManager(new WrapLinearLayoutManager(list,
                        getResources().getDimensionPixelSize(height) * 3));
            }
            if (list.getVisibility() == View.GONE) {
                list.setVisibility(View.VISIBLE);
            }
            // An existing adapter is reused and given the new list; a fresh adapter is created
            // only the first time.
            if (list.getAdapter() != null) {
                MultiCallAdapter adapter = (MultiCallAdapter) list.getAdapter();
                adapter.setItems(calls);
                adapter.notifyDataSetChanged();
            } else {
                list.setAdapter(new MultiCallAdapter(calls, this));
            }
        } else if (list != null && list.getVisibility() != View.GONE) {
            // Hide the list as there is only one call
            list.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the QoS information display based on the current call monitoring state.
     *
     * @param hide {@code true} to hide the call quality regardless of the monitoring state
     */
    private void updateCallQuality(final boolean hide) {
        // Check if the call monitoring was started
        final boolean showCallQuality = (callQualityModel != null) && callQualityModel.isMonitoring();

        UiLog.debug(logTag, "updateCallQuality | hideCallQuality="+hide+" showCallQuality=" + showCallQuality);

        if (getView() == null) {
            return;
        }
        TextView callSignalStrength = (TextView) getView().findViewById(R.id.tv_call_signal_strength);

        if (callSignalStrength == null) {
            return;
        }
        // Visible only when monitoring is running and hide is false; a missing model, stopped
        // monitoring or hide set to true all give GONE.
        callSignalStrength.setVisibility(!showCallQuality || hide ? View.GONE : View.VISIBLE);
    }

    private void updateSharedSession() {
        EnrichedCallingSharedModuleData session = SharedSketchAndMapManager.getInstance().getCurrentModuleData();
        // A pending call or conference postpones all session handling until a later refresh.
        if (session == null || callController.hasPendingCallOrConference()) {
            return;
        }

        // Show the accept dialog that was postponed while a call was pending
        if (pendingSharedSessionDialog) {
            // The flag is cleared before showing, so the deferred prompt is attempted only once;
            // it appears only while the session still awaits acceptance.
            pendingSharedSessionDialog = false;

            if (session.getState() == EnrichedCallingSharedModuleData.State.STATE_PENDING_ACCEPT) {
                // Any service type other than shared map is treated as a sketch prompt.
                if (session.getServiceType() == EnrichedCallingSharedModuleData.ServiceType.SERVICE_TYPE_SHAREDMAP) {
                    showAcceptSharedMapDialog(session, false);
                } else {
                    showAcceptSharedSketchDialog(session, false);
                }
            }
        }

        // Only the foreground peer's session updates the screen; other peers' sessions are left
        // alone.
        if (!UriUtils.isEqualUri(session.getPeer(), callController.getForegroundCallUri())) {
            // The session belongs to a different peer
            return;
        }
        // The session's notification is cancelled and the session is routed through the matching
        // removal handler, which posts its state action.
        SharedSketchAndMapNotifications.cancelSharedNotification(session.getPeer());
        switch (session.getServiceType()) {
            case SERVICE_TYPE_SHAREDMAP:
                onSharedMapRemoved((EnrichedCallingSharedMap) session);
                break;
            case SERVICE_TYPE_SHAREDSKETCH:
                onSharedSketchRemoved((EnrichedCallingSharedSketch) session);
                break;
            default:
                break;
        }
    }

    private void scheduleSharedPrompt() {
        // ReloadTask is posted through runWhenReady like the other deferred work.
        final ReloadTask flagTask = new ReloadTask(this, this);
        runWhenReady(flagTask);
    }

    /**
     * Shows the dialog to accept an incoming shared sketch.
     *
     * @param isNewRequest Flag indicating if the sketch is a newly received request or not.
     */
    void showAcceptSharedSketchDialog(final EnrichedCallingSharedModuleData sharedSessionData,
                                              final boolean isNewRequest) {
        // Nothing happens without a view, without session data, or for an outgoing session.
        if (getView() == null) {
            return;
        } else if (sharedSessionData == null || !sharedSessionData.isIncoming()) {
            return;
        }

        // The dialog tag doubles as a duplicate guard; a visible prompt is left as is and no
        // second one is shown.
        boolean sketchDialogShown = DialogManager.get().isDialogVisible("Accept incoming shared sketch");

        if (!sketchDialogShown) {
            // A held or inactive call rejects the incoming sketch at once instead of prompting.
            if (callController.isSelectedHeldOrInactive()) {
                respondSharedSketch(true);
                return;
            } else if (callController.hasPendingCallOrConference()) {
                // Postpone the dialog until the pending call is handled
                UiLog.debug(logTag, "showAcceptSharedSketchDialog | ignoring dialog event | hasIncomingCallPending");
                // Sets the flag consumed by updateSharedSession, so the prompt reappears once the
                // pending call is settled.
                pendingSharedSessionDialog = true;
                return;
            }

            // Dismiss the previous dialog
            final CustomActionsBar actionsBar = (CustomActionsBar) getView().findViewById(R.id.ab_custom_actions);
            // The overlay actions dialog is closed first so the prompt is not shown underneath it.
            actionsBar.dismissActionsDialog();

            final CallerNameFormatter.Builder nameBuilder = new CallerNameFormatter.Builder();
            nameBuilder.setUri(sharedSessionData.getPeer());
            String callerName = CallerNameFormatter.format(nameBuilder).toString();

            // Shows the dialog allowing user to accept the share or not
            final String msg = getString(R.string.new_shared_sketch_message, callerName);
            ListItemConfig.Builder listItemBuilder = new ListItemConfig.Builder(0, 2);
            listItemBuilder.setTag("Accept incoming shared sketch");
            listItemBuilder.setTitle(getString(R.string.new_shared_sketch_title));
            listItemBuilder.setMessage((CharSequence) msg);
            listItemBuilder.setCancelable(true, 5);
            listItemBuilder.addButton(getString(R.string.dialog_reject), 0,
                    state -> SharedSketchAndMapManager.getInstance().rejectSharedSketch());
            listItemBuilder.addButton(getString(R.string.dialog_accept), 2,
                    state -> SharedSketchAndMapManager.getInstance().acceptSharedSketch());

            ListItemConfig listItemConfig = listItemBuilder.build();

            DialogManager.get().createDialogFromRequest(listItemConfig);
            // Only a newly received request plays the sound; prompts restored from intents or
            // deferral stay silent.
            if (isNewRequest) {
                CallUtils.SoundUtils.playCallNotificationSound();
            }
        }

    }

    void showAcceptSharedMapDialog(final EnrichedCallingSharedModuleData sharedSessionData, final boolean isNewRequest) {
        // Same flow as the sketch prompt, with map-specific dialog tags and texts.
        if (getView() == null) {
            return;
        } else if (sharedSessionData == null || !sharedSessionData.isIncoming()) {
            return;
        }

        boolean mapDialogShown = DialogManager.get().isDialogVisible("Accept incoming shared map");

        if (!mapDialogShown) {
            if (callController.isSelectedHeldOrInactive()) {
                respondSharedMap(true);
                return;
            } else if (callController.hasPendingCallOrConference()) {
                // Postpone the dialog until the pending call is handled
                UiLog.debug(logTag, "showAcceptSharedMapDialog | ignoring dialog event | hasIncomingCallPending");
                pendingSharedSessionDialog = true;
                return;
            }

            // Dismiss the previous dialog
            final CustomActionsBar actionsBar = (CustomActionsBar) getView().findViewById(R.id.ab_custom_actions);
            actionsBar.dismissActionsDialog();

            final CallerNameFormatter.Builder nameBuilder = new CallerNameFormatter.Builder();
            nameBuilder.setUri(sharedSessionData.getPeer());
            String callerName = CallerNameFormatter.format(nameBuilder).toString();

            // Shows the dialog allowing user to accept the share or not
            final String msg = getString(R.string.new_shared_map_message, callerName);
            ListItemConfig.Builder listItemBuilder = new ListItemConfig.Builder(0, 2);
            listItemBuilder.setTag("Accept incoming shared map");
            listItemBuilder.setTitle(getString(R.string.new_shared_map_title));
            listItemBuilder.setMessage((CharSequence) msg);
            listItemBuilder.setCancelable(true, 5);
            listItemBuilder.addButton(getString(R.string.dialog_reject), 0,
                    state -> SharedSketchAndMapManager.getInstance().rejectSharedMap());
            listItemBuilder.addButton(getString(R.string.dialog_accept), 2,
                    state -> {
                        // Check if we have the necessary permissions for accessing location
                        if (!PermissionUtils.areAllPermissionsGrantedFor(COMLibApp.getContext(),
                                Manifest.permission.ACCESS_FINE_LOCATION)) {
                            PermissionUtils.requestPermissions(56, BaseActivity.getCurrentActivity(),
                                    Manifest.permission.ACCESS_FINE_LOCATION);
                            return;
                        }
                        if (!AppUtils.isGooglePlayServicesAvailable(COMLibApp.getContext())) {
                            ToastUtils.showLongToastResId(R.string.location_no_map);
                            return;
                        }
                        SharedSketchAndMapManager.getInstance().acceptSharedMap();
                    });

            ListItemConfig listItemConfig = listItemBuilder.build();

            DialogManager.get().createDialogFromRequest(listItemConfig);
            if (isNewRequest) {
                CallUtils.SoundUtils.playCallNotificationSound();
            }
        }

    }

    private void showAlreadyOngoingDialog(final EnrichedCallingSharedModuleData current,
                                          final EnrichedCallingSharedModuleData requestedSession) {

        final CallerNameFormatter.Builder nameBuilder = new CallerNameFormatter.Builder();
        // The warning names the peer of the session already running.
        nameBuilder.setUri(current.getPeer());
        CharSequence callerName = CallerNameFormatter.format(nameBuilder);

        String title;
        final String name = callerName.toString();
        String id;
        // The current session's type picks the title text and the tag, which
        // cancelSharedSketchDialogs and cancelSharedMapDialogs dismiss.
        if (current instanceof EnrichedCallingSharedSketch) {
            title = getString(R.string.shared_sketch_already_ongoing_title, name);
            id = "Already sharing a sketch";
        } else {
            title = getString(R.string.shared_map_already_ongoing_title, name);
            id = "Already sharing a map";
        }

        ListItemConfig.Builder listItemBuilder = new ListItemConfig.Builder(0, 0);
        listItemBuilder.setTag(id);
        listItemBuilder.setTitle(getString(R.string.dialog_title_warning));
        listItemBuilder.setMessage((CharSequence) title);
        listItemBuilder.setCancelable(true, 5);
        listItemBuilder.addButton(getString(R.string.dialog_back), 0);

        // Continue cancels every session and then starts the requested type; requestedSession is
        // only an empty instance whose class selects the branch.
        listItemBuilder.addButton(getString(R.string.dialog_continue), 2, state -> {
            // End current share session
            SharedSketchAndMapManager.getInstance().cancelAllSessions();

            if (requestedSession instanceof EnrichedCallingSharedSketch) {
                startSharedSketchRequest();
            } else if (requestedSession instanceof EnrichedCallingSharedMap) {
                // A map request also needs Google Play services; without it only the toast is
                // shown, after the old session was already cancelled.
                if (!AppUtils.isGooglePlayServicesAvailable(getActivity())) {
                    ToastUtils.showLongToastResId(R.string.location_no_map);
                    return;
                }
                startSharedMapRequest();
            }
        });

        ListItemConfig listItemConfig = listItemBuilder.build();

        DialogManager.get().createDialogFromRequest(listItemConfig);
    }

    /**
     * Removes the shared fragment when there is no session, and ends an ended session of another peer.
     */
    private void endStaleSharedSession() {
        final EnrichedCallingSharedModuleData session = SharedSketchAndMapManager.getInstance().getCurrentModuleData();
        // With no session the parent's sketch/map fragment is removed.
        if (session == null) {
            removeSharedFragment();
            return;
        }
        // The foreground peer's session is kept, and another peer's session is kept until it has
        // ended; only an ended one of another peer cancels all sessions.
        if (UriUtils.isEqualUri(session.getPeer(), callController.getForegroundCallUri())) {
            return;
        } else if (!SharedSketchAndMapUtils.isSessionEnded(session)) {
            return;
        }
        SharedSketchAndMapManager.getInstance().cancelAllSessions();
    }

    final void setFullScreen(final boolean fullscreen) {
        if (!isFragmentUsable()) {
            return;
        }

        // The flag is set before updateCallName and updateCallTypeIcon, which read it.
        fullScreenMode = fullscreen;
        // The peer is recorded only while full screen is on, which lets onCallEnded check that
        // full screen belonged to the surviving call.
        enrichedFullScreenPeer = fullScreenMode ? callController.getCurrentCallUri() : null;
        updateCallName();

        notifyParentFullScreen(fullScreenMode);

        updateCallTypeIcon();

        getView().findViewById(R.id.ab_custom_actions).setVisibility(fullScreenMode ? View.GONE : View.VISIBLE);

        // Example: a conference on foreground hides the timer even with full screen off; the
        // quality indicator below is hidden by the same value.
        boolean isTimerHidden = fullScreenMode
                || ConferenceManager.getInstance().isConferenceOnForeground()
                || callController.isCsCallConnected()
                || callController.hasPendingCallOrConference();

        durationView.setVisibility(isTimerHidden ? View.GONE : View.VISIBLE);

        updateCallQuality(isTimerHidden);

        // The timer keeps polling in full screen even though the duration view is hidden.
        startTimer();
    }

    private void startTransferAction() {
        // @{ Retrieve call list and discard the current peer
        ConcurrentHashMap<URI, ?> entries = new ConcurrentHashMap<>(CallsManager.getInstance().getCalls());
        entries.remove(callController.getForegroundCallUri());
        // @} Retrieve call list and discard the current peer

        if (entries.isEmpty()) {
            // No other call than this one.
            return;
        }

        // Zero remaining calls means nothing to transfer, one is transferred directly, and two or
        // more open a picker.
        List<URI> calls = new ArrayList<URI>(entries.keySet());

        if (calls.size() == 1) {
            transferCall(calls.get(0));
            return;
        }

        final ContactPickAdapter adapter = new ContactPickAdapter(getContext(), calls);
        ListItemConfig.Builder alertBuilder = new ListItemConfig.Builder(1, 0);
        alertBuilder.setTag("Contact picker");
        alertBuilder.setTitle(getString(R.string.call_transfer_title));
        alertBuilder.setCancelable(true, 5);
        alertBuilder.setLayoutStyle(6);
        // Picking a row dismisses the picker by its tag and transfers to that row's uri.
        alertBuilder.setAdapter(adapter, (list, dialogView, position, id) -> {
            DialogManager.get().dismissDialog("Contact picker");
            transferCall(adapter.getItem(position));
        });

        ListItemConfig alert = alertBuilder.build();
        DialogManager.get().createDialogFromRequest(alert);
    }

    private void transferCall(URI transferTo) {
        // @{ Transfer the current call to the selected peer
        ToastUtils.showShortToastResId(R.string.call_transferring);
        // The callback reports success with a dialog naming the target and failure with a toast.
        callController.startCallTransfer((transferToUri, result) -> {
            if (result) {
                CallUtils.CallActions.showCallTransferredDialog(transferTo);
            } else {
                ToastUtils.showShortToastResId(R.string.call_unable_to_transfer);
            }
        }, transferTo);
        // @} Transfer the current call to the selected peer
    }

    private void startTimer() {
        // At most one timer exists; calling again while one runs changes nothing.
        if (refreshTimer != null) {
            // Timer is already set
            return;
        }

        // CS and pending calls get no timer and a hidden duration, so a later call to startTimer
        // can still create one.
        if (callController.isCsCallConnected() || callController.hasPendingCallOrConference()) {
            durationView.setVisibility(View.GONE);
        } else {
            refreshTimer = new Timer();
            // Runs StatusPollTask at once and then every 1000 ms until stopTimer cancels it.
            refreshTimer.schedule(new StatusPollTask(this), 0L, 1000L);
        }
    }

    private void stopTimer() {
        if (refreshTimer == null) {
            return;
        }

        refreshTimer.cancel();
        // Setting the field back to null lets the next startTimer create a new timer.
        refreshTimer = null;
    }

    final void dismissCallComposerDialog() {
        DialogManager.get().dismissDialog(DIALOG_CALL_COMPOSER);
    }

    /*
    * Call Composer method
    */

    @SuppressLint("InflateParams")
    private void showCallComposerDialog() {
        // Any existing composer dialog is dismissed first, so showing it again replaces the old
        // one.
        dismissCallComposerDialog();
        ListItemConfig.Builder builder = new ListItemConfig.Builder(4, 1);
        builder.setTag(DIALOG_CALL_COMPOSER);
        // Not cancelable, so only dismissCallComposerDialog closes it.
        builder.setCancelable(false, 5);
        builder.setFloating(true);
        builder.setBackgroundColor(CompatibilityUtils.getColorCompat(R.color.wit_white_calls_background));
        builder.setLayoutStyle(5);

        ListItemConfig config = builder.build();
        DialogManager.get().createDialogFromRequest(config);
    }

    final void removeSharedFragment() {
        UiLog.debug(logTag, "removeSharedSketchAndMapFragment");
        // Only a CallFragment parent hosts the shared sketch/map fragment; with any other parent
        // this does nothing.
        final Fragment fragment = getParentFragment();
        if (fragment instanceof CallFragment) {
            ((CallFragment) fragment).removeSharedSketchAndMapFragment();
        }
    }

    final void clearCustomActions() {
        if (!isFragmentUsable()) {
            return;
        }

        // The overlay dialog is dismissed before the bar's views are removed, so no stale overlay
        // remains.
        CustomActionsBar actionsBar = (CustomActionsBar) getView().findViewById(R.id.ab_custom_actions);

        actionsBar.dismissActionsDialog();

        actionsBar.removeAllViews();
    }

    final void showSharedSketchFragment() {
        UiLog.debug(logTag, "setSharedSketchFragment");
        // Showing the sketch or map screen is delegated to a CallFragment parent; other parents
        // are ignored.
        Fragment fragment = getParentFragment();
        if (fragment instanceof CallFragment) {
            ((CallFragment) fragment).showSharedSketchFragment();
        }
    }

    final void showSharedMapFragment() {
        UiLog.debug(logTag, "setSharedMapFragment");
        Fragment fragment = getParentFragment();
        if (fragment instanceof CallFragment) {
            ((CallFragment) fragment).showSharedMapFragment();
        }
    }

    private void showEnrichedCallDialog(final boolean enrichedCallFullscreenMode) {
        // The flag value is applied later, when runWhenReady runs SetFlagTask.
        final SetFlagTask flagTask = new SetFlagTask(this, this, enrichedCallFullscreenMode);
        runWhenReady(flagTask);
    }

    private boolean isChatAvailable() {
        // Chat needs a non-CS, non-conference call and either chat on the primary account or this
        // app being the default messaging app.
        return !callController.isCsCallConnected()
                && !callController.isConferenceSelected()
                && ((AccountManager.getInstance().getPrimaryAccount().isChatEnabled()
                || DefaultSmsAppController.getInstance().isDefaultMessagingApp()));
    }

    /**
     * Starts a local shared sketch session.
     */
    public void startSharedSketchRequest() {
        // A visible waiting dialog means a sketch request is already out, so no second one is
        // started.
        if (DialogManager.get().isDialogVisible("Cancel current shared sketch request")) {
            return;
        }

        // Starts the session with the foreground peer; its callback posts ShowSharingAction
        // through runWhenReady.
        SharedSketchAndMapManager.getInstance().startSharedSketch(callController.getForegroundCallUri(),
                data -> runWhenReady(new ShowSharingAction(
                        CallActionsFragment.this, CallActionsFragment.this)));
    }

    /**
     * Starts a local shared map session, asking for the location permission first if needed.
     */
    public void startSharedMapRequest() {
        // A visible waiting dialog means a map request is already out.
        if (DialogManager.get().isDialogVisible("Cancel current shared map request")) {
            return;
        }

        // Without location permission the method asks for it and returns; the map starts only on a
        // later call made once the permission is granted.
        if (!PermissionUtils.areAllPermissionsGrantedFor(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            // Ask for permission to access location
            PermissionUtils.requestPermissions(56, getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
            return;
        }

        // SharedLocationCallback supplies location for the session, and the completion callback
        // posts ShowCallTask.
        SharedSketchAndMapManager.getInstance().startSharedMap(callController.getForegroundCallUri(),
                new SharedLocationCallback(CallActionsFragment.this),
                data -> runWhenReady(new ShowCallTask(CallActionsFragment.this, CallActionsFragment.this)));
    }

    final void cancelSharedMapDialogs() {
        // These tags must match those used when the map dialogs are created elsewhere in this
        // class.
        DialogManager.get().dismissDialog("Enable location");
        DialogManager.get().dismissDialog("Accept incoming shared map");
        DialogManager.get().dismissDialog("Cancel current shared map request");
        DialogManager.get().dismissDialog("Already sharing a map");
    }

    final void cancelSharedSketchDialogs() {
        DialogManager.get().dismissDialog("Accept incoming shared sketch");
        DialogManager.get().dismissDialog("Cancel current shared sketch request");
        DialogManager.get().dismissDialog("Already sharing a sketch");
    }

    final void confirmCancelSharedMapRequest() {
        // A held or inactive call stops the outgoing map request at once instead of asking.
        if (callController.isSelectedHeldOrInactive()) {
            respondSharedMap(false);
            return;
        }

        final ListItemConfig.Builder alertBuilder = new ListItemConfig.Builder(0, 2);
        alertBuilder.setTag("Cancel current shared map request");
        alertBuilder.setTitle(getString(R.string.waiting_shared_map_title));
        alertBuilder.setMessage((CharSequence) getString(R.string.waiting_shared_map_message));
        alertBuilder.setCancelable(true, 5);
        alertBuilder.addButton(getString(R.string.dialog_cancel), 2,
                state -> SharedSketchAndMapManager.getInstance().stopSharedMap());

        final ListItemConfig alert = alertBuilder.build();
        DialogManager.get().createDialogFromRequest(alert);
    }

    final void confirmCancelSharedSketchRequest() {
        // No hold check here, unlike the map version; the dialog is always shown.
        final ListItemConfig.Builder alertBuilder = new ListItemConfig.Builder(0, 2);
        alertBuilder.setTag("Cancel current shared sketch request");
        alertBuilder.setTitle(getString(R.string.waiting_shared_sketch_title));
        alertBuilder.setMessage((CharSequence) getString(R.string.waiting_shared_sketch_message));
        alertBuilder.setCancelable(true, 5);
        alertBuilder.addButton(getString(R.string.dialog_cancel), 2,
                state -> SharedSketchAndMapManager.getInstance().stopSharedSketch());

        ListItemConfig alert = alertBuilder.build();
        DialogManager.get().createDialogFromRequest(alert);
    }

    /**
     * Handles processing of a new intent being sent.
     */
    public void processNewIntent(final Intent intent) {
        // A null intent is ignored.
        if (intent == null) {
            return;
        }

        final String requestedIntentAction = intent.getAction();
        UiLog.debug(logTag, "processNewIntent | action=" + requestedIntentAction);
        // Both actions prompt for the current session without sound; a null or outgoing session
        // makes the dialog methods return.
        if ("com.galsavik.join.intent.action.ACTION_START_SHARED_SKETCH".equals(requestedIntentAction)) {
            showAcceptSharedSketchDialog(SharedSketchAndMapManager.getInstance().getCurrentModuleData(), false);
        } else if ("com.galsavik.join.intent.action.ACTION_START_SHARED_MAP".equals(requestedIntentAction)) {
            showAcceptSharedMapDialog(SharedSketchAndMapManager.getInstance().getCurrentModuleData(), false);
        } else {
            UiLog.warnMessage(logTag, "processNewIntent | Unexpected action=" + requestedIntentAction);
        }
    }

    /**
     * Answers the shared requests whose dialogs are showing while the call is on hold.
     */
    private void handleHeldSharedRequests() {
        // Applies only to a held or inactive call with a session; the first visible dialog found
        // is answered and the rest are left.
        if (callController.isSelectedHeldOrInactive() && SharedSketchAndMapManager.getInstance().getCurrentModuleData() != null) {
            if (DialogManager.get().isDialogVisible("Accept incoming shared map")) {
                // An accept prompt is answered by rejecting; a waiting prompt is answered by
                // stopping the outgoing request.
                respondSharedMap(true);
                return;
            }
            if (DialogManager.get().isDialogVisible("Accept incoming shared sketch")) {
                respondSharedSketch(true);
                return;
            }
            if (DialogManager.get().isDialogVisible("Cancel current shared map request")) {
                respondSharedMap(false);
                return;
            }
            if (DialogManager.get().isDialogVisible("Cancel current shared sketch request")) {
                respondSharedSketch(false);
            }
        }
    }

    private void respondSharedMap(final boolean incoming) {
        // true rejects an incoming map, false stops an outgoing one; each branch dismisses its own
        // dialog first.
        if (incoming) {
            DialogManager.get().dismissDialog("Accept incoming shared map");
            SharedSketchAndMapManager.getInstance().rejectSharedMap();
        } else {
            DialogManager.get().dismissDialog("Cancel current shared map request");
            SharedSketchAndMapManager.getInstance().stopSharedMap();
        }

        // Dismiss a potential enable location dialog on top
        DialogManager.get().dismissDialog("Enable location");
    }

    private void respondSharedSketch(final boolean incoming) {
        // Same pattern as respondSharedMap, without the location dialog step.
        if (incoming) {
            DialogManager.get().dismissDialog("Accept incoming shared sketch");
            SharedSketchAndMapManager.getInstance().rejectSharedSketch();
        } else {
            DialogManager.get().dismissDialog("Cancel current shared sketch request");
            SharedSketchAndMapManager.getInstance().stopSharedSketch();
        }
    }

     /*
     * Bar Actions
     */

    private BarAction createChatAction() {
        BarAction.Builder barAction = new BarAction.Builder();
        barAction.setActionId(ActionBarConstants.ACTION_CHAT);
        barAction.setContentDescription(getString(R.string.actions_overlay_chat));
        barAction.setIconRes(R.drawable.joyn_wit_white_calls_chat);
        barAction.setOverlayIcon(R.drawable.joyn_wit_white_calls_overlay_chat);
        barAction.setClickListener(v -> {
            // Open chat with the peer
            startChat();
        });
        // The chat action is always added when chat is available but is enabled only when some
        // peer can chat.
        barAction.setVisibility(ActionBarConstants.Visibility.NEVER_SHOW);
        barAction.setEnabled(hasChatCapablePeers());
        return barAction.build();
    }

    private void startChat() {
        // Video share or group chat support on the primary account opens the in-app chat;
        // otherwise an SMS composer is opened for the peer's username.
        if (AccountManager.getInstance().getPrimaryAccount().isVideoShareAllowed()
                || AccountManager.getInstance().getPrimaryAccount().isGroupChatSupported()) {
            Intent intent = IntentCreator.ChatIntents.openChat(getActivity(), callController.getForegroundCallUri());
            // NEW_TASK with CLEAR_TOP opens the chat on top of any existing chat activity
            // instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            try {
                Intent intent = IntentCreator.ComposeIntents.composeSms(callController.getForegroundCallUri().getUsername());
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                UiLog.warnMessage(logTag, "startChat | Device has no application able to handle current action");
                ToastUtils.showShortToastResId(R.string.contacts_action_cannot_be_started);
            }
        }
    }

    private BarAction createCallComposerAction() {
        BarAction.Builder barAction = new BarAction.Builder();
        barAction.setActionId(ActionBarConstants.ACTION_CALL_COMPOSER);
        barAction.setContentDescription(getString(R.string.cd_calls_action));
        barAction.setIconRes(R.drawable.joyn_wit_white_call_composer_video_icon);
        // Tapping opens the floating composer dialog.
        barAction.setClickListener(v -> showCallComposerDialog());
        barAction.setVisibility(ActionBarConstants.Visibility.ALWAYS_SHOW);
        return barAction.build();
    }

    private BarAction createImagePreviewAction() {
        BarAction.Builder barAction = new BarAction.Builder();
        barAction.setActionId(ActionBarConstants.ACTION_IMAGE_PREVIEW);
        barAction.setContentDescription(getString(R.string.enrich_image_preview));
        barAction.setIconRes(R.drawable.joyn_white_ic_enrich_call_image_preview);
        // The image preview action only enters full screen; leaving is through the back key or
        // back button.
        barAction.setClickListener(v -> {
            // Open call composer in full screen
            setFullScreen(true);
        });
        barAction.setVisibility(ActionBarConstants.Visibility.ALWAYS_SHOW);
        return barAction.build();
    }

    private BarAction createMergeAction() {
        BarAction.Builder barAction = new BarAction.Builder();
        barAction.setActionId(ActionBarConstants.ACTION_MERGE);
        barAction.setContentDescription(getString(R.string.actions_overlay_merge_calls));
        barAction.setIconRes(R.drawable.joyn_wit_white_calls_merge);
        barAction.setOverlayIcon(R.drawable.joyn_wit_white_calls_overlay_merge);
        barAction.setClickListener(v -> startMergeAction());
        barAction.setVisibility(ActionBarConstants.Visibility.NEVER_SHOW);
        // Enabled state follows the same check as canShowMergeAction's last condition.
        barAction.setEnabled(isMergeableCallsAvailable());
        return barAction.build();
    }

    private BarAction createAddCallAction() {
        BarAction.Builder barAction = new BarAction.Builder();
        barAction.setActionId(ActionBarConstants.ACTION_ADD_CALL);
        barAction.setContentDescription(getString(R.string.actions_overlay_add_call));
        barAction.setIconRes(R.drawable.joyn_wit_white_calls_add_participants);
        barAction.setOverlayIcon(R.drawable.joyn_wit_white_calls_overlay_add_call);
        barAction.setClickListener(v -> startAddCall());
        // The add-call action's visibility depends on a conference being selected; its enabled
        // state follows isAddCallAllowed.
        barAction.setVisibility(callController.isConferenceSelected() ?
                ActionBarConstants.Visibility.SHOW_IF_ROOM : ActionBarConstants.Visibility.NEVER_SHOW);
        barAction.setEnabled(isAddCallAllowed());
        return barAction.build();
    }

    private BarAction createShareMapAction() {
        BarAction.Builder barAction = new BarAction.Builder();
        barAction.setActionId(ActionBarConstants.ACTION_SHARE_MAP);
        barAction.setContentDescription(getString(R.string.content_share_map));
        barAction.setOverlayIcon(R.drawable.joyn_wit_white_calls_overlay_share_map);
        barAction.setClickListener(v -> {
            // A running session of either type leads to the warning dialog before a map can start;
            // otherwise a map needs Google Play services.
            EnrichedCallingSharedModuleData sharedSessionData = SharedSketchAndMapManager.getInstance().getCurrentModuleData();
            if (sharedSessionData != null) {
                showAlreadyOngoingDialog(sharedSessionData, new EnrichedCallingSharedMap());
            } else {
                if (!AppUtils.isGooglePlayServicesAvailable(getActivity())) {
                    ToastUtils.showLongToastResId(R.string.location_no_map);
                    return;
                }
                startSharedMapRequest();
            }
        });
        barAction.setVisibility(ActionBarConstants.Visibility.NEVER_SHOW);
        barAction.setEnabled(isSharedMapEnabled());
        return barAction.build();
    }

    private BarAction createShareSketchAction() {
        BarAction.Builder barAction = new BarAction.Builder();
        barAction.setActionId(ActionBarConstants.ACTION_SHARE_SKETCH);
        barAction.setContentDescription(getString(R.string.content_share_sketch));
        barAction.setOverlayIcon(R.drawable.joyn_wit_white_calls_overlay_share_sketch);
        barAction.setClickListener(v -> {
            // A running session leads to the warning dialog; otherwise a sketch request starts
            // directly.
            EnrichedCallingSharedModuleData sharedSessionData = SharedSketchAndMapManager.getInstance().getCurrentModuleData();
            if (sharedSessionData != null) {
                showAlreadyOngoingDialog(sharedSessionData, new EnrichedCallingSharedSketch());
            } else {
                startSharedSketchRequest();
            }
        });
        barAction.setVisibility(ActionBarConstants.Visibility.NEVER_SHOW);
        barAction.setEnabled(isSharedSketchEnabled());
        return barAction.build();
    }

    private BarAction createSketchAndMapAction() {
        BarAction.Builder barAction = new BarAction.Builder();
        barAction.setActionId(ActionBarConstants.ACTION_SKETCH_AND_MAP);
        barAction.setContentDescription(getString(R.string.content_share_sketch_and_map));
        barAction.setIconRes(R.drawable.joyn_white_ic_calls_share_image);
        barAction.setClickListener(v -> {
            // The combined button opens a secondary overlay with the map and sketch options.
            showSharedActions();
        });
        barAction.setVisibility(ActionBarConstants.Visibility.ALWAYS_SHOW);
        barAction.setEnabled(isSharedSketchAndMapEnabled());
        return barAction.build();
    }

    private BarAction createParticipantsAction() {
        BarAction.Builder barAction = new BarAction.Builder();
        barAction.setActionId(ActionBarConstants.ACTION_PARTICIPANTS);
        barAction.setContentDescription(getActivity().getString(R.string.conference_call_participants));
        barAction.setIconRes(R.drawable.joyn_wit_white_calls_view_participants_active);
        barAction.setOverlayIcon(R.drawable.joyn_wit_white_calls_overlay_view_participants);
        barAction.setClickListener(v -> {
            // Participant uris are collected into a set, removing duplicates before the
            // participants screen opens.
            HashSet<URI> participants = new HashSet<URI>();
            for (URI participant : callController.getParticipantUris(callController.getCurrentConferenceUri())) {
                participants.add(participant);
            }
            startActivity(IntentCreator.ConferenceIntents.participantsScreen(getContext(), participants, true, true));
        });
        barAction.setVisibility(ActionBarConstants.Visibility.NEVER_SHOW);
        return barAction.build();
    }

    private BarAction createSwitchCameraAction() {
        BarAction.Builder barAction = new BarAction.Builder();
        barAction.setActionId(ActionBarConstants.ACTION_SWITCH_CAMERA);
        barAction.setContentDescription(getString(R.string.actions_overlay_switch_camera));
        barAction.setIconRes(R.drawable.joyn_white_ic_rotate_videocall);
        barAction.setOverlayIcon(R.drawable.joyn_wit_white_calls_overlay_rotate_videocall);
        barAction.setClickListener(v -> {
            // The switch-camera action is ignored while the call is held or inactive; otherwise
            // PeriodicUpdateTask is launched through TaskExecutors.
            if (callController.isSelectedHeldOrInactive()) {
                return;
            }
            TaskExecutors.launchSafelyTask(
                    new PeriodicUpdateTask(CallActionsFragment.this));

        });
        barAction.setVisibility(ActionBarConstants.Visibility.ALWAYS_SHOW);
        return barAction.build();
    }

    private BarAction createTransferAction() {
        BarAction.Builder barAction = new BarAction.Builder();
        barAction.setActionId(ActionBarConstants.ACTION_TRANSFER);
        barAction.setContentDescription(getString(R.string.actions_overlay_transfer_call));
        barAction.setIconRes(R.drawable.joyn_wit_white_calls_transfer);
        barAction.setOverlayIcon(R.drawable.joyn_wit_white_calls_overlay_transfer);
        barAction.setClickListener(v -> {
            startTransferAction();
        });
        barAction.setVisibility(ActionBarConstants.Visibility.NEVER_SHOW);
        return barAction.build();
    }

    public void showSharedActions() {

        List<BarAction> actions = new ArrayList<>();
        // Each option is added only when the primary account supports it, and each is enabled by
        // its own check when built.
        if (AccountManager.getInstance().getPrimaryAccount().isSharedMapSupported()) {
            actions.add(createShareMapAction());
        }
        if (AccountManager.getInstance().getPrimaryAccount().isSharedSketchSupported()) {
            actions.add(createShareSketchAction());
        }
        // The overlay dialog opened here is the one updateActionsBar refreshes with
        // setViewEnabled.
        CustomActionsBar actionsBar = (CustomActionsBar) getView().findViewById(R.id.ab_custom_actions);
        actionsBar.showActionsDialog(actions);
    }

    @Override
    public void onChanged(@Nullable CallQualityWrapper callQualityWrapper) {
        UiLog.debug(logTag, "onChanged | callQualityWrapper=" + callQualityWrapper);
        if (getView() == null) {
            return;
        }
        final TextView callSignalStrength = (TextView) getView().findViewById(R.id.tv_call_signal_strength);
        // A layout without the quality view is left untouched.
        if (callSignalStrength == null) {
            // No view to show the call quality in

        } else if (callQualityWrapper == null) {
            callSignalStrength.setVisibility(View.GONE);

        } else {
            CallDefinitions.MeanOpinionScore meanOpinionScore = callQualityWrapper.getMeanOpinionScore();
            int qualityResourceId = callQualityWrapper.getQualityResourceId();
            String qualityString = callQualityWrapper.getQualityString();

            // An unknown mean opinion score hides the indicator; a known score updates icon, text
            // and visibility only when the controller cannot make a new call, and otherwise the
            // view is left as it was.
            if (meanOpinionScore == CallDefinitions.MeanOpinionScore.MEAN_OPINION_SCORE_UNKNOWN) {
                callSignalStrength.setVisibility(View.GONE);

            } else if (!callController.canMakeNewCall()) {
                // The wrapper gives a theme attribute, which is resolved to a drawable resource id
                // before being set as the left icon.
                callSignalStrength.setCompoundDrawablesWithIntrinsicBounds(ThemeAttributes.INSTANCE.getResourceId(qualityResourceId), 0, 0, 0);
                callSignalStrength.setText(qualityString);
                callSignalStrength.setVisibility(View.VISIBLE);
            }
        }
    }
}
