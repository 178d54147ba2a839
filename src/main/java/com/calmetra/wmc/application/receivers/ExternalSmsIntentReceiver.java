package com.calmetra.wmc.application.receivers;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.DebugStrings;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ChatbotApi;
import unnamed.UiLog;

/**
 * This class handles external intents that are send with the purpose of providing the
 * ability to send messages to an external number / to share an asset received by an other
 * application.
 */
public class ExternalSmsIntentReceiver extends BaseExternalIntentReceiver {

    private boolean chatbotUriPending;

    public ExternalSmsIntentReceiver() {
        TAG = "ExternalSmsIntentReceiver";
    }

    /**
     * Decodes the intent string data (the content retrieved from an external URI)
     *
     * @param intentString the intent string data
     * @return the decoded intent string
     */
    @Nullable
    private String decodeIntentString(@Nullable String intentString) {
        if (TextUtils.isEmpty(intentString)) {
            return null;
        }
        String decoded = null;
        try {
            decoded = URLDecoder.decode(intentString, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            UiLog.errorMessage(TAG, "decodeIntentString | Failed trying to decode: "
                    + e.getMessage());
        }
        return decoded;
    }

    /**
     * Decodes the intent string data (the content retrieved from an external URI) allowing empty
     * strings
     *
     * @param intentString the intent string data
     * @return the decoded intent string that can be null, empty or containing data
     */
    @Nullable
    private String decodeIntentStringAllowEmpty(@Nullable String intentString) {
        if (intentString == null) {
            return null;
        }
        if (TextUtils.isEmpty(intentString)) {
            return "";
        }
        String decoded = null;
        try {
            decoded = URLDecoder.decode(intentString, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            UiLog.errorMessage(TAG, "decodeIntentStringAllowEmpty | Failed trying to decode: "
                    + e.getMessage());
            decoded = "";
        }
        return decoded;
    }

    /**
     * Checks if the uri is a sms uri with a service_id, body or suggestions query parameter.
     *
     * @param uri the Uri to be checked
     * @return true if its a sms uri with one of those parameters, false otherwise
     */
    private boolean isSmsUriWithParams(String uri) {
        final Pattern pattern = Pattern.compile("sms(to)?:.+\\?.*(service_id=|body=|suggestions=)");
        final Matcher matcher = pattern.matcher(uri);
        return matcher.find();
    }

    /**
     * Extracts a parameter from the uri and decodes it
     *
     * @param uri          the uri
     * @param queryPattern the query pattern
     * @return return the parameter data (can be null or empty)
     */
    @Nullable
    private String extractParameter(@NonNull String uri, @NonNull String queryPattern) {
        final Pattern parameterPattern = Pattern.compile(String.format("%s=(.*?)(?:&|$)", queryPattern));
        final Matcher parameterMatcher = parameterPattern.matcher(uri);
        return parameterMatcher.find() ? decodeIntentStringAllowEmpty(parameterMatcher.group(1))
                : null;
    }

    /**
     * Processes chat bot uri.
     * <p>
     * The service id is taken from the 'service_id' query parameter or, if absent, from the
     * sms address. If the user is not registered or no service id is found, the intent is
     * processed again as a regular sms intent.
     *
     * @param uri uri to be processed.
     */
    final void processChatbotUri(@NonNull String uri) {
        if (!AccountManager.getInstance().isRegistered()) {
            UiLog.errorMessage(TAG, "processChatbotUri | User not registered");
            taskExecuted = false;
            showPasscodeIfNeeded();
            return;
        }
        // match service id pattern
        final Pattern pattern = Pattern.compile(".*(?:service_id=|sms(?:to)?:)(.*?)(?:&|$|\\?)");
        final Matcher patternMatcher = pattern.matcher(uri);
        if (!patternMatcher.find()) {
            taskExecuted = false;
            showPasscodeIfNeeded();
            return;
        }
        String suggestions = extractParameter(uri, "suggestions");
        if (!TextUtils.isEmpty(suggestions)) {
            try {
                suggestions = new String (Base64.decode(suggestions, Base64.DEFAULT), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                UiLog.errorMessage(TAG, "processChatbotUri | Failed trying to decode suggestions: "
                        + e.getMessage());
                suggestions = null;
            }
        }
        // service id
        String extractedData = patternMatcher.group(1);
        // open chatbot
        if (suggestions != null) {
            openChatbot(extractedData, null, suggestions, null, true);
        } else {
            openChatbot(extractedData, null, null,
                    extractParameter(uri, "body"), true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        chatbotUriPending = false;
        super.onCreate(savedInstanceState);
    }

    /**
     * Method responsible to start the Chatbot URI process
     *
     * @param uri deeplink Uri
     */
    private void startChatbotUriProcess(@NonNull String uri) {
        ChatbotApi chatbotApi = ChatbotsManager.getInstance().getChatbotApi();
        final ChatbotsLoadedListener loadedListener = new ChatbotsLoadedListener(this,
                chatbotApi, uri);
        chatbotApi.addChatbotUpdateListener(loadedListener);
        if (chatbotApi.isCacheReady()) {
            UiLog.debug(TAG, "startChatbotUriProcess | Chatbot cache is ready, can process link.");
            chatbotApi.removeChatbotUpdateListener(loadedListener);
            processChatbotUri(uri);
        } else {
            UiLog
                    .debug(TAG,
                            "startChatbotUriProcess | Chatbot cache is not ready, wait for onChatbotsLoaded event.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void showPasscodeIfNeeded() {
        // Obtain intent
        final Intent intent = getIntent();
        if (intent == null) {
            exit("processOnCreate | intent is null");
            return;
        }
        if (taskExecuted) {
            UiLog.debug(TAG, "processOnCreate | already handled");
            return;
        }
        taskExecuted = true;

        // Intent information
        final String action = intent.getAction();
        final String dataString = intent.getDataString();
        final Uri data = intent.getData();

        UiLog
                .info(TAG,
                        "processOnCreate | External intent received | " + DebugStrings
                                .intentToString(intent));

        // Verify if is an external uri. (With the prefix sms: or smsto:)
        boolean isExternal = false;
        if (!TextUtils.isEmpty(dataString)) {
            // Conditions to perform external sms functionality
            isExternal = Pattern.matches("sms(to)?:.*", dataString);
        }
        if (Intent.ACTION_SENDTO.equals(action) && isExternal) {
            // Verify string body
            String body = "";
            if (intent.hasExtra("sms_body")) {
                body = intent.getStringExtra("sms_body");
            }
            String schemeSpecificPart = data.getSchemeSpecificPart();
            if (TextUtils.isEmpty(schemeSpecificPart)) {
                // Check for text share that doesn't contain a destination number
                if (!TextUtils.isEmpty(body)) {
                    openPicker(2);
                } else if (intent.hasExtra("sendto")) {
                    // Recipients given in the "sendto" extra
                    Object recipientsObj = intent.getExtras().get("sendto");
                    if (!(recipientsObj instanceof ArrayList<?>)) {
                        exit("Invalid numbers received: " + recipientsObj);
                        return;
                    }
                    ArrayList recipients = (ArrayList) recipientsObj;
                    if (recipients.isEmpty() || !(recipients.get(0) instanceof String)) {
                        exit("Invalid numbers received: " + recipients);
                        return;
                    }
                    HashSet<URI> recipientUris = new HashSet<>();
                    final Pattern patternNumbers = Pattern
                            .compile("(^|\\s+)\\d+\\s?;\\s?\\+?(\\s?\\d)*$");
                    for (Object recipientObj : recipients) {
                        String rawRecipient = recipientObj.toString();
                        String decodedRecipient = decodeIntentString(rawRecipient);
                        if (TextUtils.isEmpty(decodedRecipient)) {
                            decodedRecipient = rawRecipient;
                        }
                        final Matcher matcherNumbers = patternNumbers
                                .matcher(decodedRecipient);
                        if (!matcherNumbers.find()) {
                            UiLog
                                    .warnMessage(TAG,
                                            "processOnCreate | Invalid recipient. | "
                                                    + " recipientStr="
                                                    + decodedRecipient);
                            continue;
                        }

                        String[] recipientData = decodedRecipient.split(";");
                        URI recipientUri = UriManager.getInstance().parseUri(recipientData[1]);
                        if (recipientUri != null) {
                            recipientUris.add(recipientUri);
                        }
                    }
                    if (recipientUris.isEmpty()) {
                        exit("Invalid numbers received: empty");
                    } else {
                        share(null, TechUtils.getCurrentTech(), CollectionUtils.toTypedArray
                                (recipientUris, URI[].class));
                        finish();
                    }
                } else {
                    exit("Invalid number received: " + schemeSpecificPart);
                }
            } else {
                String[] padnumberStrs = schemeSpecificPart.contains(";") ? schemeSpecificPart
                        .split(";") : new String[]{schemeSpecificPart};
                shareWithUriStrings(TextUtils.isEmpty(body) ? null : body, ChatMessage.Tech.TECH_NONE,
                        padnumberStrs);
                finish();
            }
        } else if (Intent.ACTION_VIEW.equals(action)) {
            String padnumberStr = data.getSchemeSpecificPart();
            URI padnumberUri = UriManager.getInstance().parseUri(padnumberStr);
            // If this fails, then padnumberUri is null
            if (padnumberUri != null) {
                if (isExternal) {
                    if (isExternal && isSmsUriWithParams(dataString) && !chatbotUriPending) {
                        chatbotUriPending = true;
                        startChatbotUriProcess(dataString);
                        return;
                    }
                    // Verify string body
                    String body = null;
                    if (intent.hasExtra("sms_body")) {
                        body = intent.getStringExtra("sms_body");
                    }
                    share(body, TechUtils.getCurrentTech(), padnumberUri);
                } else {
                    // Not an sms uri
                    share(null, ChatMessage.Tech.TECH_NONE, padnumberUri);
                }
            }
            finish();
        }
    }
}
