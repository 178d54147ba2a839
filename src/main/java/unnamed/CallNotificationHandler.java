/*
 * Turns call-related NotificationData into Android notification builders, one for a single call
 * and one for a grouped list of missed calls. buildNotification picks the text, ongoing flag,
 * lock-screen public version and action buttons from the call state, then sets the shared fields:
 * icon, time, chronometer, click intent and full-screen intent. buildClusterNotification builds an
 * inbox-style summary whose counts come from both the list and MissedCallsCounter. The action
 * helpers wrap broadcast intents in PendingIntents and look up CallsManager or ConferenceManager
 * to choose between answer, dismiss and end buttons. Both builders call prepareNotification first
 * and applyCommonSettings near the end.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.libs.notifications.NotificationData;
import com.calmetra.libs.notifications.NotificationHandler;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.notifications.NotificationBroadcastReceiver;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.IntentCreator;

import java.util.List;

public class CallNotificationHandler extends BaseNotificationHandler implements NotificationHandler {

    /**
     * Accepts exactly the four type codes 3 to 6. Both builders cast the data to CallNotification,
     * which throws ClassCastException for any other class.
     */
    @Override
    public boolean canHandle(final NotificationData notification) {
        final int v = notification.getType();
        return v == 3 || v == 4
                || v == 5 || v == 6;
    }

    /**
     * Returns null for an unrecognised call state, so callers must handle a missing builder. The
     * local text becomes the content text through call.setText, while title only gains a count
     * suffix for missed calls.
     */
    @Override
    public NotificationCompat.Builder buildNotification(final NotificationData data, final NotificationData chatNotification) {
        final CallNotification call = (CallNotification) data;
        prepareNotification(data, chatNotification);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(
                COMLibApp.getContext(), call.getChannelId());
        String text = call.getText();
        String title = call.getTitle();

        // Each case sets its own text, flags and buttons. The shared fields after the switch are
        // applied only when a case breaks rather than reaching default.
        switch (call.getCallState()) {
            case INCOMING_CALL_OR_CONFERENCE:
                final Intent dismissIntent = new Intent(COMLibApp.getContext(),
                        NotificationBroadcastReceiver.class);
                dismissIntent.setAction("notification_dismissed");
                // The request code comes from the clock cast to int, so each build gets its own
                // code. FLAG_UPDATE_CURRENT refreshes the extras of any matching pending intent.
                final PendingIntent dPIntent = PendingIntent.getBroadcast(
                        COMLibApp.getContext(),
                        (int) System.currentTimeMillis(), dismissIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                builder.setOngoing(true);

                // Uses the dismiss broadcast as a high-priority full-screen intent. A non-null
                // getActionIntent later replaces it, because the builder holds only one
                // full-screen intent.
                builder.setFullScreenIntent(dPIntent, true);

                addCallActions(builder, call);
                break;
            case INGOING_CALL_OR_CONFERENCE:
                builder.setOngoing(true);

                // The public version is shown on the lock screen instead of this notification when
                // its content is hidden. Here it carries the app name and the call text.
                final Notification groupMissedCallsSummaryNotification = buildSummaryNotification(call.getChannelId(),
                        call.getIconRes(), call.getText());
                builder.setPublicVersion(groupMissedCallsSummaryNotification);

                addCallActions(builder, call);
                break;
            // There is no break here: a held call swaps its text for the on-hold string and then
            // falls through to the ongoing case, so it gets the same end buttons.
            case HOLD_CALL_OR_CONFERENCE:
                text = COMLibApp.getContext().getString(R.string.call_on_hold);
            case ONGOING_CALL_OR_CONFERENCE:
                addOngoingCallActions(builder, call);
                break;
            case UPGRADE_CALL_OR_CONFERENCE:
                text = COMLibApp.getContext().getString(
                        R.string.new_incoming_video_request_title);
                // builder.setOngoing(false) lets the user swipe the notification away.
                // call.setOngoing(true) together with setHighPriority(false) is what makes
                // setAutoCancel true further down when a click intent exists.
                builder.setOngoing(false);
                call.setHighPriority(false);
                call.setOngoing(true);
                AppUtils.wakeUpScreen();
                break;
            case MISSED_CALL_OR_CONFERENCE:
            case MISSED_CS_CALL:
            	// The count is kept per remote URI. For example, three misses from one caller turn
            	// the title "Ann" into "Ann (3)", while a single miss leaves the title unchanged.
            	final int missedCallsNumber = MissedCallsCounter
                        .getMissedCalls(call.getRemoteUri());

                if (missedCallsNumber > 1) {
                    title += " (" + missedCallsNumber + ")";
                }

                // From Android N the call number goes into the ticker. Older versions show it as
                // subtext instead.
                if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.N)) {
                    builder.setTicker(Integer.toString(call
                            .getNumber()));
                } else {
                    builder.setSubText(Integer.toString(call
                            .getNumber()));
                }

                // The body becomes a fixed symbol, two spaces and the video or voice missed-call
                // string, replacing the text that was read from the call.
                final StringBuilder sb = new StringBuilder();
                sb.append(new String(Character.toChars(0x274C)));
                sb.append("  ");
                sb.append(COMLibApp.getContext().getString(
                        call.isVideo() ? R.string.call_missed_call_video_full
                                : R.string.call_missed_call_voice_full));
                text = sb.toString();

                builder.setOngoing(false);
                call.setHighPriority(false);
                call.setOngoing(true);

                // The lock-screen version summarises totals across all callers from
                // MissedCallsCounter, not just this one call.
                final Notification missedCallsSummaryNotification = buildMissedCallSummary(call.getChannelId(),
                        call.getIconRes());
                builder.setPublicVersion(missedCallsSummaryNotification);

                // Missed calls get a call-back button instead of answer or end buttons.
                addIncomingCallActions(builder, call);
                break;
            case ANSWERED_ON_SECONDARY_DEVICE:
                // Follows the same pattern as the missed case: a symbol, two spaces, then the
                // picked-by-other string. The flags make the notification swipeable and
                // auto-cancelling.
                final StringBuilder pickedByOtherSB = new StringBuilder();
                pickedByOtherSB.append(new String(Character.toChars(0x1F4F2)));
                pickedByOtherSB.append("  ");
                pickedByOtherSB.append(COMLibApp.getContext().getString(
                        R.string.call_picked_by_other));
                text = pickedByOtherSB.toString();

                builder.setOngoing(false);
                call.setHighPriority(false);
                call.setOngoing(true);
                break;
            case REJECTED_ON_SECONDARY_DEVICE:
                final StringBuilder rejectedByUserSB = new StringBuilder();
                rejectedByUserSB
                        .append(new String(Character.toChars(0x1F4F2)));
                rejectedByUserSB.append("  ");
                rejectedByUserSB.append(COMLibApp.getContext().getString(
                        R.string.call_rejected_by_other));
                text = rejectedByUserSB.toString();

                builder.setOngoing(false);
                call.setHighPriority(false);
                call.setOngoing(true);
                break;
            default:
                UiLog.debug("CallsNotificationHandlers",
                        "Unknown notification state | state="
                                + call.getCallState());
                return null;
        }

        // The chosen text is stored on the call first, because the content text below is read back
        // from the call rather than from the local variable.
        call.setText(text);
        // statusCode is treated as elapsed seconds. A value of 90 puts when 90,000 ms in the past,
        // so the chronometer starts at 1:30. A value of -1 puts when one second ahead of now.
        final long when = System.currentTimeMillis()
                - (call.getStatusCode() * 1000);

        builder.setSmallIcon(call.getIconRes());
        builder.setLargeIcon(call.getLargeIcon());
        builder.setContentTitle(title);
        builder.setContentText(call.getText());
        builder.setColor(ContextCompat.getColor(
                COMLibApp.getContext(),
                R.color.notification_bg_message));

        // A held call shows neither a timestamp nor a chronometer. The chronometer also needs a
        // status code of zero or more; -1 gives a plain timestamp instead.
        builder.setShowWhen(call.getCallState() != CallNotification.CallState.HOLD_CALL_OR_CONFERENCE);
        builder.setUsesChronometer(call.getCallState() != CallNotification.CallState.HOLD_CALL_OR_CONFERENCE
                && call.getStatusCode() > -1);
        builder.setWhen(when);
        builder.setNumber(call.getNumber());

        applyCommonSettings(builder, call, (ChatNotification) chatNotification, call.getTicker());

        final Intent contentIntent = call.getClickIntent();
        // Auto-cancel is set only when a click intent exists. It is true only for calls marked not
        // high priority and ongoing, which the upgrade, missed and secondary-device cases set
        // above.
        if (contentIntent != null) {
            setContentIntent(builder, contentIntent);

            builder.setAutoCancel(!call.isHighPriority() && call.isOngoing());
        }

        // The action intent is flagged as opened from the notification. With request code 0 and
        // FLAG_CANCEL_CURRENT, any matching earlier activity pending intent is cancelled and
        // replaced.
        final Intent secondaryIntent = call.getActionIntent();
        if (secondaryIntent != null) {
            secondaryIntent
                    .putExtra("com.galsavik.join.intent.extra.EXTRA_OPEN_FROM_NOTIFICATION", true);
            builder.setFullScreenIntent(PendingIntent.getActivity(COMLibApp.getContext(), 0,
                    secondaryIntent, PendingIntent.FLAG_CANCEL_CURRENT),
                    true);
        }

        return builder;
    }
    
    /**
     * Expects a non-empty list whose first element is a CallNotification. That element supplies
     * the channel, icons, display text and the type check, while data feeds prepareNotification
     * and applyCommonSettings.
     */
    @Override
    public NotificationCompat.Builder buildClusterNotification(final List<NotificationData> dataList,
                                                final NotificationData data,final NotificationData chatNotification) {
    	final CallNotification callNotification = (CallNotification) dataList.get(0);
    	prepareNotification(data, chatNotification);

        final NotificationCompat.Builder summaryBuilder = new NotificationCompat.Builder(
                COMLibApp.getContext(), callNotification.getChannelId());

        // These fixed fields keep the summary silent and timeless: an empty vibration pattern,
        // when set to 0 and no timestamp shown.
        summaryBuilder.setOngoing(false);
        summaryBuilder.setLargeIcon(callNotification.getLargeIcon());
        summaryBuilder.setSmallIcon(callNotification.getIconRes());
        summaryBuilder.setContentText(callNotification.getDisplayTitle());
        summaryBuilder.setVibrate(new long[0]);
        summaryBuilder.setWhen(0L);
        summaryBuilder.setShowWhen(false);
        summaryBuilder.setColor(ContextCompat.getColor(
                COMLibApp.getContext(),
                R.color.notification_bg_message));

        final NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
    	// The total is summed over every entry, not just the lines shown. For example, seven
    	// entries with number 1 each give 7 in the title, though only six lines appear.
    	int missedCallsNumber = 0;
        for(int i = 0, len = dataList.size(); i < len; i++){
        	// Only indices 0 to 5 are rendered, so the inbox shows at most six lines.
        	if(i <= 5){
        		final CallNotification call = (CallNotification) dataList.get(i);
                final String callPrefix = COMLibApp
                        .getContext()
                        .getString(
                                call.isVideo() ? R.string.call_missed_call_video_full
                                        : R.string.call_missed_call_voice_full);
                final int callNumber = MissedCallsCounter.getMissedCalls(call
                        .getRemoteUri());
                if (callNumber > 1) { // if individual notification has more than 1 call
                    // The title is HTML-escaped because toSpanned parses the line as HTML; a name
                    // containing < or & would otherwise break the bold markup. A caller with three
                    // misses renders as "Ann (3):" in bold, followed by the symbol and the
                    // missed-call string.
                    final String inboxLine = "<b>" + TextUtils.htmlEncode(call.getTitle()) + " (" + callNumber + "):</b> "
                            + new String(Character.toChars(0x274C)) + callPrefix;
                    style.addLine(CompatibilityUtils
                            .toSpanned(inboxLine));
                } else {
                    final String inboxLine = "<b>" + TextUtils.htmlEncode(call.getTitle()) + ":</b> "
                            + new String(Character.toChars(0x274C)) + callPrefix;
                    style.addLine(CompatibilityUtils
                            .toSpanned(inboxLine));
                }

        	}
        	missedCallsNumber += dataList.get(i).getNumber();
        }
        // The summary text uses the global counters, so it can differ from the sum over dataList.
        // It is the total call count, a space, then the string formatted with the number of
        // contacts.
        final String numberSummaryLine = MissedCallsCounter.getTotalMissedCalls()+ " " +COMLibApp
                .getContext()
                .getString(
                        R.string.call_missed_number_summary, Integer.toString(MissedCallsCounter.getMissedCallContacts()));
        style.setSummaryText(numberSummaryLine);

        // The title is the list sum, for example "4 " followed by the missed-number string.
        final String summarText = Integer.toString(missedCallsNumber) + " " + COMLibApp
                .getContext().getString(R.string.call_missed_number);

        summaryBuilder.setStyle(style);
        summaryBuilder.setContentTitle(summarText);
        summaryBuilder.setNumber(missedCallsNumber);

        applyCommonSettings(summaryBuilder, (ChatNotification) data, (ChatNotification) chatNotification, summarText);

        // Mirrors the single-call case: the count goes into the ticker from Android N and into the
        // subtext before that.
        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.N)) {
            summaryBuilder.setTicker(Integer.toString(missedCallsNumber));
        } else {
            summaryBuilder.setSubText(Integer.toString(missedCallsNumber));
        }

        // Only type 4 gets a click intent to the call log of the first entry's caller, auto-cancel
        // and a lock-screen version. Other types get none of these.
        if (callNotification.getType() == 4) {
        	final Intent contentIntent = IntentCreator.CallIntents.callLogScreen(
                    COMLibApp.getContext(), callNotification.getRemoteUri());
            setContentIntent(summaryBuilder, contentIntent);

            summaryBuilder.setAutoCancel(true);

            final Notification groupMissedCallsSummaryNotification = buildMissedCallSummary(callNotification.getChannelId(),
                    callNotification.getIconRes());
            summaryBuilder.setPublicVersion(groupMissedCallsSummaryNotification);
        }

        return summaryBuilder;
    }

    /**
     * Marks the notification ongoing and alert-once, so repeated updates during a call do not
     * alert again. It then themes the colour and adds at most one end button, for either a call or
     * a conference.
     */
    private void addOngoingCallActions(final NotificationCompat.Builder builder,
                                       final CallNotification data) {
        builder.setOngoing(true);

        builder.setOnlyAlertOnce(true);
        builder.setColor(ContextCompat.getColor(
                COMLibApp.getContext(),
                ThemeAttributes.INSTANCE.getResourceId(R.attr.messageNotificationBackgroundColor)));

        // Attaches the remote username as an extra, as the end and dismiss helpers also do.
        final Bundle bundle = new Bundle();
        bundle.putString("notification_voip_call_username",
                data.getRemoteUri().getUsername());
       builder.addExtras(bundle);

        // The session id is passed to the end-call intent. With -1, a call item gets no end
        // button, and only the ConferenceCallItem branch can add one.
        final int callIdentifier = data.getSessionId();

        // Conferences do not have VoIP sessions
        if (data instanceof CallNotificationItem && callIdentifier != -1) {
            final Intent endCall = IntentCreator.VoipNotificationIntents
                    .endCallAction(data.getRemoteUri(), callIdentifier);
            final int endId = data.isVideo() ? R.string.call_button_end_video
                    : R.string.call_button_end;

            final PendingIntent pendingIntentEndCall = PendingIntent
                    .getBroadcast(COMLibApp.getContext(),
                            (int) System.currentTimeMillis(), endCall,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            builder.addAction(
                    ThemeAttributes.INSTANCE.getResourceId(R.attr.endCallNotificationIcon),
                    COMLibApp.getContext().getString(endId),
                    pendingIntentEndCall);         
      
        } else if (data instanceof ConferenceCallItem) {
            final Intent conferenceOperationIntent = IntentCreator.VoipNotificationIntents
                    .endConferenceAction(data.getRemoteUri(), callIdentifier);
            final int endId = data.isVideo() ? R.string.conference_end_video
                    : R.string.conference_end;

            final PendingIntent pendingIntentEndCall = PendingIntent
                    .getBroadcast(COMLibApp.getContext(),
                            (int) System.currentTimeMillis(),
                            conferenceOperationIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            builder.addAction(
                    ThemeAttributes.INSTANCE.getResourceId(R.attr.endCallNotificationIcon),
                    COMLibApp.getContext().getString(endId),
                    pendingIntentEndCall);            
         
        }
    }

    /**
     * The buttons depend on live state. A call is looked up by remote URI in CallsManager and a
     * conference in ConferenceManager, and if neither is found no button is added. Incoming calls
     * get dismiss and answer, incoming conferences get only dismiss, and anything else gets an end
     * button.
     */
    private void addCallActions(final NotificationCompat.Builder builder, final CallNotification data) {
        if (data instanceof CallNotificationItem) {
            final CallNotificationItem item = (CallNotificationItem) data;

            final CallInfo info = CallsManager.getInstance().getCalls()
                    .get(item.getRemoteUri());
            if (info == null) {
                return;
            }

            if (info.getDirection() == CallInfo.Direction.INCOMING) {
                addIncomingVoipActions(builder, item);
            } else {
                addEndCallActions(builder, item);
            }
        } else if (data instanceof ConferenceCallItem) {
            final ConferenceCallItem item = (ConferenceCallItem) data;
            
            final ConferenceCallData conferenceCall = ConferenceManager
                    .getInstance().getConferencesMap().get(item.getRemoteUri());
            if (conferenceCall == null) {
                return;
            }

            if (conferenceCall.getConferenceInfo().getIncoming()) {
                addConferenceDismissAction(builder, item);
            } else {
                addEndConferenceActions(builder, item);
            }
        }
    }
    

    /**
     * Adds two icon-less buttons: answer as audio and plain answer. When actions are disabled, the
     * buttons still appear but carry a null intent, so tapping them does nothing.
     */
    private void addAnswerActions(final NotificationCompat.Builder builder, final CallNotification data,
                                  final PendingIntent answerIntent) {

        final Intent answerVoice = new Intent(COMLibApp.getContext(),
                NotificationBroadcastReceiver.class);        
        answerVoice
                .setAction("notification_voip_answer_call_as_voice");
         // Setting the type to the caller's URI makes intents for different callers unequal under
         // Intent.filterEquals, so their pending intents are not merged.
         answerVoice.setType(data.getRemoteUri().toString());
        answerVoice.putExtra("notification_voip_call_uri",
                data.getRemoteUri());
        // The state is sent as its enum ordinal, so the receiver must decode it with the same enum
        // order.
        answerVoice.putExtra("notification_call_state",
                data.getCallState().ordinal());

        final PendingIntent pendingIntentVoiceCall = PendingIntent
                .getBroadcast(COMLibApp.getContext(),
                        (int) System.currentTimeMillis(), answerVoice,
                        PendingIntent.FLAG_UPDATE_CURRENT);   
        
        builder.addAction(
                0,
                COMLibApp.getContext().getString(
                        R.string.call_answer_call_as_audio),
                data.areActionsDisabled() ? null : pendingIntentVoiceCall);

        builder.addAction(0, COMLibApp
                .getContext()
                .getString(R.string.call_answer_call),
                data.areActionsDisabled() ? null : answerIntent);
    }

    /**
     * Add call actions for when an incoming VoIP call is received.
     *
     * @param builder The notification builder
     * @param data    CallNotificationItem
     */
    private void addIncomingVoipActions(NotificationCompat.Builder builder, CallNotificationItem data) {
        // Repeats the lookup so the account id can be read below. A call no longer in CallsManager
        // is logged and gets no buttons.
        final CallInfo info = CallsManager.getInstance().getCalls().get(data.getRemoteUri());
        if (info == null) {
            UiLog.debug("CallsNotificationHandlers", "Call already terminated for uri " + data.getRemoteUri());
            return;
        }

        // The dismiss button is added first, so it comes before the answer buttons. Two answer
        // buttons are offered only when CallUtils reports busy or declined and the device has a
        // camera. The answer intent receives !hasCamera as a flag.
        final boolean showAnswerAsAudio = CallUtils.isBusyOrDeclined(info.getCall());
        final boolean hasCamera = CallUtils.DeviceCamera.hasCamera();

        // Setup extras bundle for each action
        final Bundle bundle = new Bundle();
        bundle.putString("notification_voip_call_username", data.getRemoteUri().getUsername());
            builder.addExtras(bundle);

         // reject call
	         final Intent rejectCall = IntentCreator.VoipNotificationIntents
	                .rejectCallAction(data.getRemoteUri(), data.getCallState(), info.getAccount().getAccId());
	         final PendingIntent pendingIntentRejectCall = PendingIntent.getBroadcast(
	                COMLibApp.getContext(),
	                (int) System.currentTimeMillis(), rejectCall,
	                PendingIntent.FLAG_UPDATE_CURRENT);

        // answer call
        final Intent answerCall = IntentCreator.VoipNotificationIntents
                .answerCallAction(data.getRemoteUri(), data.getCallState(), !hasCamera, info.getAccount().getAccId());

        final PendingIntent pendingIntentAnswerCall = PendingIntent.getBroadcast(
                COMLibApp.getContext(),
                (int) System.currentTimeMillis(), answerCall,
                PendingIntent.FLAG_UPDATE_CURRENT);

        //end call
        builder.addAction(
                ThemeAttributes.INSTANCE.getResourceId(R.attr.endCallNotificationIcon),
                COMLibApp.getContext().getString(R.string.dialog_dismiss), data.areActionsDisabled() ? null : pendingIntentRejectCall);

       //answer call actions
        if (showAnswerAsAudio && hasCamera) {
            // Up to Android M the themed-icon pair from addAnswerVoiceActions is used. Newer
            // versions use the icon-less pair from addAnswerActions.
            if (CompatibilityUtils.isSdkVersionAtMost(Build.VERSION_CODES.M)) {
                addAnswerVoiceActions(builder, data, pendingIntentAnswerCall);
            }
            else {
                addAnswerActions(builder, data, pendingIntentAnswerCall);
            }
        } else {
            // Without a camera, or when the call is not busy or declined, a single themed answer
            // button is added.
            builder.addAction(
                    ThemeAttributes.INSTANCE.getResourceId(R.attr.answerCallNotificationIcon),
                    COMLibApp.getContext().getString(
                            R.string.call_answer_call),
                    data.areActionsDisabled() ? null : pendingIntentAnswerCall);
        }
    }

    /**
     * Builds the same audio-answer intent as addAnswerActions, but with themed audio and video
     * answer icons. answerIntent is the prebuilt answer-call pending intent.
     */
    private void addAnswerVoiceActions(final NotificationCompat.Builder builder, final CallNotification data,
                                       final PendingIntent answerIntent) {

        final Intent answerVoice = new Intent(COMLibApp.getContext(),
                NotificationBroadcastReceiver.class);
        answerVoice
                .setAction("notification_voip_answer_call_as_voice");
        answerVoice.setType(data.getRemoteUri().toString());
        answerVoice.putExtra("notification_voip_call_uri",
                data.getRemoteUri());
        answerVoice.putExtra("notification_call_state",
                data.getCallState().ordinal());

        final PendingIntent pendingIntentVoiceCall = PendingIntent
                .getBroadcast(COMLibApp.getContext(),
                        (int) System.currentTimeMillis(), answerVoice,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        builder.addAction(
                ThemeAttributes.INSTANCE.getResourceId(R.attr.answerCallNotificationIcon),
                COMLibApp.getContext().getString(
                        R.string.call_answer_call_as_audio),
                data.areActionsDisabled() ? null : pendingIntentVoiceCall);

        builder.addAction(
                ThemeAttributes.INSTANCE.getResourceId(R.attr.answerCallVideoNotificationIcon),
                COMLibApp.getContext().getString(R.string.call_answer_call),
                data.areActionsDisabled() ? null : answerIntent);
    }

    /**
     * Add call actions for end call.
     *
     * @param builder The notification builder
     * @param data    CallNotificationItem
     */
    private void addEndCallActions(
            final NotificationCompat.Builder builder, final CallNotificationItem data) {

        // Setup extras bundle for phone number
        final Bundle bundle = new Bundle();
        bundle.putString("notification_voip_call_username",
                data.getRemoteUri().getUsername());
            builder.addExtras(bundle);

        // end call
        final Intent endCall = IntentCreator.VoipNotificationIntents
                .endCallAction(data.getRemoteUri(), data.getCallState(),
                        data.getSessionId());
        // The end button carries the session id. It is always labelled with the plain end string,
        // whether or not the call is video.
        final PendingIntent pendingIntentEndCall = PendingIntent.getBroadcast(
                COMLibApp.getContext(),
                (int) System.currentTimeMillis(), endCall,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.addAction(ThemeAttributes.INSTANCE.getResourceId(R.attr.endCallNotificationIcon),
                COMLibApp.getContext().getString(
                        R.string.call_button_end),
                data.areActionsDisabled() ? null : pendingIntentEndCall);
    }

    /**
     * Add call actions for conference call end call.
     *
     * @param builder The notification builder
     * @param data    ConferenceCallItem
     */
    private void addEndConferenceActions(final NotificationCompat.Builder builder, final ConferenceCallItem data) {
        // Same pattern as addEndCallActions, applied to a conference: a username extra, then an
        // end-conference broadcast whose button does nothing when actions are disabled.
        final Bundle bundle = new Bundle();
        bundle.putString("notification_voip_call_username",
                data.getRemoteUri().getUsername());
         builder.addExtras(bundle);

        // end conference
        final Intent conferenceOperationIntent = IntentCreator.VoipNotificationIntents
                .endConferenceAction(data.getRemoteUri(), data.getCallState(),
                        data.getSessionId());
        final PendingIntent pendingIntentEndCall = PendingIntent.getBroadcast(
                COMLibApp.getContext(),
                (int) System.currentTimeMillis(),
                conferenceOperationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.addAction(ThemeAttributes.INSTANCE.getResourceId(R.attr.endCallNotificationIcon),
                COMLibApp.getContext().getString(
                        R.string.conference_end),
                data.areActionsDisabled() ? null : pendingIntentEndCall);
    }

    /**
     * Add the dismiss action for an incoming conference call.
     *
     * @param builder The notification builder
     * @param data    ConferenceCallItem
     */
    private void addConferenceDismissAction(final NotificationCompat.Builder builder, final ConferenceCallItem data) {
        // Adds a username extra, and a button labelled dismiss that sends the reject-conference
        // broadcast.
        final Bundle bundle = new Bundle();
        bundle.putString("notification_voip_call_username", data.getRemoteUri().getUsername());
            builder.addExtras(bundle);

        // reject conference
        final Intent conferenceOperationIntent = IntentCreator.VoipNotificationIntents.rejectConferenceAction(data.getRemoteUri(), data.getCallState(), data.getSessionId());
        final PendingIntent pendingIntentEndCall = PendingIntent.getBroadcast(COMLibApp.getContext(),
                (int) System.currentTimeMillis(),conferenceOperationIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        builder.addAction(ThemeAttributes.INSTANCE.getResourceId(R.attr.endCallNotificationIcon),
                COMLibApp.getContext().getString(R.string.dialog_dismiss),
                data.areActionsDisabled() ? null : pendingIntentEndCall);
    }

    /**
     * Add the call back action for a missed call.
     *
     * @param builder The notification builder
     * @param data    CallNotification
     */
    private void addIncomingCallActions(final NotificationCompat.Builder builder, final CallNotification data) {
        // Unlike the other helpers, the call-back button is never disabled. FLAG_CANCEL_CURRENT
        // cancels any matching pending intent, so the newest call-back intent is the one that
        // fires.
        final Bundle bundle = new Bundle();
        bundle.putString("notification_voip_call_username", data.getRemoteUri().getUsername());
        builder.addExtras(bundle);

        final int icon = data.isVideo() ? R.attr.iconCallIncomingVideo : R.attr.iconCallIncomingVoice;
        final Intent callBack = IntentCreator.VoipNotificationIntents
                .makeCallAction(data.getRemoteUri(), data.isVideo(), data.getSessionId());
        final PendingIntent pendingIntentCallBack = PendingIntent.getBroadcast(COMLibApp.getContext(),
                (int) System.currentTimeMillis(), callBack, PendingIntent.FLAG_CANCEL_CURRENT);

        builder.addAction(ThemeAttributes.INSTANCE.getResourceId(icon),
                COMLibApp.getContext().getString(R.string.call_call),
                pendingIntentCallBack);
    }

    /**
     * Build summary missed call notification.
     *
     * @return Notification
     */
    private static Notification buildMissedCallSummary(
    		final String notificationChannel,final int icon) {
        // The text depends on how many contacts have missed calls. With 3 contacts and 7 calls it
        // is "7 " plus the summary string formatted with "3". With one contact, 1 call picks the
        // singular string and 2 or more pick the plural.
        final String title = COMLibApp.getContext().getString(R.string.app_name);
        final String text;
        final int alerts = MissedCallsCounter.getMissedCallContacts();
        final int missedCalls = MissedCallsCounter.getTotalMissedCalls();

        if (alerts > 1) {
            text = missedCalls + " " +
                    COMLibApp.getContext().getString(R.string.call_missed_number_summary, Integer.toString(alerts));
        }
        else {
            final int res = missedCalls > 1 ? R.string.call_missed_number_summary_single_contact_plural :
                    R.string.call_missed_number_summary_single_contact;
            text = missedCalls + " " + COMLibApp.getContext().getString(res);
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(COMLibApp.getContext(),
                notificationChannel);

        builder.setOngoing(false);
        builder.setSmallIcon(icon);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setVibrate(new long[0]);
        builder.setWhen(0L);
        builder.setShowWhen(false);
        builder.setColor(CompatibilityUtils.getColorCompat(R.color.notification_bg_message));
        // Uses high priority, whereas the call summary below uses max priority.
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        return  builder.build();
    }

    /**
     * Build summary call notification.
     *
     * @return Notification
     */
    private static Notification buildSummaryNotification( 
    		final String notificationChannel, final int icon,final String text) {
        // Builds the lock-screen version for an active call: the app name as title and the given
        // call text as body, with no vibration and no timestamp.
        final String title = COMLibApp.getContext().getString(R.string.app_name);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(COMLibApp.getContext(),
                notificationChannel);

        builder.setOngoing(false);
        builder.setSmallIcon(icon);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setVibrate(new long[0]);
        builder.setWhen(0L);
        builder.setShowWhen(false);
        builder.setColor(CompatibilityUtils.getColorCompat(R.color.notification_bg_message));
        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        return  builder.build();
    }

}
