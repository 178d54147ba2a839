package com.dortatra.wcl;

import android.graphics.Bitmap;

import com.dortatra.wcl.Call.Tech;
import com.dortatra.wcl.CallDefinitions.AnswerCallType;
import com.dortatra.wcl.CallDefinitions.CallType;
import com.dortatra.wcl.CallDefinitions.MeanOpinionScore;
import com.dortatra.wcl.CallDefinitions.ModifyCallType;
import com.dortatra.wcl.CallDefinitions.ModifyCallTypeState;
import com.dortatra.wcl.CallDefinitions.ModifyCallTypeStateReason;
import com.dortatra.wcl.sdk.media.utils.ImageRotation;
import com.dortatra.wcl.util.FilteredEventCallbackCollection;

import java.util.HashMap;

/**
 * Allows to add/delete calls and apply actions to calls
 */
public class CallAPI {

	/**
	 * The {@code CallActionCallback} class is a callback interface for {@link CallAPI#dialDTMF(CallActionCallback, URI, String)},
	 * {@link CallAPI#transferCall(CallActionCallback, URI, URI)},
	 * {@link CallAPI#transferAttendedCall(CallActionCallback, URI, URI)},
	 * {@link CallAPI#holdCall(CallActionCallback, URI)},
	 * {@link CallAPI#unholdCall(CallActionCallback, URI)},
	 * {@link CallAPI#hangupCall(CallActionCallback, URI)} and the other call actions.
	 */
	public interface CallActionCallback {
		/**
		 * This function is called to notify the listener that a call action returned a status.
		 * @param uri Local SIP address of the call action
		 * @param success Indicate whether the call action succeeded ({@code true}) or not ({@code false})
		 */
		void onCallAction(URI uri, boolean success);
	}

	/**
	 * The {@code MakeCallCallback} class is a callback interface for {@link CallAPI#makeCall(MakeCallCallback, URI, CallType)}.
	 */
	public interface MakeCallCallback {
		/**
		 * This function is called to notify the listener that {@link CallAPI#makeCall(MakeCallCallback, URI, CallType)} returned a status.
		 * @param uri Local SIP address of the call
		 * @param success Indicate whether the call has been made ({@code true}) or not ({@code false})
		 */
		void onMakeCall(URI uri, boolean success);
	}

	/**
	 * The {@code DeleteCallsCallback} class is a callback interface for {@link CallAPI#deleteCalls(DeleteCallsCallback, boolean)}.
	 */
	public interface DeleteCallsCallback {
		/**
		 * This function is called to notify the listener that {@link CallAPI#deleteCalls(DeleteCallsCallback, boolean)} returned a status.
		 * @param success Indicate whether the calls deletion succeeded ({@code true}) or not ({@code false})
		 */
		void onDeleteCalls(boolean success);
	}

	/**
	 * The {@code AttachingCallCallback} class is a callback interface for {@link CallAPI#subscribeAttachingCall(AttachingCallCallback)}.<br>
	 * It can be used multiple times and can continue subscription until {@link CallAPI#unsubscribeAttachingCall(AttachingCallCallback)} is called.
	 */
	public interface AttachingCallCallback {
		/**
		 * This function is called when a call to be attached is notified.
		 * @param call The call to be attached
		 * @param type Type of the call
		 */
		void onAttachingCall(Call call, CallType type);
	}

	/**
	 * The {@code CallStateEventCallback} class is a callback interface for {@link CallAPI#subscribeCallStateEvent(CallStateEventCallback)},
	 * {@link CallAPI#subscribeCallStateFilterEvent(CallStateEventCallback, URI)} and
	 * {@link CallAPI#subscribeCallStateFilterTech(CallStateEventCallback, Tech)}.<br>
	 * It can be used multiple times and can continue subscription until {@link CallAPI#unsubscribeCallStateEvent(CallStateEventCallback)},
	 * {@link CallAPI#unsubscribeCallStateFilterEvent(CallStateEventCallback)} or
	 * {@link CallAPI#unsubscribeCallStateFilterTech(CallStateEventCallback)} is called.
	 */
	public interface CallStateEventCallback {
		/**
		 * This function is called when a call state change.
		 * @param call The updated call
		 */
		void onCallStateEvent(Call call);
	}

	/**
	 * The {@code CallChangeEventCallback} class is a callback interface for {@link CallAPI#subscribeCallChangeEvent(CallChangeEventCallback)}.<br>
	 * It can be used multiple times and can continue subscription until {@link CallAPI#unsubscribeCallChangeEvent(CallChangeEventCallback)} is called.
	 */
	public interface CallChangeEventCallback {
		/**
		 * This function is called when a call change.
		 * @param call The updated call
		 */
		void onCallChangeEvent(Call call);
	}

	/**
	 * The {@code ModifyCallTypeStateEventCallback} class is a callback interface for {@link CallAPI#subscribeModifyCallTypeStateEvent(ModifyCallTypeStateEventCallback)},
	 * {@link CallAPI#subscribeModifyCallTypeStateFilterEvent(ModifyCallTypeStateEventCallback, URI)} and
	 * {@link CallAPI#subscribeModifyCallTypeStateFilterTech(ModifyCallTypeStateEventCallback, Tech)}.<br>
	 * It can be used multiple times and can continue subscription until {@link CallAPI#unsubscribeModifyCallTypeStateEvent(ModifyCallTypeStateEventCallback)},
	 * {@link CallAPI#unsubscribeModifyCallTypeStateFilterEvent(ModifyCallTypeStateEventCallback)} or
	 * {@link CallAPI#unsubscribeModifyCallTypeStateFilterTech(ModifyCallTypeStateEventCallback)} is called.
	 */
	public interface ModifyCallTypeStateEventCallback {
		/**
		 * This function is called when a modify call type state change
		 * @param call The call that requested the changes
		 * @param type Type of the call after modification
		 * @param state State of the modify call type
		 * @param reason Reason of the state
		 * @param isRemote Flags indicating whether the changes were requested by the remote peer {@code true} or by the local peer {@code false}
		 */
		void onModifyCallTypeStateEvent(Call call, CallType type, ModifyCallTypeState state, ModifyCallTypeStateReason reason, boolean isRemote);
	}

	/**
	 * The {@code IncomingCallCallback} class is a callback interface for {@link CallAPI#subscribeIncomingCall(IncomingCallCallback)}.<br>
	 * It can be used multiple times and can continue subscription until {@link CallAPI#unsubscribeIncomingCall(IncomingCallCallback)} is called.
	 */
	public interface IncomingCallCallback {
		/**
		 * This function is called when a new call is received.
		 * @param call The new incoming call
		 * @param type Type of the incoming call (See {@link CallDefinitions.CallType})
		 */
		void onIncomingCall(Call call, CallType type);
	}

	/**
	 * The {@code CallQualityEventCallback} class is a callback interface for {@link CallAPI#subscribeCallQualityEvent(CallQualityEventCallback)}.<br>
	 * It can be used multiple times and can continue subscription until {@link CallAPI#unsubscribeCallQualityEvent(CallQualityEventCallback)} is called.
	 */
	public interface CallQualityEventCallback {
		/**
		 * This callback is called when the quality of a call changes.
		 * @param call The call which changes quality
		 * @param curMeanOpinionScore Current score
		 * @param prevMeanOpinionScore Previous score
		 */
		void onCallQualityEvent(Call call, MeanOpinionScore curMeanOpinionScore, MeanOpinionScore prevMeanOpinionScore);
	}

	/**
	 * Each map links a registered callback to the id the native layer returned for it. A key being
	 * present is what marks the callback as subscribed. The map object is also the lock for its
	 * subscribe and unsubscribe pair. Keys are matched by equals and hashCode, so unsubscribing
	 * needs the same callback instance, or an equal one, that was subscribed.
	 */
	private static HashMap<AttachingCallCallback,        Long> attachingCallSubscriptions        = new HashMap<AttachingCallCallback,        Long>();
	private static HashMap<CallStateEventCallback,       Long> callStateEventSubscriptions       = new HashMap<CallStateEventCallback,       Long>();
	private static HashMap<CallChangeEventCallback,      Long> callChangeEventSubscriptions      = new HashMap<CallChangeEventCallback,      Long>();
	private static HashMap<ModifyCallTypeStateEventCallback, Long> modifyCallTypeStateEventSubscriptions = new HashMap<ModifyCallTypeStateEventCallback, Long>();
	private static HashMap<IncomingCallCallback,         Long> incomingCallSubscriptions         = new HashMap<IncomingCallCallback,         Long>();
	/**
	 * Call quality events use the same scheme as the maps above, but this map has no filtered
	 * counterpart.
	 */
	private static HashMap<CallQualityEventCallback,     Long> callQualityEventSubscriptions     = new HashMap<CallQualityEventCallback,     Long>();

	/**
	 * Filtered subscriptions are keyed by the callback and the filter value together. One callback
	 * may therefore hold several ids, one for each URI or tech it was subscribed with, and
	 * removing the callback hands back all of them at once.
	 */
	private static FilteredEventCallbackCollection<CallStateEventCallback,           URI,  Void> callStateEventFilteredSubscriptions      = new FilteredEventCallbackCollection<CallStateEventCallback,           URI,  Void>();
	private static FilteredEventCallbackCollection<CallStateEventCallback,           Tech, Void> callStateEventFilteredTechSubscriptions  = new FilteredEventCallbackCollection<CallStateEventCallback,           Tech, Void>();
	private static FilteredEventCallbackCollection<ModifyCallTypeStateEventCallback, URI,  Void> modifyCallTypeStateEventFilteredSubscriptions      = new FilteredEventCallbackCollection<ModifyCallTypeStateEventCallback, URI,  Void>();
	private static FilteredEventCallbackCollection<ModifyCallTypeStateEventCallback, Tech, Void> modifyCallTypeStateEventFilteredTechSubscriptions  = new FilteredEventCallbackCollection<ModifyCallTypeStateEventCallback, Tech, Void>();

	// =============================================================================================
	// Call Actions
	// =============================================================================================

	/**
	 * Make a new call
	 * @param callback Callback to use for this call
	 * @param uri SIP address of the contact
	 * @param type Type of the call
	 */
	public static native void makeCall(MakeCallCallback callback, URI uri, CallType type);

	/**
	 * Answer an incoming call
	 * @param callback Callback to use for this call
	 * @param uri Local SIP address
	 * @param type Type of answer
	 */
	public static native void answerCall(CallActionCallback callback, URI uri, AnswerCallType type);

	/**
	 * Answer an incoming call with the default answer type
	 * @param callback Callback to use for this call
	 * @param uri Local SIP address
	 */
	public static void answerCall(CallActionCallback callback, URI uri)
	{
		// Delegates to the native overload with ANSWER_CALLTYPE_DEFAULT. Callers who need a
		// specific answer type use the three-argument form.
		CallAPI.answerCall(callback, uri, AnswerCallType.ANSWER_CALLTYPE_DEFAULT);
	}

	/**
	 * Answer an incoming modify call
	 * @param callback Callback to use for this call
	 * @param uri Local SIP address
	 */
	public static native void acceptModifyCall(CallActionCallback callback, URI uri);

	/**
	 * Hold an established call
	 * @param callback Callback to use for this call
	 * @param uri Local SIP address
	 */
	public static native void holdCall(CallActionCallback callback, URI uri);

	/**
	 * Take off hold an held call
	 * @param callback Callback to use for this call
	 * @param uri Local SIP address
	 */
	public static native void unholdCall(CallActionCallback callback, URI uri);

	/**
	 * Reject an incoming call
	 * @param callback Callback to use for this call
	 * @param uri Local SIP address
	 */
	public static native void rejectCall(CallActionCallback callback, URI uri);

	/**
	 * Reject an incoming modify call
	 * @param callback Callback to use for this call
	 * @param uri Local SIP address
	 */
	public static native void rejectModifyCall(CallActionCallback callback, URI uri);

	/**
	 * Cancel outgoing modify call
	 * @param callback Callback to use for this call
	 * @param uri Local SIP address
	 */
	public static native void cancelModifyCall(CallActionCallback callback, URI uri);

	/**
	 * Modify call type.
	 * @param callback Callback to use for this call
	 * @param uri Local SIP address
	 * @param type Type of call to be modified
	 */
	public static native void modifyCall(CallActionCallback callback, URI uri, ModifyCallType type);


	/**
	 * Hangup established or pending call
	 * @param callback Callback to use for this call
	 * @param uri Local SIP address
	 */
	public static native void hangupCall(CallActionCallback callback, URI uri);

	/**
	 * Send DTMF tones on a call.
	 *
	 * @param callback Callback to use for this call
	 * @param uri Local SIP address
	 * @param dtmf DTMF tones to send
	 */
	public static native void dialDTMF(CallActionCallback callback, URI uri, String dtmf);

	/**
	 * Transfer a call. Refer local call with remote.
	 *
	 * @param callback Callback to use for this call
	 * @param uri Local SIP address
	 * @param remote SIP address of the transfer target
	 */
	public static native void transferCall(CallActionCallback callback, URI uri, URI remote);
	/**
	 * Transfer an attended call. Refer local call with remote.
	 *
	 * @param callback Callback to use for this call
	 * @param uri Local SIP address
	 * @param remote SIP address of the transfer target
	 */
	public static native void transferAttendedCall(CallActionCallback callback, URI uri, URI remote);

	/**
	 * Mute the ringtone of a call.
	 *
	 * @param callback Callback to use for this call
	 * @param uri Local SIP address
	 */
	public static native void muteRingtone(CallActionCallback callback, URI uri);

	/**
	 * Set the microphone volume of a call.
	 *
	 * @param callback Callback to use for this call
	 * @param uri Local SIP address
	 * @param micVolume New microphone volume
	 */
	public static native void setMicVolume(CallActionCallback callback, URI uri, int micVolume);

	/**
	 * Get the microphone volume of a call.
	 *
	 * @param uri Local SIP address
	 */
	public static native int getMicVolume(URI uri);

	/**
	 * Get the speaker volume of a call.
	 *
	 * @param uri Local SIP address
	 */
	public static native int getSpeakerVolume(URI uri);

	/**
	 * Set the speaker volume of a call.
	 *
	 * @param callback Callback to use for this call
	 * @param uri Local SIP address
	 * @param speakerVolume New speaker volume
	 */
	public static native void setSpeakerVolume(CallActionCallback callback, URI uri, int speakerVolume);


	/**
	 * Set hide my video enable
	 *
	 * @param callback Callback to use for this call
	 * @param uri Local SIP address
	 * @param hideMyVideo true = hide my video
	 */
	public static native void setHideMyVideoEnable(CallActionCallback callback, URI uri, boolean hideMyVideo);

	/**
	 * Set hide my video image
	 *
	 * @param callback Callback to use for this call
	 * @param uri Local SIP address
	 * @param image Image to show instead of my video
	 * @param imageRotation Rotation of the image
	 */
	public static native void setHideMyVideoImage(CallActionCallback callback, URI uri, Bitmap image, ImageRotation imageRotation);


	/**
	 * Set last video frames placeholder
	 *
	 * @param callback Callback to use for this call
	 * @param uri Local SIP address
	 * @param avatar Avatar image
	 * @param avatarImageRotation Rotation of the avatar image
	 * @param bg Background image
	 * @param bgImageRotation Rotation of the background image
	 */
	public static void setLastVideoFramesPlaceholder(CallActionCallback callback, URI uri, Bitmap avatar, ImageRotation avatarImageRotation, Bitmap bg, ImageRotation bgImageRotation)
	{
		// Passes false for metaDataBlocked. Only the seven-argument overload can set it to true.
		CallAPI.setLastVideoFramesPlaceholder(callback, uri, avatar, avatarImageRotation, bg,  bgImageRotation, false);
	}

	/**
	 * This is the full form of setLastVideoFramesPlaceholder. The six-argument overload calls it
	 * with metaDataBlocked set to false.
	 */
	public static native void setLastVideoFramesPlaceholder(CallActionCallback callback, URI uri, Bitmap avatar, ImageRotation avatarImageRotation, Bitmap bg, ImageRotation bgImageRotation, boolean metaDataBlocked);

	/**
	 * Show last video frame
	 *
	 * @param callback Callback to use for this call
	 * @param uri Local SIP address
	 */
	public static native void showLastVideoFrames(CallActionCallback callback, URI uri);

	// =============================================================================================
	// Actions on call list
	// =============================================================================================

	/**
	 * Attach a call
	 * @param callback Callback to use for this call
	 * @param uri Local SIP address of the call
	 */
	public static native void attachCall(CallActionCallback callback, URI uri);

	/**
	 * Delete all calls in CallList
	 * @param callback Callback to use for this call
	 * @param filterDisplayedCalls {@code true} to delete only displayed calls, {@code false} to delete all calls
	 * @deprecated This feature is deprecated
	 */
	@Deprecated
	public static native void deleteCalls(DeleteCallsCallback callback, boolean filterDisplayedCalls);

	// =============================================================================================
	// Notifications to WCL
	// =============================================================================================

	/**
	 * Notification to WCL that a call has been displayed
	 * @param callId ID of the displayed call
	 */
	public static native void setCallDisplayed(int callId);

	// =============================================================================================
	// Subscription
	// =============================================================================================

	private native static long jniSubscribeAttachingCall(AttachingCallCallback callback);
	/**
	 * Each jniSubscribe call returns an id that must be handed back to the matching jniUnsubscribe
	 * call. The public methods keep it in the maps above so it is not lost.
	 */
	private native static long jniSubscribeCallStateEvent(CallStateEventCallback callback);
	private native static long jniSubscribeCallChangeEvent(CallChangeEventCallback callback);
	/**
	 * The filter variants register one native subscription per callback and filter value, so
	 * calling them twice with different filters yields two ids.
	 */
	private native static long jniSubscribeCallStateFilterEvent(CallStateEventCallback callback, URI destUri);
	private native static long jniSubscribeCallStateFilterTech(CallStateEventCallback callback, Tech tech);
	private native static long jniSubscribeModifyCallTypeStateEvent(ModifyCallTypeStateEventCallback callback);
	private native static long jniSubscribeModifyCallTypeStateFilterEvent(ModifyCallTypeStateEventCallback callback, URI destUri);
	private native static long jniSubscribeModifyCallTypeStateFilterTech(ModifyCallTypeStateEventCallback callback, Tech tech);
	private native static long jniSubscribeIncomingCall(IncomingCallCallback callback);

	/**
	 * Each of these takes the id from the matching jniSubscribe call. They are called only with an
	 * id just taken out of a map, so each id is released at most once.
	 */
	private native static void jniUnsubscribeAttachingCall(long subscriptionId);
	private native static void jniUnsubscribeCallStateEvent(long subscriptionId);
	private native static void jniUnsubscribeCallChangeEvent(long subscriptionId);
	private native static void jniUnsubscribeCallStateFilterEvent(long subscriptionId);
	private native static void jniUnsubscribeCallStateFilterTech(long subscriptionId);
	private native static void jniUnsubscribeModifyCallTypeStateEvent(long subscriptionId);
	private native static void jniUnsubscribeModifyCallTypeStateFilterEvent(long subscriptionId);
	private native static void jniUnsubscribeModifyCallTypeStateFilterTech(long subscriptionId);
	private native static void jniUnsubscribeIncomingCall(long subscriptionId);


	/**
	 * Call quality has its own native subscribe and unsubscribe pair, used the same way as the
	 * ones above.
	 */
	private native static long jniSubscribeCallQualityEvent(CallQualityEventCallback callback);
	private native static void jniUnsubscribeCallQualityEvent(long subscriptionId);

	/**
	 * Subscribe to attaching call service
	 * @param callback Callback to use for this subscription
	 */
	public static void subscribeAttachingCall(AttachingCallCallback callback)
	{
		// The map lock is held across the check, the native call and the put. Two threads
		// subscribing the same callback therefore cannot both reach the native layer.
		synchronized (attachingCallSubscriptions) {
			// Subscribing a callback that is already registered does nothing, so the native layer
			// never receives the same callback twice for this event.
			if (!attachingCallSubscriptions.containsKey(callback)) {
				// The native subscription happens before put. If it throws, the map stays
				// unchanged and no id is recorded.
				long subscriptionId = jniSubscribeAttachingCall(callback);
				attachingCallSubscriptions.put(callback, subscriptionId);
			}
		}
	}

	/**
	 * Unsubscribe to attaching call service
	 * @param callback Callback to unregister
	 */
	public static void unsubscribeAttachingCall(AttachingCallCallback callback)
	{
		// remove returns null when the callback was never subscribed or was already removed, and
		// in that case no native call is made.
		synchronized (attachingCallSubscriptions) {
			Long subscriptionId = attachingCallSubscriptions.remove(callback);
			// The id leaves the map before the native unsubscribe, so a repeated unsubscribe for
			// the same callback finds nothing and does nothing.
			if (subscriptionId != null)
				jniUnsubscribeAttachingCall(subscriptionId);
		}
	}

	/**
	 * Subscribe to call change
	 * @param callback Callback to use for this subscription
	 */
	public static void subscribeCallChangeEvent(CallChangeEventCallback callback)
	{
		// Same check-then-subscribe rule as subscribeAttachingCall: a second subscribe with the
		// same callback is ignored.
		synchronized (callChangeEventSubscriptions) {
			if (!callChangeEventSubscriptions.containsKey(callback)) {
				long subscriptionId = jniSubscribeCallChangeEvent(callback);
				callChangeEventSubscriptions.put(callback, subscriptionId);
			}
		}
	}
	/**
	 * Unsubscribe to call change
	 * @param callback Callback to unregister
	 */
	public static void unsubscribeCallChangeEvent(CallChangeEventCallback callback)
	{
		// An unknown callback makes remove return null and skips the native call.
		synchronized (callChangeEventSubscriptions) {
			Long subscriptionId = callChangeEventSubscriptions.remove(callback);
			if (subscriptionId != null)
				jniUnsubscribeCallChangeEvent(subscriptionId);
		}
	}

	/**
	 * Subscribe to call state changed
	 * @param callback Callback to use for this subscription
	 */
	public static void subscribeCallStateEvent(CallStateEventCallback callback) {
		// The plain subscription is kept apart from the URI and tech filtered ones. A callback
		// registered in several of them gets one native id in each, and each must be undone
		// through its own unsubscribe method.
		synchronized (callStateEventSubscriptions) {
			if (!callStateEventSubscriptions.containsKey(callback)) {
				long subscriptionId = jniSubscribeCallStateEvent(callback);
				callStateEventSubscriptions.put(callback, subscriptionId);
			}
		}
	}

	/**
	 * Unsubscribe to call state change
	 * @param callback Callback to unregister
	 */
	public static void unsubscribeCallStateEvent(CallStateEventCallback callback)
	{
		// Only the unfiltered subscription is released here. URI and tech filtered registrations
		// of the same callback stay active.
		synchronized (callStateEventSubscriptions) {
			Long subscriptionId = callStateEventSubscriptions.remove(callback);
			if (subscriptionId != null)
				jniUnsubscribeCallStateEvent(subscriptionId);
		}
	}

	/**
	 * Subscribe to call state change where peer is equal to destUri parameter
	 * @param callback Callback to use for this subscription
	 * @param destUri SIP address of the contact
	 */
	public static void subscribeCallStateFilterEvent(CallStateEventCallback callback, URI destUri)
	{
		// The lock is the filtered collection itself, not callStateEventSubscriptions, so filtered
		// and unfiltered calls do not block each other.
		synchronized (callStateEventFilteredSubscriptions) {
			// The check covers the callback and destUri pair. The same callback with another URI
			// is a separate subscription and gets its own native id.
			if (!callStateEventFilteredSubscriptions.contains(callback, destUri)) {
				long subscriptionId = jniSubscribeCallStateFilterEvent(callback, destUri);
				callStateEventFilteredSubscriptions.put(callback, destUri, subscriptionId);
			}
		}
	}
	/**
	 * Unsubscribe to call state change
	 * @param callback Callback to unregister
	 */
	public static void unsubscribeCallStateFilterEvent(CallStateEventCallback callback)
	{
		synchronized (callStateEventFilteredSubscriptions) {
			// Drops every URI filter registered for this callback and releases each of its ids. A
			// single URI filter cannot be removed on its own.
			for (long subscriptionId : callStateEventFilteredSubscriptions.remove(callback))
				jniUnsubscribeCallStateFilterEvent(subscriptionId);
		}
	}

	/**
	 * Subscribe to call state change where the tech is equal to tech parameter
	 * @param callback Callback to use for this subscription
	 * @param tech Tech
	 */
	public static void subscribeCallStateFilterTech(CallStateEventCallback callback, Tech tech)
	{
		synchronized (callStateEventFilteredTechSubscriptions) {
			// As with URIs, the check covers the callback and tech pair, so one callback may
			// follow several techs.
			if (!callStateEventFilteredTechSubscriptions.contains(callback, tech)) {
				long subscriptionId = jniSubscribeCallStateFilterTech(callback, tech);
				callStateEventFilteredTechSubscriptions.put(callback, tech, subscriptionId);
			}
		}
	}
	/**
	 * Unsubscribe to call state change
	 * @param callback Callback to unregister
	 */
	public static void unsubscribeCallStateFilterTech(CallStateEventCallback callback)
	{
		synchronized (callStateEventFilteredTechSubscriptions) {
			// Releases the ids for every tech this callback was registered with.
			for (long subscriptionId : callStateEventFilteredTechSubscriptions.remove(callback))
				jniUnsubscribeCallStateFilterTech(subscriptionId);
		}
	}

	/**
	 * Subscribe to modify call type state change
	 * @param callback Callback to use for this subscription
	 */
	public static void subscribeModifyCallTypeStateEvent(ModifyCallTypeStateEventCallback callback)
	{
		// Works like the call state subscription: a callback already in the map is not sent to the
		// native layer again.
		synchronized (modifyCallTypeStateEventSubscriptions) {
			if (!modifyCallTypeStateEventSubscriptions.containsKey(callback)) {
				long subscriptionId = jniSubscribeModifyCallTypeStateEvent(callback);
				modifyCallTypeStateEventSubscriptions.put(callback, subscriptionId);
			}
		}
	}
	/**
	 * Unsubscribe to modify call type state change
	 * @param callback Callback to unregister
	 */
	public static void unsubscribeModifyCallTypeStateEvent(ModifyCallTypeStateEventCallback callback)
	{
		// Leaves any URI or tech filtered modify call type registrations of this callback in
		// place.
		synchronized (modifyCallTypeStateEventSubscriptions) {
			Long subscriptionId = modifyCallTypeStateEventSubscriptions.remove(callback);
			if (subscriptionId != null)
				jniUnsubscribeModifyCallTypeStateEvent(subscriptionId);
		}
	}

	/**
	 * Subscribe to modify call type state change where peer is equal to destUri parameter
	 * @param callback Callback to use for this subscription
	 * @param destUri SIP address of the contact
	 */
	public static void subscribeModifyCallTypeStateFilterEvent(ModifyCallTypeStateEventCallback callback, URI destUri)
	{
		synchronized (modifyCallTypeStateEventFilteredSubscriptions) {
			// Keyed by callback and destUri together, so each distinct URI adds another native
			// subscription for the same callback.
			if (!modifyCallTypeStateEventFilteredSubscriptions.contains(callback, destUri)) {
				long subscriptionId = jniSubscribeModifyCallTypeStateFilterEvent(callback, destUri);
				modifyCallTypeStateEventFilteredSubscriptions.put(callback, destUri, subscriptionId);
			}
		}
	}
	/**
	 * Unsubscribe to modify call type state change
	 * @param callback Callback to unregister
	 */
	public static void unsubscribeModifyCallTypeStateFilterEvent(ModifyCallTypeStateEventCallback callback)
	{
		synchronized (modifyCallTypeStateEventFilteredSubscriptions) {
			// Removes all URI filters of this callback at once, releasing one native id per
			// filter.
			for (long subscriptionId : modifyCallTypeStateEventFilteredSubscriptions.remove(callback))
				jniUnsubscribeModifyCallTypeStateFilterEvent(subscriptionId);
		}
	}

	/**
	 * Subscribe to modify call type state change where the tech is equal to tech parameter
	 * @param callback Callback to use for this subscription
	 * @param tech Tech
	 */
	public static void subscribeModifyCallTypeStateFilterTech(ModifyCallTypeStateEventCallback callback, Tech tech)
	{
		synchronized (modifyCallTypeStateEventFilteredTechSubscriptions) {
			// Keyed by callback and tech together, so each distinct tech adds another native
			// subscription.
			if (!modifyCallTypeStateEventFilteredTechSubscriptions.contains(callback, tech)) {
				long subscriptionId = jniSubscribeModifyCallTypeStateFilterTech(callback, tech);
				modifyCallTypeStateEventFilteredTechSubscriptions.put(callback, tech, subscriptionId);
			}
		}
	}
	/**
	 * Unsubscribe to modify call type state change
	 * @param callback Callback to unregister
	 */
	public static void unsubscribeModifyCallTypeStateFilterTech(ModifyCallTypeStateEventCallback callback)
	{
		synchronized (modifyCallTypeStateEventFilteredTechSubscriptions) {
			// Removes all tech filters of this callback at once, releasing one native id per
			// filter.
			for (long subscriptionId : modifyCallTypeStateEventFilteredTechSubscriptions.remove(callback))
				jniUnsubscribeModifyCallTypeStateFilterTech(subscriptionId);
		}
	}

	/**
	 * Subscribe to incoming call
	 * @param callback Callback to use for this subscription
	 */
	public static void subscribeIncomingCall(IncomingCallCallback callback)
	{
		// A second subscribe with the same callback is ignored, so incoming calls are not reported
		// twice to it.
		synchronized (incomingCallSubscriptions) {
			if (!incomingCallSubscriptions.containsKey(callback)) {
				long subscriptionId = jniSubscribeIncomingCall(callback);
				incomingCallSubscriptions.put(callback, subscriptionId);
			}
		}
	}

	/**
	 * Unsubscribe to incoming call
	 * @param callback Callback to unregister
	 */
	public static void unsubscribeIncomingCall(IncomingCallCallback callback)
	{
		synchronized (incomingCallSubscriptions) {
			Long subscriptionId = incomingCallSubscriptions.remove(callback);
			if (subscriptionId != null)
				jniUnsubscribeIncomingCall(subscriptionId);
		}
	}
	/**
	 * Subscribe to call quality change
	 * @param callback Callback to use for this subscription
	 */
	public static void subscribeCallQualityEvent(CallQualityEventCallback callback)
	{
		// The same duplicate check applies to call quality callbacks.
		synchronized (callQualityEventSubscriptions) {
			if (!callQualityEventSubscriptions.containsKey(callback)) {
				long subscriptionId = jniSubscribeCallQualityEvent(callback);
				callQualityEventSubscriptions.put(callback, subscriptionId);
			}
		}
	}

	/**
	 * Unsubscribe to call quality change
	 * @param callback Callback to unregister
	 */
	public static void unsubscribeCallQualityEvent(CallQualityEventCallback callback)
	{
		synchronized (callQualityEventSubscriptions) {
			// A null id means the callback was never subscribed, and no native call is made.
			Long subscriptionId = callQualityEventSubscriptions.remove(callback);
			if (subscriptionId != null)
				jniUnsubscribeCallQualityEvent(subscriptionId);
		}
	}
}
