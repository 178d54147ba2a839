/*
 * Runs the ongoing-call screen. It inflates the call layout, attaches the call fragment under its
 * class-name tag and keeps the proximity lock in step with headset state on each resume. It turns
 * a participant-picker result into either a new conference built around the active call or
 * additions to the current conference. Key-up events go first to the fragment nested in the call
 * fragment's actions container, then to the base class.
 */
package com.calmetra.wmc.calls.ui;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galsavik.join.R;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;
import com.calmetra.wmc.BaseFragment;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.IntentUtils;

import java.util.Set;

import unnamed.Call;
import unnamed.CallsPreferences;
import unnamed.Conference;

/**
 * Ongoing call activity
 *
 */
public class CallsOngoingCallActivity extends CallsBaseCallActivity {

    public CallsOngoingCallActivity() {
        // logTag is set in the constructor so that the base class's onCreate and onDestroy already
        // log under this screen's name.
        logTag = "CallsOngoingCallActivity";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Set content view
        setContentView(R.layout.call_ongoing_call_activity);
        // Initialize fragment from manager
        CallFragment caf = (CallFragment)
                getSupportFragmentManager().findFragmentByTag(CallFragment.class.getName());
        // Looking the fragment up by tag reuses one restored by the fragment manager after
        // recreation instead of building a second copy from the intent.
        if (caf == null) {
            caf = CallFragment.newInstance(getIntent());
        }
        // Assure the UI can receive callbacks
        caf.setDismissAction(createClickListener());
        // Replace if non-null bundle (i.e. activity recreated)
        if (bundle == null) {
            // A null bundle means a first creation, so the fragment is added; after recreation it
            // is put back with replace. commitAllowingStateLoss lets the commit run even after
            // state has been saved.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, caf, CallFragment.class.getName())
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, caf, CallFragment.class.getName())
                    .commitAllowingStateLoss();
        }
        // Hardware volume keys adjust the voice call stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    @Override
    protected void onResume() {
        // This is checked again on every resume because a headset may have been plugged in or out
        // while the screen was hidden; acquireProximityLock also skips when the speakerphone is on
        // or a video share is active.
        super.onResume();
        // Turn on proximity sensor
        if (DeviceUtils.isHeadsetConnected()) {
            releaseProximityLock();
        } else {
            acquireProximityLock();
        }
    }

    @Override
    protected void onDestroy() {
        // The base onDestroy releases the proximity lock only when no call is active, so this
        // second release drops it whenever this screen is destroyed.
        super.onDestroy();
        // Turn off proximity sensor
        releaseProximityLock();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        ReportManagerAPI.debug(logTag, "onNewIntent. intent=" + IntentUtils.toLogString(intent));
        // setIntent makes later getIntent calls return the new intent.
        setIntent(intent);
        // Initialize fragment from manager
        CallFragment caf = (CallFragment)
                getSupportFragmentManager().findFragmentByTag(CallFragment.class.getName());
        // With no fragment found, the new intent is only stored through setIntent.
        if (caf != null) {
            // Only update the intent if the fragment already exists
            caf.processNewIntent(intent);
        }

        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (resultCode != RESULT_OK) {
            ReportManagerAPI.warn(logTag, "onActivityResult. resultCode= " + resultCode);
        } else {
            switch (requestCode) {
                // Adds to the conference only when the selected call URI equals the current
                // conference's URI; for a one-to-one call URI, or with no conference, a new
                // conference is started instead.
                case 44:
                    URI callId = getCallUri();
                    // Check if we are adding to an existing conference
                    if (callId != null && ConferenceManager.getInstance().getCurrentConference() != null && callId.equals(ConferenceManager.getInstance().getCurrentConference().getUri())) {
                        addParticipants(result);
                    } else {
                        // Means we are creating a conference call
                        startConferenceCall(result);
                    }
                    break;
                default:
                    ReportManagerAPI.warn(logTag, "onActivityResult. Unhandled action");
                    super.onActivityResult(requestCode, resultCode, result);
                    break;
            }
        }
    }

    /**
     * A fresh CallsPreferences is read on each call; the result may be null, which the caller
     * checks.
     */
    private URI getCallUri() {
        return new CallsPreferences().getSelectedCallUri();
    }

    private void startConferenceCall(Intent result) {
        ReportManagerAPI.debug(logTag, "Start conference call with call");
        // Get current call
        final Call call = CallsManager.getInstance().getActiveCall();
        // The call may have ended while the picker was open; then nothing is started.
        if (call == null) {
            ReportManagerAPI.warn(logTag, "Call disconnected. Unable to start conference call");
            return;
        }

        // Conference call subject
        String groupCallSubject =
                result.getStringExtra("com.galsavik.join.intent.extra.SUBJECT");
        // Conference call participants
        final Set<URI> peers =
                ChatUtils.toUriSet(
                        result.getParcelableArrayListExtra("com.galsavik.join.intent.extra.PHONE_NUMBERS"));
        // Adding the active peer keeps the current party in the conference: two picked numbers
        // give three entries, or two if the peer was among those picked.
        peers.add(URIUtils.convertURI(call.getPeer()));

        ReportManagerAPI.debug(logTag,
                "Creating group call. peers=" + peers + "; groupCallSubject=" + groupCallSubject);
        // With ad hoc support the existing call is merged in by its peer; otherwise a new
        // conference is placed through the account of the current call.
        if (new CallsPreferences().isAdhocConferenceSupported()) {
            ConferenceManager.getInstance().startVoiceConferenceCallWithExistingCall(peers, call.getPeer(), groupCallSubject);
        } else {
            ConferenceManager.getInstance().makeVoiceConferenceCall(peers, groupCallSubject, CallsManager.getInstance().getAccountForCall(call.getPeer()));
        }
    }

    private void addParticipants(Intent result) {
        ReportManagerAPI.debug(logTag, "Add participants to conference");
        // Get current conference
        Conference conference = ConferenceManager.getInstance().getCurrentConference();
        // The conference may have ended while the picker was open; then nothing is added.
        if (conference == null) {
            ReportManagerAPI.warn(logTag, "Conference disconnected. Unable to add participants to conference");
            return;
        }

        // Conference call participants
        Set<URI> peers =
                ChatUtils.toUriSet(
                        result.getParcelableArrayListExtra("com.galsavik.join.intent.extra.PHONE_NUMBERS"));
        // Add to current conference
        ConferenceManager.getInstance().addParticipantsToConference(conference.getInfo().getUri(), peers);
    }

    @Override
    public void onBackPressed() {
        // As the task root, Back moves the task to the background rather than finishing, so the
        // call screen is kept.
        if (isTaskRoot()) {
            moveTaskToBack(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        BaseFragment fragment = getCallActionsFragment();
        if (fragment != null && fragment.onKeyUp(keyCode)) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Returns null when no fragment sits in R.id.container; otherwise it returns whatever the
     * child manager holds in the actions container.
     */
    private BaseFragment getCallActionsFragment() {
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        return fragment == null ? null
                : (BaseFragment) fragment.getChildFragmentManager().findFragmentById(R.id.ongoing_call_actions_container);
    }

}
