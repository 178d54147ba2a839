package com.dortatra.wcl.api;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.ConferenceCallParticipant;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.util.FilteredEventCallbackCollection;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Java entry point for conference calls, with every operation and subscription forwarded to native
 * code. Subscriptions are tracked here so that each callback instance is registered with the
 * native side at most once per event kind. Passing the same instance back later unregisters it.
 */
public class ConferenceCallAPI {
    // store all of the event subscriptions
    private HashMap<EventAttachingConferenceCallCallback, Long> eventAttachingConferenceCallSubscriptions = new HashMap<>();
    /**
     * Each map pairs a callback with the id returned by its native subscribe call. Each map is
     * also the lock for its own event kind only, so subscribing to one event never waits on
     * another. Lookups use the callback's equals and hashCode, so a lambda created anew on each
     * call will not match an earlier one; keep the instance that was subscribed.
     */
    private HashMap<EventConferenceCallQualityCallback, Long> eventConferenceCallQualitySubscriptions = new HashMap<>();
    private HashMap<EventConferenceCallUpdatedCallback, Long> eventConferenceCallUpdatedSubscriptions = new HashMap<>();
    private HashMap<EventConferenceCallParticipantUpdatedCallback, Long> eventConferenceCallParticipantUpdatedSubscriptions = new HashMap<>();
    private HashMap<EventIncomingConferenceCallCallback, Long> eventIncomingConferenceCallSubscriptions = new HashMap<>();
    private HashMap<EventModifyConferenceCallTypeStateCallback, Long> eventModifyConferenceCallTypeStateSubscriptions = new HashMap<>();
    /**
     * Filtered subscriptions are stored apart from the plain maps, keyed by the pair of callback
     * and URI filter. The same callback may hold one plain subscription and several filtered ones,
     * each with its own native id. Removing one kind leaves the other registered.
     */
    private FilteredEventCallbackCollection<EventConferenceCallUpdatedCallback, URI, Void> filteredEventConferenceCallUpdatedSubscriptions = new FilteredEventCallbackCollection<>();
    private FilteredEventCallbackCollection<EventConferenceCallParticipantUpdatedCallback, URI, Void> filteredEventConferenceCallParticipantUpdatedSubscriptions = new FilteredEventCallbackCollection<>();

    /**
     * Only the constructor sets this field. The constructor is package-private, so instances can
     * only be created by code in com.dortatra.wcl.api.
     */
    private COMLib m_comlib;

    ConferenceCallAPI(COMLib comlib) {
        m_comlib = comlib;
    }

    /**
     * This method starts a multiparty conference call with multiple targets.
     *
     * @param asyncResponseCallback The asynchronous response handler which will be notified on completion.
     * @param toArray       Set of URIs of targets for the conference call.
     * @param callTypes     The desired call type.
     */
    public void startConferenceCall(StartConferenceCallCallback asyncResponseCallback, Set<URI> toArray, CallDefinitions.CallType callTypes) {
        // Same as the native overload, with empty strings for both displayName and calldata.
        startConferenceCall(asyncResponseCallback, toArray, callTypes, "", "");
    }

    /**
     * This method starts a new multiparty conference call with multiple targets, merging the current calls.
     *
     * @param asyncResponseCallback The asynchronous response handler which will be notified on completion.
     * @param toArray       Set of URIs of targets for the conference call.
     * @param callTypes     The desired call type.
     */
    public void startConferenceCallMergingCalls(StartConferenceCallCallback asyncResponseCallback, Set<URI> toArray, CallDefinitions.CallType callTypes) {
        // Same defaulting as startConferenceCall: empty displayName and calldata.
        startConferenceCallMergingCalls(asyncResponseCallback, toArray, callTypes, "", "");
    }

    /**
     * This method starts a new multiparty conference call with multiple targets, including an existing call.
     *
     * @param asyncResponseCallback The asynchronous response handler which will be notified on completion.
     * @param toArray       Set of URIs of targets for the conference call.
     * @param withCallId    CallId of the existing call.
     * @param callTypes     The desired call type.
     */
    public void startConferenceCallWithCall(StartConferenceCallCallback asyncResponseCallback, Set<URI> toArray, URI withCallId, CallDefinitions.CallType callTypes) {
        // Same defaulting as startConferenceCall: empty displayName and calldata.
        startConferenceCallWithCall(asyncResponseCallback, toArray, withCallId, callTypes, "", "");
    }

    /**
     * Subscribe to event attaching conference call.
     */
    public void subscribeEventAttachingConferenceCall(EventAttachingConferenceCallCallback callback) {
        // The containment check, the native subscribe and the put all run under one lock. Two
        // threads subscribing the same callback therefore cannot both reach the native side; the
        // second sees the key and returns. The other plain subscribe methods below follow the same
        // pattern.
        synchronized (eventAttachingConferenceCallSubscriptions) {
            // Subscribing a callback that is already present does nothing. It raises no error and
            // creates no second native subscription.
            if (eventAttachingConferenceCallSubscriptions.containsKey(callback)) return;

            // The native call runs before put, so if it throws, nothing is stored and a later call
            // will try again.
            eventAttachingConferenceCallSubscriptions.put(callback, jniSubscribeEventAttachingConferenceCall(callback));
        }
    }

    public void subscribeEventConferenceCallParticipantUpdated(EventConferenceCallParticipantUpdatedCallback callback) {
        synchronized (eventConferenceCallParticipantUpdatedSubscriptions) {
            if (eventConferenceCallParticipantUpdatedSubscriptions.containsKey(callback)) return;
            eventConferenceCallParticipantUpdatedSubscriptions.put(callback, jniSubscribeEventConferenceCallParticipantUpdated(callback));
        }
    }

    public void subscribeEventConferenceCallQuality(EventConferenceCallQualityCallback callback) {
        synchronized (eventConferenceCallQualitySubscriptions) {
            if (eventConferenceCallQualitySubscriptions.containsKey(callback)) return;
            eventConferenceCallQualitySubscriptions.put(callback, jniSubscribeEventConferenceCallQuality(callback));
        }
    }

    public void subscribeEventConferenceCallUpdated(EventConferenceCallUpdatedCallback callback) {
        synchronized (eventConferenceCallUpdatedSubscriptions) {
            if (eventConferenceCallUpdatedSubscriptions.containsKey(callback)) return;
            eventConferenceCallUpdatedSubscriptions.put(callback, jniSubscribeEventConferenceCallUpdated(callback));
        }
    }

    public void subscribeEventIncomingConferenceCall(EventIncomingConferenceCallCallback callback) {
        synchronized (eventIncomingConferenceCallSubscriptions) {
            if (eventIncomingConferenceCallSubscriptions.containsKey(callback)) return;
            eventIncomingConferenceCallSubscriptions.put(callback, jniSubscribeEventIncomingConferenceCall(callback));
        }
    }

    public void subscribeEventModifyConferenceCallTypeState(EventModifyConferenceCallTypeStateCallback callback) {
        synchronized (eventModifyConferenceCallTypeStateSubscriptions) {
            if (eventModifyConferenceCallTypeStateSubscriptions.containsKey(callback)) return;
            eventModifyConferenceCallTypeStateSubscriptions.put(callback, jniSubscribeEventModifyConferenceCallTypeState(callback));
        }
    }


    /**
     * Duplicates are judged on the callback and filter together. The same callback with a
     * different URI creates another native subscription, while repeating an existing pair does
     * nothing.
     */
    public void subscribeFilteredEventConferenceCallParticipantUpdated(EventConferenceCallParticipantUpdatedCallback callback, URI filter) {
        synchronized (filteredEventConferenceCallParticipantUpdatedSubscriptions) {
            if (!filteredEventConferenceCallParticipantUpdatedSubscriptions.contains(callback, filter))
                filteredEventConferenceCallParticipantUpdatedSubscriptions.put(callback, filter, jniSubscribeFilteredEventConferenceCallParticipantUpdated(callback, filter));
        }
    }


    public void subscribeFilteredEventConferenceCallUpdated(EventConferenceCallUpdatedCallback callback, URI filter) {
        synchronized (filteredEventConferenceCallUpdatedSubscriptions) {
            if (!filteredEventConferenceCallUpdatedSubscriptions.contains(callback, filter))
                filteredEventConferenceCallUpdatedSubscriptions.put(callback, filter, jniSubscribeFilteredEventConferenceCallUpdated(callback, filter));
        }
    }

    /**
     * Unsubscribing a callback that was never subscribed, or was already removed, returns without
     * touching the native side. The other plain unsubscribe methods follow the same rule.
     */
    public void unsubscribeEventAttachingConferenceCall(EventAttachingConferenceCallCallback callback) {
        synchronized (eventAttachingConferenceCallSubscriptions) {
            // The entry leaves the map before the native unsubscribe runs. An exception from the
            // native call therefore still leaves the callback counted as unsubscribed here.
            Long subId = eventAttachingConferenceCallSubscriptions.remove(callback);
            if (subId == null) return;
            jniUnsubscribeEventAttachingConferenceCall(subId);
        }
    }

    public void unsubscribeEventConferenceCallParticipantUpdated(EventConferenceCallParticipantUpdatedCallback callback) {
        synchronized (eventConferenceCallParticipantUpdatedSubscriptions) {
            Long subId = eventConferenceCallParticipantUpdatedSubscriptions.remove(callback);
            if (subId == null) return;
            jniUnsubscribeEventConferenceCallParticipantUpdated(subId);
        }
    }

    public void unsubscribeEventConferenceCallQuality(EventConferenceCallQualityCallback callback) {
        synchronized (eventConferenceCallQualitySubscriptions) {
            Long subId = eventConferenceCallQualitySubscriptions.remove(callback);
            if (subId == null) return;
            jniUnsubscribeEventConferenceCallQuality(subId);

        }
    }

    public void unsubscribeEventConferenceCallUpdated(EventConferenceCallUpdatedCallback callback) {
        synchronized (eventConferenceCallUpdatedSubscriptions) {
            Long subId = eventConferenceCallUpdatedSubscriptions.remove(callback);
            if (subId == null) return;
            jniUnsubscribeEventConferenceCallUpdated(subId);

        }
    }

    public void unsubscribeEventIncomingConferenceCall(EventIncomingConferenceCallCallback callback) {
        synchronized (eventIncomingConferenceCallSubscriptions) {
            Long subId = eventIncomingConferenceCallSubscriptions.remove(callback);
            if (subId == null) return;
            jniUnsubscribeEventIncomingConferenceCall(subId);

        }
    }

    public void unsubscribeEventModifyConferenceCallTypeState(EventModifyConferenceCallTypeStateCallback callback) {
        synchronized (eventModifyConferenceCallTypeStateSubscriptions) {
            Long subId = eventModifyConferenceCallTypeStateSubscriptions.remove(callback);
            if (subId == null) return;
            jniUnsubscribeEventModifyConferenceCallTypeState(subId);

        }
    }

    /**
     * Removes every filter registered for this callback at once; no method drops a single filter.
     * Each native id is released in turn while the lock is held, so no subscribe on the same
     * collection can interleave.
     */
    public void unsubscribeFilteredEventConferenceCallParticipantUpdated(EventConferenceCallParticipantUpdatedCallback callback) {
        synchronized (filteredEventConferenceCallParticipantUpdatedSubscriptions) {
            // Each id yielded here came from one earlier filtered subscribe call for this
            // callback.
            for (Long l : filteredEventConferenceCallParticipantUpdatedSubscriptions.remove(callback)) {
                jniUnsubscribeFilteredEventConferenceCallParticipantUpdated(l);
            }
        }
    }

    public void unsubscribeFilteredEventConferenceCallUpdated(EventConferenceCallUpdatedCallback callback) {
        synchronized (filteredEventConferenceCallUpdatedSubscriptions) {
            for (Long l : filteredEventConferenceCallUpdatedSubscriptions.remove(callback)) {
                jniUnsubscribeFilteredEventConferenceCallUpdated(l);
            }
        }
    }

    /**
     * Sets displayName but keeps calldata empty.
     */
    public void startConferenceCall(StartConferenceCallCallback asyncResponseCallback, Set<URI> toArray, CallDefinitions.CallType callTypes, String displayName) {
        startConferenceCall(asyncResponseCallback, toArray, callTypes, displayName, "");
    }

    /**
     * Sets displayName but keeps calldata empty.
     */
    public void startConferenceCallMergingCalls(StartConferenceCallCallback asyncResponseCallback, Set<URI> toArray, CallDefinitions.CallType callTypes, String displayName) {
        startConferenceCallMergingCalls(asyncResponseCallback, toArray, callTypes, displayName, "");
    }

    /**
     * Sets displayName but keeps calldata empty.
     */
    public void startConferenceCallWithCall(StartConferenceCallCallback asyncResponseCallback, Set<URI> toArray, URI withCallId, CallDefinitions.CallType callTypes, String displayName) {
        startConferenceCallWithCall(asyncResponseCallback, toArray, withCallId, callTypes, displayName, "");
    }

    /**
     * This event is triggered when a conference call is attaching.
     *
     * @param caller conference call information
     * @param callTypes call type of conference call
     * @param attachedCallId CallId of attached call.
     */
    public interface EventAttachingConferenceCallCallback {
        void onEventAttachingConferenceCall(com.dortatra.wcl.ConferenceCallInfo caller, CallDefinitions.CallType callTypes, URI attachedCallId);
    }

    /**
     * This event is triggered when a participant is updated.
     */
    public interface EventConferenceCallParticipantUpdatedCallback {
        void onEventConferenceCallParticipantUpdated(URI participantId, com.dortatra.wcl.ConferenceCallParticipant participantInfo);
    }

    /**
     * This event is triggered when there is a quality update during a conference call.
     *
     * @param caller conference call information
     * @param receiveMos receive mean opinion score
     * @param transmitMos transmit mean opinion score
     */
    public interface EventConferenceCallQualityCallback {
        void onEventConferenceCallQuality(com.dortatra.wcl.ConferenceCallInfo caller, CallDefinitions.MeanOpinionScore receiveMos, CallDefinitions.MeanOpinionScore transmitMos);
    }

    /**
     * This event is triggered when a conference call information is changed.
     *
     * @param caller conference call information
     */
    public interface EventConferenceCallUpdatedCallback {
        void onEventConferenceCallUpdated(com.dortatra.wcl.ConferenceCallInfo caller);
    }

    /**
     * This event is triggered when a new conference call is received.
     *
     * @param caller conference call information
     * @param callTypes call type of conference call
     */
    public interface EventIncomingConferenceCallCallback {
        void onEventIncomingConferenceCall(com.dortatra.wcl.ConferenceCallInfo caller, CallDefinitions.CallType callTypes);
    }


    /**
     * This event is triggered when the state of a conference call media type modification changes. The {@link ConferenceCallAPI#acceptModifyConferenceCall} and {@link ConferenceCallAPI#rejectModifyConferenceCall} methods are used to accept or reject a request.
     *
     * @param callId ID of the call being modified.
     * @param modifyCallType requested modified call type.
     * @param state Modify call type state.
     * @param stateReason Modify call type state reason.
     */
    public interface EventModifyConferenceCallTypeStateCallback {
        void onEventModifyConferenceCallTypeState(URI callId, CallDefinitions.CallType modifyCallType, CallDefinitions.ModifyCallTypeState state, CallDefinitions.ModifyCallTypeStateReason stateReason, boolean sendState);
    }

    /**
     * This callback reports the result of a conference call action.
     *
     * @param conferenceCallId The callId.
     */
    public interface ConferenceCallActionCallback {
        void onConferenceCallAction(URI conferenceCallId, boolean success);
    }

    /**
     * This callback reports the result of a participant action.
     *
     * @param participantId The URI of the participant on which the action is performed on.
     */
    public interface ConferenceCallParticipantActionCallback {
        void onConferenceCallParticipantAction(URI conferenceCallId, URI participantId, boolean success);
    }

    /**
     * Callback containing conference call information.
     */
    public interface ConferenceCallInfoCallback {
        void onConferenceCallInfo(com.dortatra.wcl.ConferenceCallInfo conferenceCallInfo);
    }

    /**
     * This callback indicates that the conference call was started.
     *
     * @param caller conference call information
     */
    public interface StartConferenceCallCallback {
        void onStartConferenceCall(com.dortatra.wcl.ConferenceCallInfo caller);
    }

    /**
     * The returned long is the native subscription id. It is kept in the matching map and is the
     * only thing the matching unsubscribe call receives.
     */
    private native long jniSubscribeEventAttachingConferenceCall(EventAttachingConferenceCallCallback callback);

    private native long jniSubscribeEventConferenceCallParticipantUpdated(EventConferenceCallParticipantUpdatedCallback callback);

    private native long jniSubscribeEventConferenceCallQuality(EventConferenceCallQualityCallback callback);

    private native long jniSubscribeEventConferenceCallUpdated(EventConferenceCallUpdatedCallback callback);

    private native long jniSubscribeEventIncomingConferenceCall(EventIncomingConferenceCallCallback callback);

    private native long jniSubscribeEventModifyConferenceCallTypeState(EventModifyConferenceCallTypeStateCallback callback);

    /**
     * Called once per distinct callback and filter pair; the id is stored under that pair.
     */
    private native long jniSubscribeFilteredEventConferenceCallParticipantUpdated(EventConferenceCallParticipantUpdatedCallback callback, URI filter);

    private native long jniSubscribeFilteredEventConferenceCallUpdated(EventConferenceCallUpdatedCallback callback, URI filter);

    /**
     * Takes the id from the matching subscribe call, not the callback.
     */
    private native void jniUnsubscribeEventAttachingConferenceCall(long subId);

    private native void jniUnsubscribeEventConferenceCallParticipantUpdated(long subId);

    private native void jniUnsubscribeEventConferenceCallQuality(long subId);

    private native void jniUnsubscribeEventConferenceCallUpdated(long subId);

    private native void jniUnsubscribeEventIncomingConferenceCall(long subId);

    private native void jniUnsubscribeEventModifyConferenceCallTypeState(long subId);

    private native void jniUnsubscribeFilteredEventConferenceCallParticipantUpdated(long subId);

    private native void jniUnsubscribeFilteredEventConferenceCallUpdated(long subId);

    /**
     * Full form of startConferenceCall, where all the shorter Java overloads end up. The outcome
     * arrives through asyncResponseCallback rather than a return value.
     */
    public native void startConferenceCall(StartConferenceCallCallback asyncResponseCallback, Set<URI> toArray, CallDefinitions.CallType callTypes, String displayName, String calldata);

    public native void startConferenceCallMergingCalls(StartConferenceCallCallback asyncResponseCallback, Set<URI> toArray, CallDefinitions.CallType callTypes, String displayName, String calldata);

    public native void startConferenceCallWithCall(StartConferenceCallCallback asyncResponseCallback, Set<URI> toArray, URI withCallId, CallDefinitions.CallType callTypes, String displayName, String calldata);

    /**
     * This method accepts an incoming conference call.
     *
     * @param asyncResponseCallback The asynchronous response handler which will be notified on completion.
     * @param callId        ID of the incoming conference call.
     * @param application   The answer call type.
     */
    public native void acceptConferenceCall(ConferenceCallActionCallback asyncResponseCallback, URI callId, CallDefinitions.AnswerCallType application);

    /**
     * This method accepts a modify conference call request.
     *
     * @param asyncResponseCallback The asynchronous response handler which will be notified on completion.
     * @param conferenceCallId conference call ID of the modify request.
     */
    public native void acceptModifyConferenceCall(ConferenceCallActionCallback asyncResponseCallback, URI conferenceCallId);

    /**
     * This method attaches a call to a conference call.
     *
     * @param asyncResponseCallback The asynchronous response handler which will be notified on completion.
     * @param conferenceCallId conference call CallID.
     * @param callId ID of the call to attach.
     */
    public native void attachCall(ConferenceCallParticipantActionCallback asyncResponseCallback, URI conferenceCallId, URI callId);

    /**
     * This method cancels a conference call modify request.
     *
     * @param asyncResponseCallback The asynchronous response handler which will be notified on completion.
     * @param callId        ID of the conference call for which the modify request is canceled.
     */
    public native void cancelModifyConferenceCall(ConferenceCallActionCallback asyncResponseCallback, URI callId);

    /**
     * This method gets information for a single conference call.
     *
     * @param asyncResponseCallback The asynchronous response handler which will be notified on completion.
     * @param conferenceCallId     conference call CallID.
     */
    public native void getConferenceCallInfo(ConferenceCallInfoCallback asyncResponseCallback, URI conferenceCallId);

    /**
     * This method gets the current microphone level for the conference call.
     *
     * @param conferenceCallId conference call CallID.
     * @return Current microphone level
     */
    public native int getConferenceCallMicVolume(URI conferenceCallId);

    /**
     * This method gets the current speaker level for the conference call.
     *
     * @param conferenceCallId conference call CallID.
     * @return current speaker level
     */
    public native int getConferenceCallSpeakerVolume(URI conferenceCallId);

    /**
     * This method puts a conference call on hold.
     *
     * @param asyncResponseCallback The asynchronous response handler which will be notified on completion.
     * @param conferenceCallId conference call CallID.
     */
    public native void holdConferenceCall(ConferenceCallActionCallback asyncResponseCallback, URI conferenceCallId);

    /**
     * This method puts a participant in a conference call on hold.
     *
     * @param asyncResponseCallback The asynchronous response handler which will be notified on completion.
     * @param conferenceCallId conference call CallID.
     * @param participantId Id of participant that will be placed on hold
     */
    public native void holdConferenceCallParticipant(ConferenceCallParticipantActionCallback asyncResponseCallback, URI conferenceCallId, URI participantId);

    /**
     * This method adds multiple participant to a conference call.
     *
     * @param asyncResponseCallback The asynchronous response handler which will be notified on completion.
     * @param conferenceCallId conference call CallID.
     * @param participants List of participant to be added.
     */
    public native void inviteParticipants(ConferenceCallActionCallback asyncResponseCallback, URI conferenceCallId, List<URI> participants);

    /**
     * This method leaves the conference call.
     *
     * @param conferenceCallId conference call CallID.
     */
    public native void leaveConferenceCall(URI conferenceCallId);

    /**
     * This method initiates a conference call modify request.
     *
     * @param asyncResponseCallback The asynchronous response handler which will be notified on completion.
     * @param conferenceCallId conference call CallID.
     * @param modifyType See ModifyCallType description.
     */
    public native void modifyConferenceCall(ConferenceCallActionCallback asyncResponseCallback, URI conferenceCallId, CallDefinitions.ModifyCallType modifyType);

    /**
     * This method rejects a conference call.
     *
     * @param asyncResponseCallback The asynchronous response handler which will be notified on completion.
     * @param conferenceCallId conference call CallID.
     */
    public native void rejectConferenceCall(ConferenceCallActionCallback asyncResponseCallback, URI conferenceCallId);

    /**
     * This method rejects a modify conference call request.
     *
     * @param asyncResponseCallback The asynchronous response handler which will be notified on completion.
     * @param conferenceCallId conference call CallID.
     */
    public native void rejectModifyConferenceCall(ConferenceCallActionCallback asyncResponseCallback, URI conferenceCallId);

    /**
     * This method removes participants from a conference call.
     *
     * @param asyncResponseCallback The asynchronous response handler which will be notified on completion.
     * @param conferenceCallId conference call CallID.
     * @param participants list of participant to be removed.
     */
    public native void removeParticipants(ConferenceCallActionCallback asyncResponseCallback, URI conferenceCallId, List<URI> participants);

    /**
     * This method sets the microphone level for the conference call.
     *
     * @param asyncResponseCallback The asynchronous response handler which will be notified on completion.
     * @param conferenceCallId conference call CallID.
     * @param level microphone level
     */
    public native void setConferenceCallMicVolume(ConferenceCallActionCallback asyncResponseCallback, URI conferenceCallId, int level);

    /**
     * This method sets the speaker level for the conference call.
     *
     * @param asyncResponseCallback The asynchronous response handler which will be notified on completion.
     * @param conferenceCallId conference call CallID.
     * @param level speaker level
     */
    public native void setConferenceCallSpeakerVolume(ConferenceCallActionCallback asyncResponseCallback, URI conferenceCallId, int level);

    /**
     * This method removes the conference call from hold.
     *
     * @param asyncResponseCallback The asynchronous response handler which will be notified on completion.
     * @param conferenceCallId conference call CallID.
     */
    public native void unholdConferenceCall(ConferenceCallActionCallback asyncResponseCallback, URI conferenceCallId);

    /**
     * This method removes a participant in a conference call from hold.
     *
     * @param asyncResponseCallback The asynchronous response handler which will be notified on completion.
     * @param conferenceCallId conference call CallID.
     * @param participantId Id of participant that will be removed from hold
     */
    public native void unholdConferenceCallParticipant(ConferenceCallParticipantActionCallback asyncResponseCallback, URI conferenceCallId, URI participantId);

}
