/*
 * Routes intents sent to this app by other apps to the matching in-app action.
 * showPasscodeIfNeeded reads the intent's action, data and type, then branches. Web links go to
 * the chatbot link handler. View intents open a chat, file transfer, location share or call for a
 * parsed address. Send intents go to a share or a picker, and privileged call intents start an
 * audio call. The taskExecuted flag makes this run at most once per instance, and most branches
 * end by finishing the activity.
 */
package com.calmetra.wmc.application.receivers;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.contacts.ContactsDataSource;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.UiLog;
import unnamed.ShareUtils;

/**
 * This activity serves as the main handler for external intents (intents coming from other
 * applications directed at this application).
 */
public class ExternalIntentReceiver extends BaseExternalIntentReceiver {

    public ExternalIntentReceiver() {
        TAG = "ExternalIntentReceiver";
    }

    /**
     * {@inheritDoc}
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void showPasscodeIfNeeded() {
        Intent intent = getIntent();
        if (intent == null) {
            exit("processOnCreate | intent is null");
            return;
        }
        // The flag is set before any branch runs, so a second call returns here even if the first
        // call exited early.
        if (taskExecuted) {
            return;
        }
        taskExecuted = true;

        Uri data = intent.getData();
        final String action = intent.getAction();
        String dataType = intent.getType();

        // Contacts data uris carry their type in the contacts provider
        if (TextUtils.isEmpty(dataType) && data != null
                && ContactsContract.Data.CONTENT_URI.getAuthority().equals(data.getAuthority())) {
            // For a contacts-provider URI with no declared type, the value from the contact lookup
            // becomes dataType and selects the branch further down.
            dataType = ContactManager.getInstance().getAddressForUri(data);
        }

        UiLog.info(TAG, "processOnCreate | External intent received. | intent=" + DebugStrings
                .intentToString(intent));
        if (Intent.ACTION_VIEW.equals(action)) {
            // Web links
            if (data != null && ("https".equals(intent.getScheme())
                    || "http".equals(intent.getScheme()))) {
                // Web links skip the address parsing below because processLinkUri handles them
                // from the raw Uri.
                processLinkUri(data);
                return;
            }

            if (data == null) {
                exit("Invalid data received: " + data);
                return;
            }
            // For a URI such as "tel:+15551234", the scheme-specific part is "+15551234", which is
            // then parsed into the app's URI type.
            String padnumberStr = data.getSchemeSpecificPart();
            URI padnumberUri = UriManager.getInstance().parseUri(padnumberStr);
            // If this fails, then padnumberUri is null
            ContactsDataSource cm = ContactManager.getInstance();
            // A contacts-provider URI's scheme-specific part is a provider path rather than an
            // address, so the address is read from the contact row and parsed again.
            if (ContactsContract.Data.CONTENT_URI.getAuthority().equals(data.getAuthority())) {
                padnumberStr = cm.getAddressFromUri(data);
                padnumberUri = UriManager.getInstance().parseUri(padnumberStr);
            }
            if (padnumberUri == null) {
                // When no address could be parsed, the user picks a destination instead of the
                // intent failing.
                openPicker(2);
            } else {
                if ("vnd.android.cursor.item/vnd.com.jio.join.chat".equals(dataType)) {
                    startActivity(markExternalShare(IntentCreator.ChatIntents.openChat
                            (getApplicationContext(),
                                    UriManager.getInstance().parseUri(padnumberStr))));
                } else if ("vnd.android.cursor.item/vnd.com.jio.join.filetransfer".equals(dataType)) {
                    startActivity(markExternalShare(IntentCreator.FileTransferIntents.filePicker(
                            getApplicationContext(), UriManager.getInstance().parseUri(padnumberStr),
                            ChatMessage.Tech.TECH_IM)));
                } else if ("vnd.android.cursor.item/vnd.com.jio.join.geopush".equals(dataType)) {
                    startActivity(markExternalShare(IntentCreator.LocationIntents.chatIntent(
                            getApplicationContext(), UriManager.getInstance().parseUri(padnumberStr))));
                } else if ("vnd.android.cursor.item/vnd.com.jio.join.ipvoicecall".equals(dataType)) {
                    startAudioCall(padnumberStr);
                } else if ("vnd.android.cursor.item/vnd.com.jio.join.ipvideocall".equals(dataType)) {
                    startVideoCall(padnumberStr);
                } else if ("vnd.android.cursor.item/vnd.com.jio.join.call".equals(dataType)) {
                    startAudioCall(padnumberStr);
                }
                // This runs after every dataType branch, including a type that matches none of
                // them, which closes the activity without starting anything.
                finish();
            }
        } else if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE
                .equals(action)) {
            // A direct-share target supplies the recipient itself, so the picker is skipped and
            // the share goes to that single URI.
            URI entUri = getDirectShareUri(intent);
            if (entUri != null) {
                processShareIntent(new URI[]{entUri}, null);
            } else if ("text/plain".equals(dataType)) {
                // Text share intent
                openPicker(2);
            } else if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                // File share intent
                if (ShareUtils.isTooManyFiles(ShareUtils.getSharedUris(intent))) {
                    // When ShareUtils reports too many attached files, the share is ended through
                    // ShareUtils instead of opening the picker.
                    ShareUtils.finishShare(this);
                } else {
                    openPicker(7);
                }
            } else {
                exit("Invalid action. The intent cannot be handled");
            }
        } else if (Intent.ACTION_CALL_PRIVILEGED.equals(action)) {
            // Start an audio call
            if (data == null) {
                exit("Invalid number received: " + data);
                return;
            }
            // For "tel:123", the number passed on is "123". An empty part exits rather than
            // placing a call with no destination.
            String dsp = data.getSchemeSpecificPart();
            if (TextUtils.isEmpty(dsp)) {
                exit("Invalid number received: " + dsp);
                return;
            }
            startAudioCall(dsp);
        } else {
            exit("Invalid action. The intent cannot be handled");
        }
    }

    /**
     * Starts the Audio call process in order to perform a call to a determined user.
     *
     * @param number the user we want to call
     */
    private void startAudioCall(final String number) {
        // The number is parsed again here and the call is placed on the currently active account.
        // The receiver then finishes because the call screen takes over.
        CallsManager.getInstance()
                .startVoiceCall(UriManager.getInstance().parseUri(number), true,
                        AccountManager.getInstance().getActiveAccount());
        finish();
    }

    /**
     * Starts the Video call process in order to perform a call to a determined user.
     *
     * @param number the user we want to call
     */
    private void startVideoCall(final String number) {
        // This mirrors startAudioCall but requests a video call, with the same parsing and account
        // choice.
        CallsManager.getInstance()
                .startVideoCall(UriManager.getInstance().parseUri(number), true,
                        AccountManager.getInstance().getActiveAccount());
        finish();
    }

    /**
     * Processes incoming chatbot links. Links with any other host are rejected and the
     * activity is closed.
     *
     * @param uri uri to be processed.
     */
    private void processLinkUri(@NonNull Uri uri) {
        // Without configuration no link is processed, and the activity closes quietly with only a
        // debug log.
        if (!com.calmetra.wmc.accounts.AccountManager.getInstance().getConfigManager().isConfigAvailable()) {
            UiLog.debug(TAG, "startLinkProcess | Config is not available.");
            finish();
            return;
        }
        // Check if its a valid host
        if (ChatbotsUtils.isChatbotHost(uri)) {
            // No parameters
            if (uri.getQueryParameterNames().isEmpty()) {
                Intent intent = IntentCreator.ChatbotIntents.chatbotStore(getApplicationContext());
                // NEW_TASK is added with a bitwise OR, so any flags IntentCreator already set are
                // kept.
                intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                ActivityUtils.finishActivity(this);
            } else {
                // Service Id
                String serviceId = ChatbotsUtils.getBotIdFromUri(uri);
                // Check response param
                String response = ChatbotsUtils.getResponseParameter(uri);
                // Check suggestions param
                String suggestions = ChatbotsUtils.getSuggestionsParameter(uri);
                // Without a service id, the response and suggestions parameters are ignored and
                // only the invalid-chatbot dialog is shown.
                if (TextUtils.isEmpty(serviceId)) {
                    showInvalidChatbotDialog();
                } else {
                    if (ChatbotsUtils.isServiceIdRemotelyBlocked(serviceId)) {
                        // The activity finishes from the dialog callback. The return stops the
                        // blocked service from being opened.
                        ChatbotsUtils.showChatbotNotAvailableDialog(result -> ActivityUtils.finishActivity(this));
                        return;
                    }
                    openChatbot(serviceId, response, suggestions, null, false);
                }
            }
        } else {
            UiLog.errorMessage(TAG, "startLinkProcess | No valid url given");
            finish();
        }
    }

    /**
     * Allows you to enable or disable the ExternalIntentReceiver component.
     * <p>
     * This will override what ever the default state was for the component.
     */
    public static void setReceiverEnabled(final boolean enabled) {
        // The component is named from the app's package and this class, so the setting applies to
        // this receiver only. Enabling replaces whatever state the component would have by
        // default, and disabling keeps the system from resolving intents to it.
        ComponentName receiver = new ComponentName(COMLibApp.getContext().getPackageName(),
                ExternalIntentReceiver.class.getName());
        COMLibApp.getContext().getPackageManager()
                .setComponentEnabledSetting(receiver,
                        enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 1);
    }
}
