package com.dortatra.wcl.api;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.util.FilteredEventCallbackCollection;

import java.util.HashMap;

/**
 * Call control and call event subscriptions for one COMLib. Every subscribe method keeps the
 * native subscription id next to the callback, so the matching unsubscribe can release exactly
 * that id.
 */
public class CallAPI
{
    /**
     * A MakeCallCallback is implemented by the user to receive the result of a MakeCall request
     */
    public interface MakeCallCallback
    {
        /**
         * This method is called by the core when it has received the result of a MakeCall request
         *
         * @param callURI The Call URI provided when making the call
         * @param success Whether the call was made
         */
        public void onMakeCall(URI callURI, boolean success);
    }

    /**
     * A CallActionCallback is implemented by the user to receive the result of any operation on a call
     * excepted the MakeCall one
     */
    public interface CallActionCallback
    {
        /**
         * This method is called by the core when it has received the result of an AddCall, AnswerCall, RejectCall or HangupCall request
         *
         * @param callURI The Call URI provided when calling any of the previous method
         * @param success Whether the action succeeded
         */
        public void onCallAction(URI callURI, boolean success);
    }

    /**
     * A CallStateEventCallback is implemented by the user to get notified of any change in the state of calls
     *
     * @see CallAPI#subscribeCallStateEvent(CallStateEventCallback)
     * @see CallAPI#unsubscribeCallStateEvent(CallStateEventCallback)
     * @see CallAPI#subscribeCallStateFilterEvent(CallStateEventCallback, URI)
     * @see CallAPI#unsubscribeCallStateFilterEvent(CallStateEventCallback)
     */
    public interface CallStateEventCallback
    {
        /**
         * this method will be called by the core when a change in a call occurs, the information can be read
         * using the call to get which call have triggered the andler and how to obtain the URI
         *
         * @param call the call that changed
         */
        public void onCallStateEvent(Call call);
    }

    /**
     * A CallChangeEventCallback is implemented by the user to get notified of any change in the characteristics and state of calls
     *
     * @see CallAPI#subscribeCallChangeEvent(CallChangeEventCallback)
     * @see CallAPI#unsubscribeCallChangeEvent(CallChangeEventCallback)
     */
    public interface CallChangeEventCallback
    {
        /**
         * this method will be called by the core when a change in a call occurs, the information can be read
         * using the call to get which call have triggered the andler and how to obtain the URI
         *
         * @param call the call that changed
         */
        public void onCallChangeEvent(Call call);
    }

    /**
     * A CallQualityEventCallback is implemented by the user to get notified of any change in calls's quality
     *
     * @see CallAPI#subscribeCallQualityEvent(CallQualityEventCallback)
     * @see CallAPI#unsubscribeCallQualityEvent(CallQualityEventCallback)
     */
    public interface CallQualityEventCallback
    {
        /**
         * this method will be called by the core when quality of a call occurs, the information can be read
         * using the call to get which call have triggered the andler and how to obtain the URI
         *
         * @param call	the call we are checking the quality
         * @param uplink	the current MeanOpinionScore of uplink channel (ENCODER)
         * @param downlink	the current MeanOpinionScore of downlink channel (DECODER)
         */
        public void onCallQualityEvent(Call call, CallDefinitions.MeanOpinionScore uplink, CallDefinitions.MeanOpinionScore downlink);
    }

    /**
     * A IncomingCallCallback is implemented by the user to be notified of new calls
     *
     * @see CallAPI#subscribeIncomingCall(IncomingCallCallback)
     * @see CallAPI#unsubscribeIncomingCall(IncomingCallCallback)
     */
    public interface IncomingCallCallback
    {
        /**
         * Will be called by the core when an incoming call is detected
         *
         * @param call The incoming call
         * @param type The call type
         */
        public void onIncomingCall(Call call, CallDefinitions.CallType type);
    }

    /**
     * A ModifyCallStateEventCallback is implemented by the user to get notified of any change in the modification type state of calls
     *
     * @see CallAPI#subscribeModifyCallTypeStateEvent(ModifyCallTypeStateEventCallback)
     * @see CallAPI#unsubscribeModifyCallTypeStateEvent(ModifyCallTypeStateEventCallback)
     * @see CallAPI#subscribeModifyCallTypeStateFilterEvent(ModifyCallTypeStateEventCallback, URI)
     * @see CallAPI#unsubscribeModifyCallTypeStateFilterEvent(ModifyCallTypeStateEventCallback)
     */
    public interface ModifyCallTypeStateEventCallback
    {
        /**
         * this method will be called by the core when a change in a call modification state occurs, the information can be read
         * using the call to get which call have triggered the andler and how to obtain the URI
         *
         * @param call the call that was modified
         * @param newCallType The new CallType
         * @param status Whether the action was accepted, or error occurred, by the peer call
         * @param reason The reason associated to the new status
         * @param remote_action Whether this information is relative to local or remote action
         */
        public void onModifyCallTypeStateEvent(Call call, CallDefinitions.CallType newCallType, CallDefinitions.ModifyCallTypeState status, CallDefinitions.ModifyCallTypeStateReason reason, boolean remote_action);
    }

    /**
     * A AttachingCallCallback is implemented by the user to be notified when a new attaching call needs to be initiated
     *
     * @see CallAPI#subscribeAttachingCall(AttachingCallCallback)
     * @see CallAPI#unsubscribeAttachingCall(AttachingCallCallback)
     * @see CallAPI#attachCall(CallActionCallback, URI)
     */
    public interface AttachingCallCallback
    {
        /**
         * Will be called by the core when an attaching call begins
         *
         * @param call The attaching call object.
         * @param type The call type
         */
        public void onAttachingCall(Call call, CallDefinitions.CallType type);
    }

    private COMLib m_comlib;

    /**
     * Package-private: CallAPI objects are created only inside com.dortatra.wcl.api, each for the
     * COMLib given here.
     */
    CallAPI(COMLib comlib)
    {
        m_comlib = comlib;
    }

    /**
     * Subscribes to calls's quality events
     *
     * @param callback The callback that will be called when a call quality event arrives
     */
    public void subscribeCallQualityEvent(CallQualityEventCallback callback)
    {
        // The map itself is the lock, so the duplicate check, the native subscribe and the put
        // happen as one step. Two threads subscribing the same callback cannot both reach the
        // native call.
        synchronized (callQualityEventSubscriptions)
        {
            // A callback already in the map is ignored, so subscribing twice still holds a single
            // native subscription.
            if (callQualityEventSubscriptions.containsKey(callback))
            {
                return;
            }
            // The native call runs before put. If it throws, nothing is recorded and the map stays
            // consistent.
            callQualityEventSubscriptions.put(callback, jniSubscribeCallQualityEvent(callback));
        }
    }

    /**
     * Unsubscribes to calls quality events
     *
     * @param callback the callback that will not be notified anymore
     */
    public void unsubscribeCallQualityEvent(CallQualityEventCallback callback)
    {
        synchronized (callQualityEventSubscriptions)
        {
            // The entry is removed before the native unsubscribe runs. A callback that was never
            // subscribed, or was already removed, finds null and nothing is sent to the native
            // side.
            Long subId = callQualityEventSubscriptions.remove(callback);
            if (subId == null)
            {
                return;
            }
            jniUnsubscribeCallQualityEvent(subId);
        }
    }


    /**
     * Subscribes to {@link Call} events for all calls
     *
     * Whenever any {@link Call}s receive new information, this callback will receive them
     *
     * @param callback The {@link CallStateEventCallback} that will be called when a call event arrives
     */
    public void subscribeCallStateEvent(CallStateEventCallback callback)
    {
        // Same locking as for quality events: check, native subscribe and put cannot interleave
        // with another subscribe or unsubscribe on this map.
        synchronized (callStateEventSubscriptions)
        {
            // One native subscription per callback; a repeated subscribe is a no-op.
            if (callStateEventSubscriptions.containsKey(callback))
            {
                return;
            }
            callStateEventSubscriptions.put(callback, jniSubscribeCallStateEvent(callback));
        }
    }

    /**
     * Unsubscribe a callback from {@link Call} events for all calls
     *
     * It will not receive any more events from any {@link Call}s
     *
     * @param callback The callback that should be removed
     */
    public void unsubscribeCallStateEvent(CallStateEventCallback callback)
    {
        synchronized (callStateEventSubscriptions)
        {
            // An unknown callback yields null and returns quietly, so unsubscribing twice is
            // harmless.
            Long subId = callStateEventSubscriptions.remove(callback);
            if (subId == null)
            {
                return;
            }
            jniUnsubscribeCallStateEvent(subId);
        }
    }

    /**
     * Subscribes to calls with uri params equal to use_uri
     *
     * Whenever a call with that uri receive new information, this callback will receive them
     *
     * @param callback The {@link CallStateEventCallback} that will be called when a call event arrives
     * @param use_uri  The {@link URI} that MUST be used to filter the call
     */
    public void subscribeCallStateFilterEvent(CallStateEventCallback callback, URI use_uri)
    {
        // Filtered subscriptions use their own lock and collection, separate from the unfiltered
        // map, so a callback can hold both kinds at once.
        synchronized (callStateEventFilteredSubscriptions)
        {
            // Duplicates are checked per (callback, uri) pair. The same callback with another URI
            // gets a further native subscription, while the same pair again is ignored.
            if (!callStateEventFilteredSubscriptions.contains(callback, use_uri))
                callStateEventFilteredSubscriptions.put(callback, use_uri, jniSubscribeCallStateFilterEvent(callback, use_uri));
        }
    }

    /**
     * Unsubscribe a callback from {@link Call} events for calls with given uri in use_uri param
     *
     * It will not receive any more events from that specific call
     *
     * @param callback The callback that should be removed
     */
    public void unsubscribeCallStateFilterEvent(CallStateEventCallback callback)
    {
        synchronized (callStateEventFilteredSubscriptions)
        {
            // remove(callback) returns every id stored for that callback, so one call drops all of
            // its URI filters at once. The tech filters live in a separate collection and are not
            // affected.
            for (Long id : callStateEventFilteredSubscriptions.remove(callback))
                jniUnsubscribeCallStateFilterEvent(id);
        }
    }

    /**
     * Subscribes to calls with technologies type params equal to use_tech
     *
     * Whenever a call with that technology triggers new information, this callback will receive them
     *
     * @param callback The {@link CallStateEventCallback} that will be called when a call event arrives
     * @param use_tech The {Call.Tech} that MUST be used to filter the call
     */
    public void subscribeCallStateFilterTech(CallStateEventCallback callback, Call.Tech use_tech)
    {
        synchronized (callStateEventFilteredTechSubscriptions)
        {
            // Same pair rule as the URI filters, keyed by (callback, tech). One callback can watch
            // several techs, each with its own native id.
            if (!callStateEventFilteredTechSubscriptions.contains(callback, use_tech))
                callStateEventFilteredTechSubscriptions.put(callback, use_tech, jniSubscribeCallStateFilterTech(callback, use_tech));
        }
    }

    /**
     * Unsubscribe a callback from {@link Call} events for calls with given Tech in use_tech param
     *
     * It will not receive any more events from that specific call tech
     *
     * @param callback The callback that should be removed
     */
    public void unsubscribeCallStateFilterTech(CallStateEventCallback callback)
    {
        synchronized (callStateEventFilteredTechSubscriptions)
        {
            // Drops every tech filter of this callback, while its URI filters stay in place.
            for (Long id : callStateEventFilteredTechSubscriptions.remove(callback))
                jniUnsubscribeCallStateFilterTech(id);
        }
    }

    /**
     * Subscribes to {@link Call} events for all calls
     *
     * Whenever any {@link Call}s receive new information, this callback will receive them
     *
     * @param callback The {@link CallChangeEventCallback} that will be called when a call event arrives
     */
    public void subscribeCallChangeEvent(CallChangeEventCallback callback)
    {
        synchronized (callChangeEventSubscriptions)
        {
            // One native subscription per callback; a repeated subscribe returns early.
            if (callChangeEventSubscriptions.containsKey(callback))
                return;
            callChangeEventSubscriptions.put(callback, jniSubscribeCallChangeEvent(callback));
        }
    }

    /**
     * Unsubscribe a callback from {@link Call} events for all calls
     *
     * It will not receive any more events from any {@link Call}s
     *
     * @param callback The callback that should be removed
     */
    public void unsubscribeCallChangeEvent(CallChangeEventCallback callback)
    {
        synchronized (callChangeEventSubscriptions)
        {
            // Remove first, then release the native id. Unknown callbacks return without a native
            // call.
            Long subId = callChangeEventSubscriptions.remove(callback);
            if (subId == null)
                return;
            jniUnsubscribeCallChangeEvent(subId);
        }
    }

    /**
     * Subscribes to new incoming calls
     *
     * This callback will be triggered anytime a new call is received regardless of its type
     *
     * @param callback The {@link IncomingCallCallback} that will be called when an incoming call is received
     */
    public void subscribeIncomingCall(IncomingCallCallback callback)
    {
        synchronized (incomingCallSubscriptions)
        {
            // A callback already subscribed is not registered again, so each incoming call reaches
            // it through a single subscription.
            if (incomingCallSubscriptions.containsKey(callback))
                return;
            incomingCallSubscriptions.put(callback, jniSubscribeIncomingCall(callback));
        }
    }

    /**
     * Unsubscribe from the incoming call callback
     *
     * It will not receive any more events from subsequent calls
     *
     * @param callback The callback that should be removed
     */
    public void unsubscribeIncomingCall(IncomingCallCallback callback)
    {
        synchronized (incomingCallSubscriptions)
        {
            // A missing entry means there is nothing to release natively.
            Long subId = incomingCallSubscriptions.remove(callback);
            if (subId == null)
                return;
            jniUnsubscribeIncomingCall(subId);
        }
    }

    /**
     * Subscribes to modify events for all calls
     *
     * @param callback The callback that will be called when a modify event arrives
     */
    public void subscribeModifyCallTypeStateEvent(ModifyCallTypeStateEventCallback callback)
    {
        synchronized (modifyCallTypeStateEventSubscriptions)
        {
            // Same once-per-callback rule as the other unfiltered subscriptions.
            if (modifyCallTypeStateEventSubscriptions.containsKey(callback))
                return;
            modifyCallTypeStateEventSubscriptions.put(callback, jniSubscribeModifyCallTypeStateEvent(callback));
        }
    }

    /**
     * Unsubscribe from modify events for all calls
     *
     * @param callback The callback that will not be called anymore when a modify event arrives
     */
    public void unsubscribeModifyCallTypeStateEvent(ModifyCallTypeStateEventCallback callback)
    {
        synchronized (modifyCallTypeStateEventSubscriptions)
        {
            // Unknown callbacks are ignored, so this is safe to call more than once.
            Long subId = modifyCallTypeStateEventSubscriptions.remove(callback);
            if (subId == null)
                return;
            jniUnsubscribeModifyCallTypeStateEvent(subId);
        }
    }

    /**
     * Subscribes to modify events for a specific call with given uri params equal to use_uri
     *
     * Whenever a call with that uri receive modify event, this callback will receive them
     *
     * @param callback The {@link ModifyCallTypeStateEventCallback} that will be called when a call event arrives
     * @param use_uri  The {@link URI} that MUST be used to filter the call
     */
    public void subscribeModifyCallTypeStateFilterEvent(ModifyCallTypeStateEventCallback callback, URI use_uri)
    {
        synchronized (modifyCallTypeStateEventFilteredSubscriptions)
        {
            // Checked per (callback, uri) pair, so the same callback may follow modify events of
            // several calls.
            if (!modifyCallTypeStateEventFilteredSubscriptions.contains(callback, use_uri))
                modifyCallTypeStateEventFilteredSubscriptions.put(callback, use_uri, jniSubscribeModifyCallTypeStateFilterEvent(callback, use_uri));
        }
    }

    /**
     * Unsubscribe to modify events for a specific call with given uri params equal to use_uri
     *
     * Will not receive any modify event
     *
     * @param callback The {@link ModifyCallTypeStateEventCallback} that will not be called anymore
     */
    public void unsubscribeModifyCallTypeStateFilterEvent(ModifyCallTypeStateEventCallback callback)
    {
        synchronized (modifyCallTypeStateEventFilteredSubscriptions)
        {
            // Releases every URI filter of this callback; its tech filters for modify events are
            // kept.
            for (Long id : modifyCallTypeStateEventFilteredSubscriptions.remove(callback))
                jniUnsubscribeModifyCallTypeStateFilterEvent(id);
        }
    }

    /**
     * Subscribes to calls with technologies type params equal to use_tech for modify events
     *
     * Whenever a call with that technology triggers new information, this callback will receive them
     *
     * @param callback The {@link ModifyCallTypeStateEventCallback} that will be called when a call event arrives
     * @param use_tech The {Call.Tech} that MUST be used to filter the call
     */
    public void subscribeModifyCallTypeStateFilterTech(ModifyCallTypeStateEventCallback callback, Call.Tech use_tech)
    {
        synchronized (modifyCallTypeStateEventFilteredTechSubscriptions)
        {
            // Checked per (callback, tech) pair, independent of the URI filters above.
            if (!modifyCallTypeStateEventFilteredTechSubscriptions.contains(callback, use_tech))
                modifyCallTypeStateEventFilteredTechSubscriptions.put(callback, use_tech, jniSubscribeModifyCallTypeStateFilterTech(callback, use_tech));
        }
    }

    /**
     * Unsubscribe a callback from {@link Call} events for calls with given Tech in use_tech param
     *
     * It will not receive any more events from that specific call tech
     *
     * @param callback The callback that should be removed
     */
    public void unsubscribeModifyCallTypeStateFilterTech(ModifyCallTypeStateEventCallback callback)
    {
        synchronized (modifyCallTypeStateEventFilteredTechSubscriptions)
        {
            // Releases all tech filters of this callback in one call.
            for (Long id : modifyCallTypeStateEventFilteredTechSubscriptions.remove(callback))
                jniUnsubscribeModifyCallTypeStateFilterTech(id);
        }
    }

    /**
     * Subscribe to attaching call notification
     */
    public void subscribeAttachingCall(AttachingCallCallback callback)
    {
        synchronized (attachingCallSubscriptions)
        {
            // One native subscription per callback; a repeated subscribe is a no-op.
            if (attachingCallSubscriptions.containsKey(callback))
                return;
            attachingCallSubscriptions.put(callback, jniSubscribeAttachingCall(callback));
        }
    }

    /**
     * Unsubscribe from attaching call notification
     */
    public void unsubscribeAttachingCall(AttachingCallCallback callback)
    {
        synchronized (attachingCallSubscriptions)
        {
            // Removed before the native call; a null id means the callback was not subscribed.
            Long subId = attachingCallSubscriptions.remove(callback);
            if (subId == null)
                return;
            jniUnsubscribeAttachingCall(subId);
        }
    }


    /**
     * Make a call to the targetURI.
     * Use this method instead of {@link #makeCall(MakeCallCallback, URI, CallDefinitions.CallType, String)}
     * if you dont want to generate a passthrough call.
     *
     * @param callback A callback to notify of the operation success
     * @param targetURI The URI of the user to call
     * @param callType The type of call to make
     *
     * @see #makeCall(MakeCallCallback, URI, CallDefinitions.CallType, String)
     */
    public void makeCall(MakeCallCallback callback, URI targetURI, CallDefinitions.CallType callType)
    {
        // Passes a new empty String as clip, never null, so the native call always receives a
        // string.
        makeCall(callback, targetURI, callType, new String());
    }

    /**
     * Make a call to the targetURI
     * Use this method instead of {@link #makeCall(MakeCallCallback, URI, CallDefinitions.CallType)}
     * if you need to pass a clip identifier (identify a mobile passthrough call).
     *
     * @param callback A callback to notify of the operation success
     * @param targetURI The URI of the user to call
     * @param callType The type of call to make
     * @param clip A clip identifier.
     *
     * @see #makeCall(MakeCallCallback, URI, CallDefinitions.CallType)
     */
    public native void makeCall(MakeCallCallback callback, URI targetURI, CallDefinitions.CallType callType, String clip);

    /**
     * Answers call
     *
     * Answer the incoming call specified by the given URI using the specified answering type
     *
     * @param callback The callback which will notify whether calling the method succeeded or not
     * @param callUri   URI of the call to be answered
     * @param answerType Determine how the call will be answered
     *
     * @see CallDefinitions.AnswerCallType
     */
    public native void answerCall(CallActionCallback callback, URI callUri, CallDefinitions.AnswerCallType answerType);

    /**
     * Answers call
     *
     * Answer the incoming call specified by the given URI using the default answering type
     *
     * @param callback The callback which will notify whether calling the method succeeded or not
     * @param callUri   URI of the call to be answered
     *
     * @see CallDefinitions.AnswerCallType
     */
    public void answerCall(CallActionCallback callback, URI callUri)
    {
        // Fills in AnswerCallType.ANSWER_CALLTYPE_DEFAULT as the answering type.
        answerCall(callback, callUri, CallDefinitions.AnswerCallType.ANSWER_CALLTYPE_DEFAULT);
    }

    /**
     * Reject the call
     *
     * Used to reject an incoming call that was not answered yet.
     *
     * @param callback The callback which will notify with {@link CallActionCallback#onCallAction(URI, boolean)} whether callUri was rejected or not
     *
     * @param callUri The URI of the call to reject.
     */
    public void rejectCall(CallActionCallback callback, URI callUri)
    {
        // Uses 486 as the reason code when none is given; callers who need another reason use the
        // three-argument overload.
        rejectCall(callback, callUri, 486);
    }

    /**
     * Reject the call for a given reason
     *
     * Used to reject an incoming call that was not answered yet.
     *
     * @param callback The callback which will notify with {@link CallActionCallback#onCallAction(URI, boolean)} whether callUri was rejected or not
     *
     * @param callUri The uri of the call to reject.
     * @param whyReason The reason for rejecting.
     */
    public native void rejectCall(CallActionCallback callback, URI callUri, int whyReason);

    /**
     * Hangup the call
     *
     * Used to hangup an active call.
     *
     * @param callback The callback which will notify with {@link CallActionCallback#onCallAction(URI, boolean)} whether callUri was hangup or not
     *
     * @param callUri The URI of the call to hangup.
     */
    public native void hangupCall(CallActionCallback callback, URI callUri);

    /**
     * Hold the call.
     *
     * @param callback The callback which will notify with {@link CallActionCallback#onCallAction(URI, boolean)} whether callUri was hold or not
     * @param callUri The URI of the call to hold.
     */
    public native void holdCall(CallActionCallback callback, URI callUri);

    /**
     * unhold hold the call.
     *
     * @param callback The callback which will notify with {@link CallActionCallback#onCallAction(URI, boolean)} whether callUri was unhold or not
     * @param callUri The URI of the call to unhold.
     */
    public native void unholdCall(CallActionCallback callback, URI callUri);

    /**
     * Transfers call
     *
     * Transfer the call to another available remote destination.
     *
     * @param callback The callback which will notify with {@link CallActionCallback#onCallAction(URI, boolean)} whether callUri was transfered or not
     * @param callUri The URI of the call to transfer.
     * @param targetUri The URI of the remote to which the call will be transfered.
     */
    public native void transferCall(CallActionCallback callback, URI callUri, URI targetUri);

    /**
     * Make An attendedtransfer
     *
     * make attendedTransfer between two available remote peers.
     *
     * @param callback The callback which will notify with {@link CallActionCallback#onCallAction(URI, boolean)} whether callUri was transfered or not
     * @param callUriB The URI of the call A to transfer.
     * @param callUriC The URI of the call B to transfer.
     */
    public native void transferAttendedCall(CallActionCallback callback, URI callUriB, URI callUriC);

    /**
     * Modify the call
     *
     * Modify a call with specific modifyType (ex: audio->video)
     *
     * @param callback The callback which will notify with {@link CallActionCallback#onCallAction(URI, boolean)} whether callUri was modified or not
     * @param callUri The URI of the call to modify
     * @param modifyType The type to be sent (ex: call type = video)
     */
    public native void modifyCall(CallActionCallback callback, URI callUri, CallDefinitions.ModifyCallType modifyType);

    /**
     * Cancel the modify request
     *
     * @param callback The callback which will notify with {@link CallActionCallback#onCallAction(URI, boolean)} whether callUri was modified or not
     * @param callUri The URI of the call to be modified
     */
    public native void cancelModifyCall(CallActionCallback callback, URI callUri);

    /**
     * Accept incoming modify request
     *
     * @param callback The callback which will notify whether calling the method succeeded or not
     * @param callUri The URI of the call to be modified
     */
    public native void acceptModifyCall(CallActionCallback callback, URI callUri);

    /**
     * Reject incoming modify request
     *
     * @param callback The callback which will notify whether calling the method succeeded or not
     * @param callUri The URI of the call to be rejected
     */
    public native void rejectModifyCall(CallActionCallback callback, URI callUri);


    /**
     * Attach call to capture debug data (Voice quality, audio/video frames, HW accelerated codecs details, media engine details etc...).
     * Should be done after making/accepting call but not necessary after reconnected and some new call continue attached.
     *
     * This is only available if debug file path is set.
     */
    public native void attachCall(CallActionCallback callback, URI callUri);

    /**
     * Sends DTMFs
     *
     * @param callback The callback which will notify whether calling the method succeeded or not
     * @param callUri The URI of the call to modify
     * @param digits The string of digits to send
     */
    public native void dialDTMF(CallActionCallback callback, URI callUri, String digits);

    /**
     * Get speaker audio volume level
     * @param callUri
     * @return Volume Level [0-100]
     */
    public native int getSpeakerVolume(URI callUri);

    /**
     * Set speaker audio volume level
     * @param callback The callback which will notify whether calling the method succeeded or not
     * @param callUri
     * @param level the actual volume level [0-100] to be configured
     */
    public native void setSpeakerVolume(CallActionCallback callback, URI callUri, int level);

    /**
     * Get microphone audio volume level
     * @param callUri
     * @return Volume Level [0-100]
     */
    public native int getMicVolume(URI callUri);

    /**
     * Set microphone audio volume level
     * @param callback The callback which will notify whether calling the method succeeded or not
     * @param callUri
     * @param level the actual volume level [0-100] to be configured
     */
    public native void setMicVolume(CallActionCallback callback, URI callUri, int level);

    /**
     * Set the display state of the call application.
     * @param shown The window state (0 = hidden, 1 = shown)
     */
    public native void setCallDisplayed(int shown);

    /**
     * Mute phone ringtone .
     * @param callback The callback which will notify whether calling the method succeeded or not
     * @param callUri
     */
    public native void muteRingtone(CallActionCallback callback, URI callUri);

    /**
     * Each native subscribe returns a long id, and only the matching jniUnsubscribe with that id
     * releases it. That is why the ids are kept in the collections below.
     */
    native private long jniSubscribeCallQualityEvent(CallQualityEventCallback callback);
    native private void jniUnsubscribeCallQualityEvent(long subId);

    native private long jniSubscribeCallStateEvent(CallStateEventCallback callback);
    native private void jniUnsubscribeCallStateEvent(long subId);

    native private long jniSubscribeCallStateFilterEvent(CallStateEventCallback callback,  URI uri);
    native private void jniUnsubscribeCallStateFilterEvent(long subId);

    native private long jniSubscribeCallStateFilterTech(CallStateEventCallback callback,  Call.Tech tech);
    native private void jniUnsubscribeCallStateFilterTech(long subId);

    native private long jniSubscribeCallChangeEvent(CallChangeEventCallback callback);
    native private void jniUnsubscribeCallChangeEvent(long subId);

    native private long jniSubscribeIncomingCall(IncomingCallCallback callback);
    native private void jniUnsubscribeIncomingCall(long subId);

    native private long jniSubscribeModifyCallTypeStateEvent(ModifyCallTypeStateEventCallback callback);
    native private void jniUnsubscribeModifyCallTypeStateEvent(long subId);

    native private long jniSubscribeModifyCallTypeStateFilterEvent(ModifyCallTypeStateEventCallback callback, URI uri);
    native private void jniUnsubscribeModifyCallTypeStateFilterEvent(long subId);

    native private long jniSubscribeModifyCallTypeStateFilterTech(ModifyCallTypeStateEventCallback callback, Call.Tech tech);
    native private void jniUnsubscribeModifyCallTypeStateFilterTech(long subId);

    native private long jniSubscribeAttachingCall(AttachingCallCallback callback);
    native private void jniUnsubscribeAttachingCall(long subId);

    /**
     * Declared after the methods, but instance field initializers still run before the constructor
     * body, so every map exists before any subscribe call. Keys follow the callback's equals and
     * hashCode, so unsubscribe needs the same callback object that was subscribed, or one equal to
     * it.
     */
    private HashMap<AttachingCallCallback, Long> attachingCallSubscriptions = new HashMap<>();
    private HashMap<CallStateEventCallback, Long> callStateEventSubscriptions = new HashMap<>();
    private HashMap<CallChangeEventCallback, Long> callChangeEventSubscriptions = new HashMap<>();
    private HashMap<ModifyCallTypeStateEventCallback, Long> modifyCallTypeStateEventSubscriptions = new HashMap<>();
    private HashMap<IncomingCallCallback, Long> incomingCallSubscriptions = new HashMap<>();
    private HashMap<CallQualityEventCallback, Long> callQualityEventSubscriptions = new HashMap<>();

    /**
     * One collection per filter kind, each holding (callback, filter) pairs with their ids. URI
     * and tech filters for the same callback are therefore tracked and removed independently.
     */
    private FilteredEventCallbackCollection<CallStateEventCallback, URI, Void> callStateEventFilteredSubscriptions = new FilteredEventCallbackCollection<>();
    private FilteredEventCallbackCollection<CallStateEventCallback, Call.Tech, Void> callStateEventFilteredTechSubscriptions = new FilteredEventCallbackCollection<>();
    private FilteredEventCallbackCollection<ModifyCallTypeStateEventCallback, URI, Void> modifyCallTypeStateEventFilteredSubscriptions = new FilteredEventCallbackCollection<>();
    private FilteredEventCallbackCollection<ModifyCallTypeStateEventCallback, Call.Tech, Void> modifyCallTypeStateEventFilteredTechSubscriptions = new FilteredEventCallbackCollection<>();
}
