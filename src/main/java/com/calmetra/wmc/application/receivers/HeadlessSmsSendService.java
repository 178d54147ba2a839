/*
 * Handles respond-via-message intents in the background, so no UI is needed unless the caller asks
 * for it. onHandleIntent acts only when the app is the default messaging app and the action is
 * RESPOND_VIA_MESSAGE. It reads comma-separated recipients from the data URI and takes the body,
 * SIM slot and showUI flag from the extras. Requests with an sms or mms scheme go to
 * dispatchMessage. That method either opens a chat screen (showUI) or sends one message per
 * recipient through ConversationAPI, tagging each recipient with a SIM slot.
 */
package com.calmetra.wmc.application.receivers;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.SimCardUtils;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import unnamed.ChatController;
import unnamed.DefaultSmsAppController;
import unnamed.UiLog;

/**
 * A background service to handle sending/responding messages when UI access is not required.
 */
public class HeadlessSmsSendService extends IntentService {

    /**
     * IntentService uses this name for its worker thread.
     */
    public HeadlessSmsSendService() {
        super(HeadlessSmsSendService.class.getSimpleName());
    }

    /**
     * Keys are checked in a fixed order and the first one present wins. Slot keys return their
     * value as is, while subscription keys are turned into a slot through the subscription
     * manager. For example, extras holding both slot_id=1 and subscription=5 give 1. The result is
     * -1 when no key is present.
     */
    private int getSlotFromBundle(Bundle extras) {
        if (extras.containsKey("slot")) {
            return extras.getInt("slot", -1);
        } else if (extras.containsKey("slot_id")) {
            return extras.getInt("slot_id", -1);
        } else if (extras.containsKey("simSlot")) {
            return extras.getInt("simSlot", -1);
        } else if (extras.containsKey("subscription")) {
            final int subId = extras.getInt("subscription");
            return PlatformService.getInstance().deviceController().getSubscriptionManager().getSlotId(subId);
        } else if (extras.containsKey("subscription_id")) {
            final int subId = extras.getInt("subscription_id");
            return PlatformService.getInstance().deviceController().getSubscriptionManager().getSlotId(subId);
        }
        return -1;
    }

    private void startChatActivity(String[] destinationNumbers, String message, int slot) {
        // A HashSet drops numbers that map to an equal URI, and numbers that makeUri cannot parse
        // are skipped, so the size can be smaller than the input array.
        final Set<URI> destinations = new HashSet<>();
        for (String destinationNumber : destinationNumbers) {
            URI uri = UriManager.getInstance().makeUri(destinationNumber);
            if (uri != null) {
                destinations.add(uri);
            }
        }

        final Intent startChatIntent;
        // Only exactly one destination opens a single chat; zero or several destinations fall
        // through to an SMS broadcast. The final openChat flag is true only when the message is
        // non-empty and a slot above -1 was given.
        if (destinations.size() == 1) {
            startChatIntent = IntentCreator.ChatIntents.openChat(getApplicationContext(),
                    destinations.iterator().next(), 0,
                    null,
                    TechUtils.getCurrentTech(), message, slot, !TextUtils.isEmpty(message) && slot > -1);
        } else {
            startChatIntent = IntentCreator.ChatIntents.smsBroadcast(this, message, false,
                    destinations.toArray(new URI[destinations.size()]));
        }
        UiLog.debug("HeadlessSmsSendService", "startChat | message=" + message + " | numbersSize="
                + destinations.size() + " | slot=" + slot);
        // The activity is started from a service rather than an activity, so
        // FLAG_ACTIVITY_NEW_TASK is needed; existing flags are kept by OR-ing it in.
        startChatIntent.setFlags(startChatIntent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startChatIntent);
    }

    /* (non-Javadoc)
     * @see android.app.IntentService#onHandleIntent(android.content.Intent)
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        UiLog.info("HeadlessSmsSendService", "onHandleIntent | intent=" + DebugStrings.intentToString(intent));
        // A null intent is logged above and then ignored.
        if (intent == null) {
            return;
        }
        if (DefaultSmsAppController.getInstance().isDefaultMessagingApp() &&
                "android.intent.action.RESPOND_VIA_MESSAGE".equals(intent.getAction())) {
            // Respond via message
            String[] dest = null;
            Uri intentUri = intent.getData();
            String scheme = intentUri.getScheme();
            String body = null;
            int slot = -1;
            boolean showUI = false;
            if (intentUri.getSchemeSpecificPart() != null) {
                // The recipient list is the scheme-specific part split on commas, for example
                // "123,456" becomes two destinations.
                dest = intentUri.getSchemeSpecificPart().split(",");
            }
            Bundle extras = intent.getExtras();
            if (extras != null) {
                body = extras.getString(Intent.EXTRA_TEXT);
                slot = getSlotFromBundle(extras);
                showUI = extras.getBoolean("showUI", false);
            }
            if (scheme != null) {
                // The scheme is lowercased with a fixed locale so that, for example, "SMSTO" still
                // matches. The prefix checks accept sms, smsto, mms and mmsto, and both branches
                // behave the same. Any other scheme sends nothing.
                scheme = scheme.toLowerCase(Locale.US);
                if (scheme.startsWith("sms")) {
                    dispatchMessage(dest, body, slot, showUI);
                } else if (scheme.startsWith("mms")) {
                    dispatchMessage(dest, body, slot, showUI);
                }
            }
        }
    }

    private void dispatchMessage(String[] dest, String body, int slot, boolean showUI) {
        // showUI hands the text to a chat screen; otherwise it is sent without UI.
        if (showUI) {
            startChatActivity(dest, body, slot);
        } else {
            sendMessages(dest, body, slot);
        }
    }

    private void sendMessages(String[] dest, String body, int slot) {
        // A null or empty body sends nothing, and neither does a missing ConversationAPI.
        if (TextUtils.isEmpty(body)) {
            UiLog.warnMessage("HeadlessSmsSendService", "sendMessage | Empty message. Discarding.");
            return;
        }
        ConversationAPI conversationApi = AccountApiProvider.getConversationApi();
        if (conversationApi == null) {
            UiLog.debug("HeadlessSmsSendService", "sendMessage | ConversationAPI is null");
            return;
        }
        for (String eachDest : dest) {
            URI uri = UriManager.getInstance().makeUri(eachDest);
            if (uri != null) {
                // Each recipient is forced to the SMS schema before the slot parameter is added.
                final URI smsUri = UriManager.getInstance().convertSchema(uri, URI.Schema.SCHEMA_SMS);
                URI newUri;
                // A caller-supplied slot wins; with -1 the currently active slot is used instead.
                if (slot > -1) {
                    newUri = SimCardUtils.addSlotParameter(smsUri, slot);
                } else {
                    newUri = SimCardUtils.addSlotParameter(smsUri, SimCardUtils.getActiveSlotId());
                }
                UiLog.debug("HeadlessSmsSendService", "sendMessage | multiple numbers | message=" + body
                        + " | number=" + newUri + " | slot=" + slot);
                conversationApi.sendMessage(null,
                        newUri,
                        body,
                        ChatController.createTextMediaType(),
                        TechUtils.getCurrentTech());
            }
        }
    }
}
