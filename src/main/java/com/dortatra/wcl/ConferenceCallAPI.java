/*
 * Static Java front end for conference calls, where nearly every operation is a native method:
 * starting, accepting or rejecting, leaving, inviting or removing participants, holding, modifying
 * the call, and setting images and volumes. Each action takes a single-method callback interface,
 * and only the two volume getters return a value directly. The non-native overloads fill in one
 * default argument and forward to their native counterpart. Event subscriptions all follow one
 * pattern: subscribe asks native code for a long handle and stores it in a static map keyed by the
 * callback, and unsubscribe removes that entry and passes the handle back to native code, both
 * while holding that event's map as the lock.
 */
package com.dortatra.wcl;

import android.graphics.Bitmap;

import com.dortatra.wcl.sdk.media.utils.ImageRotation;
import com.dortatra.wcl.util.FilteredEventCallbackCollection;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Every member is static and there is no instance state, so the subscription maps below are the
 * only Java-side state, shared by every caller in the process.
 */
public class ConferenceCallAPI
{

	//	start/join conference call
	//	start/join conference call with merge
	//	start/join conference call with call
	//	invite participant
	//	leave conference call
	//	accept conference call for incoming ones
	//	reject conference call for incoming ones
	public native static void startConferenceCall(
			final StartConferenceCallCallback a_Callback,
			final Set<URI> a_Participants,
			final CallDefinitions.CallType a_Type,
			final String a_Subject);

	// starts the conference call with an empty subject
	public static void startConferenceCall(
			final StartConferenceCallCallback a_Callback,
			final Set<URI> a_Participants,
			final CallDefinitions.CallType a_Type)
	{
		// Forwards "" as a_Subject, so callers without a subject still pass a non-null string to
		// the native overload.
		startConferenceCall(a_Callback, a_Participants, a_Type, "");
	}

	/**
	 * Takes the same StartConferenceCallCallback as the other two start variants, so one handler
	 * can serve all of them.
	 */
	public native static void startConferenceCallMergingCalls(
			final StartConferenceCallCallback a_Callback,
			final Set<URI> a_Participants,
			final CallDefinitions.CallType a_Type,
			final String a_Subject);

	// starts the conference call with an empty subject
	public static void startConferenceCallMergingCalls(
			final StartConferenceCallCallback a_Callback,
			final Set<URI> a_Participants,
			final CallDefinitions.CallType a_Type)
	{
		startConferenceCallMergingCalls(a_Callback, a_Participants, a_Type, "");
	}

	/**
	 * Unlike the other start variants, this one takes a separate a_ToCall URI in addition to the
	 * a_Participants set.
	 */
	public native static void startConferenceCallWithCall(
			final StartConferenceCallCallback a_Callback,
			final Set<URI> a_Participants,
			final URI a_ToCall,
			final CallDefinitions.CallType a_Type,
			final String a_Subject);

	// starts the conference call with an empty subject
	public static void startConferenceCallWithCall(
			final StartConferenceCallCallback a_Callback,
			final Set<URI> a_Participants,
			final URI a_ToCall,
			final CallDefinitions.CallType a_Type)
	{
		// Keeps the argument order of the native overload and only appends the empty subject.
		startConferenceCallWithCall(a_Callback, a_Participants, a_ToCall, a_Type, "");
	}

	/**
	 * Besides the conference URI it takes a CallDefinitions.AnswerCallType, which
	 * rejectConferenceCall does not.
	 */
	public native static void acceptConferenceCall(
			final ConferenceCallActionCallback a_Callback,
			final URI a_ConferenceCall,
			final CallDefinitions.AnswerCallType a_AnswerCallType);

	public native static void rejectConferenceCall(
			final ConferenceCallActionCallback a_Callback,
			final URI a_ConferenceCall);

	/**
	 * This is the only public native method here that neither takes a callback nor returns a
	 * value, so callers get no per-call result from it.
	 */
	public native static void leaveConferenceCall(final URI a_ConferenceCall);

	/**
	 * Participants arrive as a List here, while the start methods take a Set. The callback
	 * signature names no participant, so its boolean covers the request as a whole.
	 */
	public native static void inviteParticipants(
			final ConferenceCallActionCallback a_Callback,
			final URI a_ConferenceCall,
			final List<URI> a_Participants);

	/**
	 * Has the same shape as inviteParticipants, so the outcome is likewise not reported per
	 * participant.
	 */
	public native static void removeParticipants(
			final ConferenceCallActionCallback a_Callback,
			final URI a_ConferenceCall,
			final List<URI> a_Participants);

	//	attach call participant with another call
	//	hold conference call
	//	unhold conference call
	//	hold/unhold conference call participant
	public native static void attachCall(
			final ConferenceCallParticipantActionCallback a_Callback,
			final URI a_ConferenceCall,
			final URI a_CallParticipant);

	/**
	 * Holding the whole conference reports through ConferenceCallActionCallback, while
	 * per-participant hold uses the participant callback type.
	 */
	public native static void holdConferenceCall(
			final ConferenceCallActionCallback a_Callback,
			final URI a_ConferenceCall);

	public native static void unholdConferenceCall(
			final ConferenceCallActionCallback a_Callback,
			final URI a_ConferenceCall);

	/**
	 * ConferenceCallParticipantActionCallback also passes back the participant URI, so one handler
	 * can tell which participant a result belongs to.
	 */
	public native static void holdConferenceCallParticipant(
			final ConferenceCallParticipantActionCallback a_Callback,
			final URI a_ConferenceCall,
			final URI a_CallParticipant);

	public native static void unholdConferenceCallParticipant(
			final ConferenceCallParticipantActionCallback a_Callback,
			final URI a_ConferenceCall,
			final URI a_CallParticipant);

	//	set the image for hide my video
	//	show or hide the hide my video defined image
	public native static void setHideMyVideoImage(
			final ConferenceCallActionCallback a_Callback,
			final URI a_ConferenceCall,
			final Bitmap a_NormalImage,
			final ImageRotation a_ImageRotation);

	/**
	 * Takes a plain boolean, so the same method both shows and hides the image that
	 * setHideMyVideoImage set.
	 */
	public native static void setHideMyVideoEnable(
			final ConferenceCallActionCallback a_Callback,
			final URI a_ConferenceCall,
			final boolean a_Enabled);

	public native static void showLastVideoFrames(
			final ConferenceCallActionCallback a_Callback,
			final URI a_ConferenceCall);

	/**
	 * Forwards to the seven-argument native overload with a_AdjustFrameRate set to false. This
	 * overload names its URI a_Call, but that value is passed unchanged as the native
	 * a_ConferenceCall.
	 */
	public static void setLastVideoFramesPlaceholder(
			final ConferenceCallActionCallback a_Callback,
			final URI a_Call,
			final Bitmap a_ImmobilisedImage,
			final ImageRotation a_ImmobilisedImageRotation,
			final Bitmap a_AsleepImage,
			final ImageRotation a_AsleepImageRotation)
	{
		setLastVideoFramesPlaceholder(a_Callback, a_Call, a_ImmobilisedImage, a_ImmobilisedImageRotation, a_AsleepImage, a_AsleepImageRotation, false);
	}
	/**
	 * Takes two separate placeholder images, immobilised and asleep, and each has its own
	 * ImageRotation.
	 */
	public native static void setLastVideoFramesPlaceholder(
			final ConferenceCallActionCallback a_Callback,
			final URI a_ConferenceCall,
			final Bitmap a_ImmobilisedImage,
			final ImageRotation a_ImmobilisedImageRotation,
			final Bitmap a_AsleepImage,
			final ImageRotation a_AsleepImageRotation,
			final boolean a_AdjustFrameRate);

	//	modify call
	//	accept modify conference call
	//	reject modify conference call
	//	cancel modify conference call
	public native static void modifyConferenceCall(
			final ConferenceCallActionCallback a_Callback,
			final URI a_ConferenceCall,
			final CallDefinitions.ModifyCallType a_ModifyCall);

	/**
	 * The accept, reject and cancel methods for a modification take only the conference URI; the
	 * kind of modification is given solely to modifyConferenceCall.
	 */
	public native static void acceptModifyConferenceCall(
			final ConferenceCallActionCallback a_Callback,
			final URI a_ConferenceCall);

	public native static void rejectModifyConferenceCall(
			final ConferenceCallActionCallback a_Callback,
			final URI a_ConferenceCall);

	public native static void cancelModifyConferenceCall(
			final ConferenceCallActionCallback a_Callback,
			final URI a_ConferenceCall);

	//	get conference call info
	public native static void getConferenceCallInfo(
			final ConferenceCallInfoCallback a_Callback,
			final URI a_ConferenceCall);

	/**
	 * Returns the volume synchronously as an int, unlike the setter below, which reports through a
	 * callback.
	 */
	public native static int getConferenceCallMicVolume(final URI a_ConferenceCall);

	public native static void setConferenceCallMicVolume(
			final ConferenceCallActionCallback a_Callback,
			final URI a_ConferenceCall,
			final int a_Volume);

	/**
	 * Its parameter is named a_Call, but it is the same kind of conference URI that the setter
	 * takes.
	 */
	public native static int getConferenceCallSpeakerVolume(final URI a_Call);

	public native static void setConferenceCallSpeakerVolume(
			final ConferenceCallActionCallback a_Callback,
			final URI a_ConferenceCall,
			final int a_Volume);

	/**
	 * Receives a full ConferenceCallInfo rather than a URI and a boolean, so the starter learns
	 * the details of the new conference directly.
	 */
	public interface StartConferenceCallCallback
	{
		void onStartConferenceCall(final ConferenceCallInfo a_ConferenceCallInfo);
	}

	/**
	 * Because a_ConferenceCall is passed back with the boolean a_Result, one callback object can
	 * serve requests on several conference calls at once.
	 */
	public interface ConferenceCallActionCallback
	{
		void onConferenceCallAction(
				final URI a_ConferenceCall,
				final boolean a_Result);
	}

	public interface ConferenceCallParticipantActionCallback
	{
		void onConferenceCallParticipantAction(
				final URI a_ConferenceCall,
				final URI a_CallParticipant,
				final boolean a_Result);
	}

	public interface ConferenceCallInfoCallback
	{
		void onConferenceCallInfo(final ConferenceCallInfo a_ConferenceCallInfo);
	}

	/**
	 * Registers a_Callback at most once: if the map already holds it, no second native
	 * subscription is made. Lookups use the callback's equals and hashCode, so two distinct but
	 * equal callback objects share one handle.
	 */
	public static void subscribeEventAttachingConferenceCall(final EventAttachingConferenceCallCallback a_Callback)
	{
		synchronized (eventAttachingConferenceCallSubscriptions)
		{
			if (!eventAttachingConferenceCallSubscriptions.containsKey(a_Callback))
			{
				// The native call sits inside the lock, so a concurrent subscribe of the same
				// callback cannot slip in between the check and the put and create a second
				// handle.
				final long subscription = jniSubscribeEventAttachingConferenceCall(a_Callback);
				eventAttachingConferenceCallSubscriptions.put(a_Callback, subscription);
			}
		}
	}
	/**
	 * The returned handle is the only thing that can later cancel this subscription, which is why
	 * the map stores it.
	 */
	private native static long jniSubscribeEventAttachingConferenceCall(final EventAttachingConferenceCallCallback a_Callback);
	/**
	 * Removing the entry first means a callback that was never subscribed, or was already removed,
	 * triggers no native call. It also means a second unsubscribe does nothing.
	 */
	public static void unsubscribeEventAttachingConferenceCall(final EventAttachingConferenceCallCallback a_Callback)
	{
		synchronized (eventAttachingConferenceCallSubscriptions)
		{
			final Long subscription = eventAttachingConferenceCallSubscriptions.remove(a_Callback);
			if (subscription != null)
			{
				jniUnsubscribeEventAttachingConferenceCall(subscription);
			}
		}
	}
	private native static void jniUnsubscribeEventAttachingConferenceCall(final long a_Subscription);
	public interface EventAttachingConferenceCallCallback
	{
		void onEventAttachingConferenceCall(
				final ConferenceCallInfo a_ConferenceCallInfo,
				final CallDefinitions.CallType a_CallType,
				final URI a_Call);
	}
	/**
	 * Maps each subscribed callback to its native handle and also serves as the lock for both
	 * methods of this event. It is declared after the methods but initialised when the class
	 * loads, before any static method runs.
	 */
	private static HashMap<EventAttachingConferenceCallCallback, Long> eventAttachingConferenceCallSubscriptions = new HashMap<EventAttachingConferenceCallCallback, Long>();

	/**
	 * Uses the same at-most-once pattern with its own map and lock, so quality subscriptions are
	 * independent of the other events.
	 */
	public static void subscribeEventConferenceCallQuality(final EventConferenceCallQualityCallback a_Callback)
	{
		synchronized (eventConferenceCallQualitySubscriptions)
		{
			if (!eventConferenceCallQualitySubscriptions.containsKey(a_Callback))
			{
				final long subscription = jniSubscribeEventConferenceCallQuality(a_Callback);
				eventConferenceCallQualitySubscriptions.put(a_Callback, subscription);
			}
		}
	}
	private native static long jniSubscribeEventConferenceCallQuality(final EventConferenceCallQualityCallback a_Callback);
	public static void unsubscribeEventConferenceCallQuality(final EventConferenceCallQualityCallback a_Callback)
	{
		synchronized (eventConferenceCallQualitySubscriptions)
		{
			final Long subscription = eventConferenceCallQualitySubscriptions.remove(a_Callback);
			if (subscription != null)
			{
				jniUnsubscribeEventConferenceCallQuality(subscription);
			}
		}
	}
	private native static void jniUnsubscribeEventConferenceCallQuality(final long a_Subscription);
	public interface EventConferenceCallQualityCallback
	{
		/**
		 * Delivers audio and video quality as two separate MeanOpinionScore values in one call.
		 */
		void onEventConferenceCallQuality(
				final ConferenceCallInfo a_ConferenceCallInfo,
				final CallDefinitions.MeanOpinionScore a_AudioQuality,
				final CallDefinitions.MeanOpinionScore a_VideoQuality);
	}
	private static HashMap<EventConferenceCallQualityCallback, Long> eventConferenceCallQualitySubscriptions = new HashMap<EventConferenceCallQualityCallback, Long>();

	/**
	 * These unfiltered updates are kept apart from the filtered subscriptions below, so a callback
	 * can sit in both collections, and each unsubscribe method clears only its own collection.
	 */
	public static void subscribeEventConferenceCallUpdated(final EventConferenceCallUpdatedCallback a_Callback)
	{
		synchronized (eventConferenceCallUpdatedSubscriptions)
		{
			if (!eventConferenceCallUpdatedSubscriptions.containsKey(a_Callback))
			{
				final long subscription = jniSubscribeEventConferenceCallUpdated(a_Callback);
				eventConferenceCallUpdatedSubscriptions.put(a_Callback, subscription);
			}
		}
	}
	private native static long jniSubscribeEventConferenceCallUpdated(final EventConferenceCallUpdatedCallback a_Callback);
	public static void unsubscribeEventConferenceCallUpdated(final EventConferenceCallUpdatedCallback a_Callback)
	{
		synchronized (eventConferenceCallUpdatedSubscriptions)
		{
			final Long subscription = eventConferenceCallUpdatedSubscriptions.remove(a_Callback);
			if (subscription != null)
			{
				jniUnsubscribeEventConferenceCallUpdated(subscription);
			}
		}
	}
	private native static void jniUnsubscribeEventConferenceCallUpdated(final long a_Subscription);
	public interface EventConferenceCallUpdatedCallback
	{
		void onEventConferenceCallUpdated(final ConferenceCallInfo a_ConferenceCallInfo);
	}
	private static HashMap<EventConferenceCallUpdatedCallback, Long> eventConferenceCallUpdatedSubscriptions = new HashMap<EventConferenceCallUpdatedCallback, Long>();

	public static void subscribeEventConferenceCallParticipantUpdated(final EventConferenceCallParticipantUpdatedCallback a_Callback)
	{
		synchronized (eventConferenceCallParticipantUpdatedSubscriptions)
		{
			if (!eventConferenceCallParticipantUpdatedSubscriptions.containsKey(a_Callback))
			{
				final long subscription = jniSubscribeEventConferenceCallParticipantUpdated(a_Callback);
				eventConferenceCallParticipantUpdatedSubscriptions.put(a_Callback, subscription);
			}
		}
	}
	private native static long jniSubscribeEventConferenceCallParticipantUpdated(final EventConferenceCallParticipantUpdatedCallback a_Callback);
	public static void unsubscribeEventConferenceCallParticipantUpdated(final EventConferenceCallParticipantUpdatedCallback a_Callback)
	{
		synchronized (eventConferenceCallParticipantUpdatedSubscriptions)
		{
			final Long subscription = eventConferenceCallParticipantUpdatedSubscriptions.remove(a_Callback);
			if (subscription != null)
			{
				jniUnsubscribeEventConferenceCallParticipantUpdated(subscription);
			}
		}
	}
	private native static void jniUnsubscribeEventConferenceCallParticipantUpdated(final long a_Subscription);
	public interface EventConferenceCallParticipantUpdatedCallback
	{
		/**
		 * Passes the conference URI and the single changed participant, not a whole
		 * ConferenceCallInfo.
		 */
		void onEventConferenceCallParticipantUpdated(
				final URI a_ConferenceCall,
				final ConferenceCallParticipant a_CallParticipant);
	}
	private static HashMap<EventConferenceCallParticipantUpdatedCallback, Long> eventConferenceCallParticipantUpdatedSubscriptions = new HashMap<EventConferenceCallParticipantUpdatedCallback, Long>();

	/**
	 * The key is the pair of callback and conference URI, so one callback can hold a separate
	 * handle for each conference call. Only an exact pair that is already present is skipped.
	 */
	public static void subscribeFilteredEventConferenceCallUpdated(final EventConferenceCallUpdatedCallback a_Callback, final URI a_ConferenceCall)
	{
		synchronized (filteredEventConferenceCallUpdatedSubscriptions)
		{
			if (!filteredEventConferenceCallUpdatedSubscriptions.contains(a_Callback, a_ConferenceCall))
			{
				final long subscription = jniSubscribeFilteredEventConferenceCallUpdated(a_Callback, a_ConferenceCall);
				filteredEventConferenceCallUpdatedSubscriptions.put(a_Callback, a_ConferenceCall, subscription);
			}
		}
	}
	private native static long jniSubscribeFilteredEventConferenceCallUpdated(final EventConferenceCallUpdatedCallback a_Callback, final URI a_ConferenceCall);
	/**
	 * Takes only the callback, not a URI, so it cancels every conference filter that callback was
	 * registered with. It issues one native unsubscribe for each handle the collection returns.
	 */
	public static void unsubscribeFilteredEventConferenceCallUpdated(final EventConferenceCallUpdatedCallback a_Callback)
	{
		synchronized (filteredEventConferenceCallUpdatedSubscriptions)
		{
			for (final Long subscription : filteredEventConferenceCallUpdatedSubscriptions.remove(a_Callback))
			{
				jniUnsubscribeFilteredEventConferenceCallUpdated(subscription);
			}
		}
	}
	private native static void jniUnsubscribeFilteredEventConferenceCallUpdated(final long a_Subscription);
	/**
	 * Holds the handles for each callback and URI pair, and also serves as the lock for the
	 * filtered subscribe and unsubscribe methods.
	 */
	private static FilteredEventCallbackCollection<EventConferenceCallUpdatedCallback, URI, Void> filteredEventConferenceCallUpdatedSubscriptions = new FilteredEventCallbackCollection<EventConferenceCallUpdatedCallback, URI, Void>();

	/**
	 * Follows the same pair-keyed pattern as the filtered update subscription, with its own
	 * collection and lock.
	 */
	public static void subscribeFilteredEventConferenceCallParticipantUpdated(final EventConferenceCallParticipantUpdatedCallback a_Callback, final URI a_ConferenceCall)
	{
		synchronized (filteredEventConferenceCallParticipantUpdatedSubscriptions)
		{
			if (!filteredEventConferenceCallParticipantUpdatedSubscriptions.contains(a_Callback, a_ConferenceCall))
			{
				final long subscription = jniSubscribeFilteredEventConferenceCallParticipantUpdated(a_Callback, a_ConferenceCall);
				filteredEventConferenceCallParticipantUpdatedSubscriptions.put(a_Callback, a_ConferenceCall, subscription);
			}
		}
	}
	private native static long jniSubscribeFilteredEventConferenceCallParticipantUpdated(final EventConferenceCallParticipantUpdatedCallback a_Callback, final URI a_ConferenceCall);
	/**
	 * As with the filtered update event, one call drops every conference filter held by this
	 * callback.
	 */
	public static void unsubscribeFilteredEventConferenceCallParticipantUpdated(final EventConferenceCallParticipantUpdatedCallback a_Callback)
	{
		synchronized (filteredEventConferenceCallParticipantUpdatedSubscriptions)
		{
			for (final Long subscription : filteredEventConferenceCallParticipantUpdatedSubscriptions.remove(a_Callback))
			{
				jniUnsubscribeFilteredEventConferenceCallParticipantUpdated(subscription);
			}
		}
	}
	private native static void jniUnsubscribeFilteredEventConferenceCallParticipantUpdated(final long a_Subscription);
	private static FilteredEventCallbackCollection<EventConferenceCallParticipantUpdatedCallback, URI, Void> filteredEventConferenceCallParticipantUpdatedSubscriptions = new FilteredEventCallbackCollection<EventConferenceCallParticipantUpdatedCallback, URI, Void>();

	public static void subscribeEventIncomingConferenceCall(final EventIncomingConferenceCallCallback a_Callback)
	{
		synchronized (eventIncomingConferenceCallSubscriptions)
		{
			if (!eventIncomingConferenceCallSubscriptions.containsKey(a_Callback))
			{
				final long subscription = jniSubscribeEventIncomingConferenceCall(a_Callback);
				eventIncomingConferenceCallSubscriptions.put(a_Callback, subscription);
			}
		}
	}
	private native static long jniSubscribeEventIncomingConferenceCall(final EventIncomingConferenceCallCallback a_Callback);
	public static void unsubscribeEventIncomingConferenceCall(final EventIncomingConferenceCallCallback a_Callback)
	{
		synchronized (eventIncomingConferenceCallSubscriptions)
		{
			final Long subscription = eventIncomingConferenceCallSubscriptions.remove(a_Callback);
			if (subscription != null)
			{
				jniUnsubscribeEventIncomingConferenceCall(subscription);
			}
		}
	}
	private native static void jniUnsubscribeEventIncomingConferenceCall(final long a_Subscription);
	public interface EventIncomingConferenceCallCallback
	{
		/**
		 * Passes the CallDefinitions.CallType separately from the ConferenceCallInfo.
		 */
		void onEventIncomingConferenceCall(
				final ConferenceCallInfo a_ConferenceCallInfo,
				final CallDefinitions.CallType a_CallType);
	}
	private static HashMap<EventIncomingConferenceCallCallback, Long> eventIncomingConferenceCallSubscriptions = new HashMap<EventIncomingConferenceCallCallback, Long>();

	public static void subscribeEventModifyConferenceCallTypeState(final EventModifyConferenceCallTypeStateCallback a_Callback)
	{
		synchronized (eventModifyConferenceCallTypeStateSubscriptions)
		{
			if (!eventModifyConferenceCallTypeStateSubscriptions.containsKey(a_Callback))
			{
				final long subscription = jniSubscribeEventModifyConferenceCallTypeState(a_Callback);
				eventModifyConferenceCallTypeStateSubscriptions.put(a_Callback, subscription);
			}
		}
	}
	private native static long jniSubscribeEventModifyConferenceCallTypeState(final EventModifyConferenceCallTypeStateCallback a_Callback);
	public static void unsubscribeEventModifyConferenceCallTypeState(final EventModifyConferenceCallTypeStateCallback a_Callback)
	{
		synchronized (eventModifyConferenceCallTypeStateSubscriptions)
		{
			final Long subscription = eventModifyConferenceCallTypeStateSubscriptions.remove(a_Callback);
			if (subscription != null)
			{
				jniUnsubscribeEventModifyConferenceCallTypeState(subscription);
			}
		}
	}
	private native static void jniUnsubscribeEventModifyConferenceCallTypeState(final long a_Subscription);
	public interface EventModifyConferenceCallTypeStateCallback
	{
		/**
		 * Reports a type change as a state and a reason, and a_IsReceiver distinguishes which side
		 * of the modification this client is on.
		 */
		void onEventModifyConferenceCallTypeState(
				final URI a_ConferenceCall,
				final CallDefinitions.CallType a_CallType,
				final CallDefinitions.ModifyCallTypeState a_State,
				final CallDefinitions.ModifyCallTypeStateReason a_Reason,
				final boolean a_IsReceiver);
	}
	/**
	 * Serves as both the handle store and the lock for the modify-type-state subscription.
	 */
	private static HashMap<EventModifyConferenceCallTypeStateCallback, Long> eventModifyConferenceCallTypeStateSubscriptions = new HashMap<EventModifyConferenceCallTypeStateCallback, Long>();

}
