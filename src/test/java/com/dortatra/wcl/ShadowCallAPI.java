package com.dortatra.wcl;

import android.os.Handler;

import com.dortatra.wcl.api.CallAPI;
import com.dortatra.wcl.api.COMLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in, under Robolectric, for the native engine's calls (an account's CallAPI): it keeps the
 * calls that reach the account (the network is not rebuilt: {@link #receiveCall} is a call it
 * offers) and the calls the account places (calling, answered on the engine's looper to the
 * call's callback and told to the call-state subscribers), tells the subscribers of incoming calls
 * and of call states, and answers, rejects and hangs up the calls it holds, each as the call's new
 * state to the subscribers and to the action's callback. A call it doesn't hold fails its action.
 * A call that ends is kept in the core's history (ShadowHistoryAPI) as a call entry.
 */
@Implements(CallAPI.class)
public class ShadowCallAPI {
    @RealObject private CallAPI api;
    private final Map<URI, Call> calls = new LinkedHashMap<>();
    private final List<CallAPI.IncomingCallCallback> incomingSubscribers = new ArrayList<>();
    private final List<CallAPI.CallStateEventCallback> stateSubscribers = new ArrayList<>();

    /**
     * A voice call from peer rings on the account: the subscribers of incoming calls are told.
     */
    public Call receiveCall(URI peer, int accountId) {
        Call call = hold(peer, accountId, true, false, Call.State.STATE_RINGING);
        for (CallAPI.IncomingCallCallback subscriber : new ArrayList<>(incomingSubscribers)) {
            subscriber.onIncomingCall(call, CallDefinitions.CallType.CALLTYPE_VOICE);
        }
        return call;
    }

    /** The account places a voice or video call to peer: it is calling until the peer's end answers or it is hung up. */
    @Implementation
    protected void makeCall(CallAPI.MakeCallCallback callback, URI targetURI, CallDefinitions.CallType callType, String clip) {
        hold(targetURI, comlib().getAccountId(), false, callType == CallDefinitions.CallType.CALLTYPE_VIDEO,
                Call.State.STATE_CALLING);
        new Handler(COMLibApp.getLooper()).post(() -> {
            if (callback != null) {
                callback.onMakeCall(targetURI, true);
            }
            changeState(null, targetURI, Call.State.STATE_CALLING);
        });
    }

    /** A new call with peer, begun now, kept as the one the engine holds for that peer. */
    private Call hold(URI peer, int accountId, boolean incoming, boolean video, Call.State state) {
        Call call = new Call();
        call.m_id = calls.size() + 1;
        call.m_accId = accountId;
        call.m_peer = peer;
        call.m_incoming = incoming;
        call.m_hasAudio = true;
        call.m_hasVideo = video;
        call.m_tech = Call.Tech.TECH_VOIP;
        call.m_timestamp = new Date();
        call.m_state = state;
        calls.put(peer, call);
        return call;
    }

    private COMLib comlib() {
        return ReflectionHelpers.getField(api, "m_comlib");
    }

    /** The state of the call with peer, or null when the engine holds no such call. */
    public Call.State getState(URI peer) {
        Call call = calls.get(peer);
        return call != null ? call.m_state : null;
    }

    @Implementation
    protected long jniSubscribeIncomingCall(CallAPI.IncomingCallCallback callback) {
        incomingSubscribers.add(callback);
        return callback.hashCode();
    }

    @Implementation
    protected long jniSubscribeCallStateEvent(CallAPI.CallStateEventCallback callback) {
        stateSubscribers.add(callback);
        return callback.hashCode();
    }

    @Implementation
    protected long jniSubscribeCallStateFilterTech(CallAPI.CallStateEventCallback callback, Call.Tech tech) {
        return jniSubscribeCallStateEvent(callback);
    }

    @Implementation
    protected void answerCall(CallAPI.CallActionCallback callback, URI callUri, CallDefinitions.AnswerCallType answerType) {
        changeState(callback, callUri, Call.State.STATE_CONNECTED);
    }

    @Implementation
    protected void rejectCall(CallAPI.CallActionCallback callback, URI callUri, int whyReason) {
        changeState(callback, callUri, Call.State.STATE_DISCONNECTED);
    }

    @Implementation
    protected void hangupCall(CallAPI.CallActionCallback callback, URI callUri) {
        changeState(callback, callUri, Call.State.STATE_DISCONNECTED);
    }

    private void changeState(CallAPI.CallActionCallback callback, URI callUri, Call.State state) {
        Call call = calls.get(callUri);
        if (call != null) {
            if (state == Call.State.STATE_DISCONNECTED && call.m_state != state) {
                ShadowHistoryAPI history = ShadowHistoryAPI.of(comlib());
                call.m_historyTimestamp = new Date();
                HistoryEntryData<Call> entry = new HistoryEntryData<>(call.m_peer, new HistoryID(HistoryDefinitions.HISTORY_ENTRY_CALL,
                        history.nextEntryId()), false, String.valueOf(call.m_id), call.m_historyTimestamp, call);
                // A call with no enriched content (call composer, post-call note) has none listed.
                ReflectionHelpers.setField(entry, "m_enrichedEntries", new ArrayList<HistoryEntry>());
                history.add(entry);
            }
            call.m_state = state;
            for (CallAPI.CallStateEventCallback subscriber : new ArrayList<>(stateSubscribers)) {
                subscriber.onCallStateEvent(call);
            }
        }
        if (callback != null) {
            callback.onCallAction(callUri, call != null);
        }
    }
}
