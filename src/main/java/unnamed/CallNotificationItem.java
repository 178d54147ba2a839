/*
 * Builds the body text, peer name and status code of a call notification from the live call that
 * CallsManager tracks for the remote URI, and builds its title with CallerNameFormatter. onAttach
 * fills avatar, title and text once and starts a ContactSyncHandler on the remote URI; onDetach
 * stops it. Between those two calls the handler's callbacks run refreshTitle, updateAvatar or
 * both. Each of them rebuilds its value from the remote URI, so repeated callbacks simply
 * recompute the same data.
 */
package unnamed;

import android.text.TextUtils;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.enriched.EnrichedCallManagerHolder;
import com.calmetra.wmc.utils.StringFormatter;

import java.util.Collections;

/**
 * Call notification that keeps its title and avatar in step with contact changes for the remote
 * URI between attach and detach.
 */
public class CallNotificationItem extends CallNotification
        implements ContactSyncHandler.Callback {

    /**
     * One handler per item, with this item as its callback target; onAttach and onDetach start and
     * stop it, and it is never replaced.
     */
    private ContactSyncHandler contactSyncHandler = new ContactSyncHandler(this);

    public CallNotificationItem(int callType, int notificationType,
                                URI remoteUri, int statusCode) {
        super(callType, notificationType, remoteUri, statusCode);
    }

    private String buildCallerName() {
        CallerNameFormatter.Builder builder = new CallerNameFormatter.Builder();
        builder.setUri(getRemoteUri());
        builder.setTextStyle(StringFormatter.FormatStyle.fromThemeValue(R.attr.callContactNameTextStyle));
        return CallerNameFormatter.format(builder).toString();
    }

    /**
     * The text is rebuilt only from the ongoing call found under the remote URI. With no such
     * call, or for the missed and secondary-device states, the method returns without touching
     * text, peer name or status code.
     */
    private void updateCallText() {
        if (getCallState() != CallState.MISSED_CALL_OR_CONFERENCE
                && getCallState() != CallState.MISSED_CS_CALL &&
                getCallState() != CallState.ANSWERED_ON_SECONDARY_DEVICE
                && getCallState() != CallState.REJECTED_ON_SECONDARY_DEVICE) {
            CallInfo callInfo = CallsManager.getInstance().getOngoingCalls().get(getRemoteUri());
            if (callInfo == null) {
                return;
            }
            EnrichedCallingCallComposer callComposer = null;
            String peerName = null;
            String peerBody;
            // Calling, ringing and connecting get a direction-specific label, connected gets the
            // ongoing label, and every other state gets the ended label. Only the incoming branch
            // sets a peer name; every other path passes null to setPeerName.
            switch (callInfo.getState()) {
                case STATE_CALLING:
                case STATE_RINGING:
                case STATE_CONNECTING:
                    if (callInfo.getDirection() == CallInfo.Direction.INCOMING) {
                        EnrichedCallData composerData = EnrichedCallManagerHolder.getInstance().getEnrichedCallData(getRemoteUri());
                        if (composerData != null) {
                            callComposer = composerData.getComposer();
                        }
                        // The urgent strings are chosen only when enriched call data exists, has a
                        // composer, and that composer is marked important; any missing link falls
                        // back to the plain incoming strings.
                        if (callComposer != null && callComposer.isImportant()) {
                            peerBody = new String(Character.toChars(128680)) + "  " +
                                    COMLibApp.getContext().getString(isVideo() ? R.string.urgent_video_call : R.string.urgent_call);
                            // The condition is inverted but picks the same string as the body:
                            // video gives urgent_video_call, voice gives urgent_call. The name
                            // therefore equals the body without its symbol prefix.
                            peerName = COMLibApp.getContext().getString(!isVideo() ? R.string.urgent_call : R.string.urgent_video_call);
                        } else {
                            peerBody = new String(Character.toChars(128276)) + "  " +
                                    COMLibApp.getContext().getString(isVideo() ? R.string.call_incoming_call_video_full : R.string.call_incoming_call_voice_full);
                            // Same inverted pattern as above: video gives the incoming video
                            // string, voice gives the incoming voice string.
                            peerName = COMLibApp.getContext().getString(!isVideo() ? R.string.call_incoming_call_voice_full : R.string.call_incoming_call_video_full);
                        }
                    } else {
                        // Outgoing calls leave peerName null.
                        peerBody = COMLibApp.getContext().getString(isVideo() ? R.string.call_outgoing_call_video_full : R.string.call_outgoing_call_voice_full);
                    }
                    break;
                case STATE_CONNECTED:
                    peerBody = COMLibApp.getContext().getString(R.string.call_ongoing);
                    break;
                default:
                    peerBody = COMLibApp.getContext().getString(R.string.call_ended);
            }

            // The status code carries the seconds elapsed once the call is connected, otherwise -1.
            setStatusCode(callInfo.getState() != Call.State.STATE_CONNECTED ? -1 : callInfo.getDuration());
            setText(peerBody);
            setPeerName(peerName);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        contactSyncHandler.stop();
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // Watches only the remote URI. Every start here is matched by the stop in onDetach.
        contactSyncHandler.start(Collections.singleton(getRemoteUri()));
        // Runs after the handler is started, so contact changes that arrive during the initial
        // load still trigger a refresh.
        updateAvatar();
        setTitle(buildCallerName());
        updateCallText();
    }

    /**
     * Rebuilds the title and calls notifyChanged only when the text differs, so repeated contact
     * callbacks with no real change cause no redraw.
     */
    public void refreshTitle() {
        String title = buildCallerName();
        if (!TextUtils.equals(title, getTitle())) {
            setTitle(title);
            notifyChanged();
        }
    }

    /**
     * Requests a borderless round avatar for the single remote URI at the chat notification icon
     * size. The drawable is not returned here but handed to a DrawableReadyListener bound to this
     * item.
     */
    protected void updateAvatar() {
        AvatarControllerParams.Builder builder = new AvatarControllerParams.Builder();
        builder.setCallback(new DrawableReadyListener(this));
        builder.setBorderless(true);
        builder.setAvatarSize(ChatNotification.iconSize);
        builder.addContact(getRemoteUri());
        builder.setShape(AvatarShape.ROUND);
        AvatarControllerParams controllerParams = builder.build();
        ProtocolSelector.getProtocol().loadAvatar(controllerParams);
    }

    @Override
    public void onUriMatched() {
        updateAvatar();
    }

    @Override
    public void onContactUpdated() {
        refreshTitle();
    }

    /**
     * A change of entries can alter both the name and the photo, so both are rebuilt; the other
     * two callbacks each rebuild only one.
     */
    @Override
    public void onEntriesChanged() {
        refreshTitle();
        updateAvatar();
    }
}
