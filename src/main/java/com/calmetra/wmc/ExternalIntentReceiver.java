/*
 * Routes an intent from another app into this app's screens: an SMS compose or view request, a
 * text or file share, or a privileged call request. It can open a chat, a file or vCard transfer,
 * or start a call. onCreate gates on login mode and provisioning, and handlePendingIntent then
 * waits for a final service state and a cached configuration before processIntent runs once. Where
 * no usable destination is in the intent, processIntent opens the contact picker under request
 * code 8, and onActivityResult sends the original payload to the picked destinations. Four fields
 * carry this state across callbacks: intentProcessed, pendingShare, pendingBundle and
 * configurationListener.
 */
package com.calmetra.wmc;

import com.calmetra.wmc.accounts.AccountManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.GroupChatAPI;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.GroupChatParticipantsBundle;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.ServiceManagerAPI;
import com.dortatra.wcl.ServiceManagerData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.capabilities.CapabilityListener;
import com.calmetra.wmc.capabilities.CapabilityService;
import com.calmetra.wmc.capabilities.AppCapabilities;
import com.calmetra.wmc.capabilities.RcsCapabilityUtils;
import com.calmetra.wmc.chats.ChatTechResolver;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.contacts.ContactValues;
import com.calmetra.wmc.contacts.entities.PhoneNumber;
import com.calmetra.wmc.contacts.list.entities.ContactListData;
import com.calmetra.wmc.control.ControlManager;
import com.calmetra.wmc.dialogs.CustomDialogMenuButton;
import com.calmetra.wmc.dialogs.DialogButtonListener;
import com.calmetra.wmc.dialogs.DialogManager;
import com.calmetra.wmc.dialogs.DialogParams;
import com.calmetra.wmc.login.LoginManager;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.DebugFormatter;
import com.calmetra.wmc.utils.FileUtils;
import com.calmetra.wmc.utils.IntentFactory;
import com.calmetra.wmc.utils.MediaTypeUtils;
import com.calmetra.wmc.utils.PreferenceUtils;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.UriParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ChatEventListener;
import unnamed.UiLog;

/**
 * ExternalIntentReceiver receives and handles external intents, like SMS
 */
public class ExternalIntentReceiver extends BaseActivity implements ServiceManagerAPI.StateChangedEventCallback, CapabilityListener, ChatEventListener {
    /**
     * Extra key read only when a SENDTO intent carries neither a number nor a body; its value must
     * be an ArrayList of recipient strings.
     */
    private static final String ACTION_SENDTO = "sendto";
    /**
     * Extra key for the message text; read in processIntent and again in onActivityResult, where
     * EXTRA_TEXT takes priority over it.
     */
    private static final String SMS_BODY_EXTRA = "sms_body";
    /**
     * Action compared against the incoming intent action; a match starts a voice call to the
     * scheme-specific part of the data URI.
     */
    private static final String CALL_PRIVILEGED_ACTION = "android.intent.action.CALL_PRIVILEGED";
    /**
     * A share with exactly this MIME type goes to the IM contact picker; any other type needs
     * EXTRA_STREAM to reach the file-transfer picker.
     */
    private static final String MIME_TEXT_PLAIN = "text/plain";
    /**
     * Set at the top of processIntent so the intent is handled at most once, even when both the
     * configuration listener and the hasConfig check reach processIntent; onCreate resets it.
     */
    private boolean intentProcessed = false;
    /**
     * True while waiting for a final service state; onResume re-subscribes only when it is set,
     * and handleStateChange ignores events when it is clear.
     */
    private boolean pendingShare = false;
    /**
     * The savedInstanceState held while waiting, handed back to handlePendingIntent once the state
     * is final; a non-null bundle makes processIntent return without acting.
     */
    private Bundle pendingBundle = null;
    /**
     * Kept in a field so onDestroy can unsubscribe it if the activity closes before a valid
     * configuration arrives; it stays null until a final state is reached.
     */
    private ConfigurationCache.ConfigurationListener configurationListener = null;

    public ExternalIntentReceiver() {
        // activityName is the tag passed to every UiLog call in this class.
        activityName = "ExternalIntentReceiver";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the loaded library nothing below can run, so the activity closes before logging
        // or touching any field.
        if (!COMLibApp.isCOMLibLoaded()) {
            finish();
            return;
        }

        UiLog.debug(activityName, "request handle external intent");
        intentProcessed = false;

        // Both auth-flow modes check provisioning first and may redirect to the launch screen;
        // MANUAL and any other mode go straight to waiting for the service state.
        switch (LoginManager.getLoginMode()) {
            case RJIL_AUTH_FLOW_COMERCIAL:
                handleIfProvisioned(savedInstanceState);
                break;
            case RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED:
                handleIfProvisionedEmbedded(savedInstanceState);
                break;
            case MANUAL:
                handlePendingIntent(savedInstanceState);
                break;
            default:
                UiLog.warnMessage(activityName, "invalid provisioning flow");
                handlePendingIntent(savedInstanceState);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onPause drops the subscription, so it is restored here; the current state is also
        // checked directly, in case it became final while the activity was paused and no event
        // arrived.
        if (pendingShare) {
            ServiceManagerAPI.subscribeStateChangedEvent(this);
            handleStateChange(ServiceManagerAPI.getState());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops state events while paused, so handleStateChange is not invoked on a paused
        // activity; onResume restores the subscription only when a share is still pending.
        ServiceManagerAPI.unsubscribeStateChangedEvent(this);
    }

    @Override
    protected void onDestroy() {
        // The listener exists only once a final state was reached; unsubscribing here ensures it
        // cannot call processIntent on a destroyed activity.
        if (configurationListener != null) {
            ConfigurationCache.INSTANCE.unsubscribeConfiguration(configurationListener);
        }
        super.onDestroy();
    }

    /**
     * Two-stage wait: first for a final service state, then for a configuration. Either wait ends
     * in processIntent with the original savedInstanceState.
     */
    private void handlePendingIntent(final Bundle savedInstanceState) {
        ServiceManagerData.State state = ServiceManagerAPI.getState();

        // The non-final states are the four listed in isFinalState; in any of them the call
        // subscribes and returns, and handleStateChange calls this method again later.
        if (!isFinalState(state)) {
            UiLog.info(activityName, "final state not found: " + state + " | wait for final state to start share");
            ServiceManagerAPI.subscribeStateChangedEvent(this);

            pendingShare = true;
            pendingBundle = savedInstanceState;
        } else {
            pendingShare = false;
            UiLog.info(activityName, "final state found: " + state + " | check is valid configuration is available");

            // The listener ignores a null or empty configuration and keeps waiting. On a valid one
            // it unsubscribes itself before processing, so later refreshes do not reach
            // processIntent again.
            configurationListener = new ConfigurationCache.ConfigurationListener() {
                @Override
                public void onConfigurationReceived(Configuration config, boolean refreshed) {
                    if (!isConfigurationValid(config)) {
                        UiLog.warnMessage(activityName, "Configuration is not ready yet. Waiting for it to be available");
                    } else {
                        UiLog.info(activityName, "config is now available");
                        ConfigurationCache.INSTANCE.unsubscribeConfiguration(this);
                        processIntent(savedInstanceState);
                    }
                }
            };

            UiLog.debug(activityName, "subscribe configuration updates");
            // Subscribing before the hasConfig check means a configuration delivered in between
            // still reaches the listener; if both paths fire, intentProcessed stops the second
            // one.
            ConfigurationCache.INSTANCE.subscribeConfiguration(configurationListener);

            // This path relies on hasConfig alone and does not pass through isConfigurationValid;
            // the listener stays subscribed only when no configuration is cached yet.
            if (ConfigurationCache.INSTANCE.hasConfig()) {
                ConfigurationCache.INSTANCE.unsubscribeConfiguration(configurationListener);
                processIntent(savedInstanceState);
            } else {
                UiLog.warnMessage(activityName, "Configuration is not ready yet. Waiting for it to be available");
            }
        }
    }

    /**
     * A provisioning timestamp of zero or less means provisioning never finished. In that case the
     * user gets a toast and the launch screen, and this activity closes without handling the
     * intent.
     */
    private void handleIfProvisioned(Bundle savedInstanceState) {
        if (PreferenceUtils.getProvisioningTimestamp() <= 0) {
            UiLog.info(activityName, "provisioning not completed, open provisioning");
            Toast.makeText(this, R.string.provision_app, Toast.LENGTH_SHORT).show();
            startActivity(IntentFactory.AppIconProvider.getLaunchIntent(this, true));
            finish();
        } else {
            UiLog.info(activityName, "handle external intent");
            handlePendingIntent(savedInstanceState);
        }
    }

    private void handleIfProvisionedEmbedded(Bundle savedInstanceState) {
        // Redirects only when all three hold: first launch, control enabled, and no provisioning
        // timestamp. If any one is false, the intent is handled even without a timestamp.
        if (PreferenceUtils.isFirstLaunch() && ControlManager.getInstance().isControlEnabled() && PreferenceUtils.getProvisioningTimestamp() <= 0) {
            UiLog.info(activityName, "first provisioning not started, open provisioning");
            Toast.makeText(this, R.string.provision_app, Toast.LENGTH_SHORT).show();
            startActivity(IntentFactory.AppIconProvider.getLaunchIntent(this, true));
            finish();
        } else {
            UiLog.info(activityName, "handle external intent");
            handlePendingIntent(savedInstanceState);
        }
    }

    /**
     * Verifies if a configuration instance is valid
     */
    private boolean isConfigurationValid(Configuration config) {
        // A missing outer or inner configuration is rejected without a log line; only the empty
        // case logs a warning.
        if (config == null || config.getConfig() == null) {
            return false;
        }

        if (config.getConfig().isEmpty()) {
            UiLog.warnMessage(activityName, "empty configuration file, discarding event");
            return false;
        }

        return true;
    }

    /**
     * Reads the action, MIME type and data of the launch intent and picks one outcome: send
     * directly, open a specific screen, start a call, open the contact picker, or report an error.
     * Every branch that does not open the picker finishes the activity.
     */
    private void processIntent(final Bundle savedInstanceState) {
        if (intentProcessed) {
            return;
        }

        UiLog.debug(activityName, "processOnCreate. savedInstanceState=" + savedInstanceState);
        // The flag is set before the null and savedInstanceState checks, so a recreated activity
        // also counts as processed and later listener or state callbacks do nothing.
        intentProcessed = true;
        Intent intent = getIntent();
        // A non-null bundle means the activity is being recreated, and the intent is treated as
        // already handled.
        if (intent == null || savedInstanceState != null) {
            return;
        }

        String action = intent.getAction();
        String intentMimeType = intent.getType();
        String intentData = intent.getDataString();
        Uri intentDataUri = intent.getData();

        // Special case to handle content:// uris
        if (TextUtils.isEmpty(intentMimeType) && intentDataUri != null && ContactsContract.Data.CONTENT_URI.getAuthority().equals(intentDataUri.getAuthority())) {
            // A contacts data row URI with no explicit type gets its MIME type from
            // ContactManager, so the VIEW branch below can match the row types it dispatches on.
            intentMimeType = ContactManager.getInstance().getMimeType(intentDataUri);
        }

        UiLog.info(activityName, "External intent received: " + DebugFormatter.format(intent));

        //It's an SMS compose request
        if (Intent.ACTION_SENDTO.equals(action) && (intentData.startsWith("sms") || intentData.startsWith("smsto"))) {
            // A missing body becomes an empty string, so the emptiness checks below treat absent
            // and empty bodies the same way.
            String body = intent.hasExtra(SMS_BODY_EXTRA) ? intent.getStringExtra(SMS_BODY_EXTRA) : "";
            String numbers = intentDataUri.getSchemeSpecificPart();

            if (TextUtils.isEmpty(numbers)) {
                //No destination
                if (!TextUtils.isEmpty(body)) {
                    //It's a share with body without destination
                    ContactValues.ContactsListFilter[] filters = buildContactFilters(true);
                    // A body with no destination becomes a text share; if buildContactFilters
                    // returns null, pickContacts shows the unavailable dialog instead of the
                    // picker.
                    pickContacts(CapabilityService.IM, filters);
                } else {
                    // With neither a number nor a body, the only remaining source of recipients is
                    // the list extra under the "sendto" key.
                    if (intent.hasExtra(ACTION_SENDTO)) {
                        Object recipients = intent.getExtras().get(ACTION_SENDTO);

                        if (recipients != null && recipients instanceof ArrayList) {
                            ArrayList<String> array = (ArrayList<String>) recipients;

                            // Only the first element's type is checked; each element is later
                            // turned into text with toString.
                            if (array.isEmpty() || !(array.get(0) instanceof String)) {
                                showError("Invalid numbers received: " + recipients);
                            } else {
                                // A set, so recipients that compare equal collapse into one
                                // destination.
                                Set<URI> recipientsList = new HashSet<>();
                                // Accepts "<index>;<number>" with optional single spaces around
                                // the semicolon and an optional plus. For example, "1 ; +34 600"
                                // matches, and splitting it on ";" gives " +34 600" as the number
                                // part.
                                Pattern pattern = Pattern.compile("(^|\\s+)\\d+\\s?;\\s?\\+?(\\s?\\d)*$");

                                for (Object recipient : array) {
                                    String recipientString = recipient.toString();
                                    Matcher matcher = pattern.matcher(recipientString);

                                    // find is used with an end anchor, so leading text is allowed
                                    // only if whitespace separates it from the index; "Home 2;555"
                                    // matches, but "x2;555" does not.
                                    if (matcher.find()) {
                                        //It's something like: <index> ; <number>
                                        String[] recipientsArray = recipientString.split(";");
                                        // Element 1 is the text after the first semicolon; entries
                                        // that UriParser cannot parse are dropped without an
                                        // error.
                                        URI destination = UriParser.parse(recipientsArray[1]);

                                        if (destination != null) {
                                            recipientsList.add(destination);
                                        }
                                    } else {
                                        UiLog.warnMessage(activityName, "Invalid recipient: " + recipientString);
                                    }
                                }

                                if (recipientsList.isEmpty()) {
                                    showError("Invalid numbers received: empty");
                                } else {
                                    // Recipients from the list extra get the default chat tech and
                                    // no body; the activity finishes only here, while error paths
                                    // finish through showError.
                                    sendToUris(null, ChatTechResolver.getDefaultTech(), CollectionUtils.toArray(recipientsList, URI[].class));
                                    finish();
                                }
                            }
                        } else {
                            showError("Invalid numbers received: " + recipients);
                        }
                    } else {
                        showError("Invalid number received: " + numbers);
                    }
                }
            } else {
                // Several numbers are separated by semicolons; for example, "123;456" gives two
                // destinations, and an empty body is passed as null so the plain chat screen
                // opens.
                String[] destinations = numbers.contains(";") ? numbers.split(";") : new String[]{numbers};
                sendToNumbers(TextUtils.isEmpty(body) ? null : body, ChatMessage.Tech.TECH_NONE, destinations);
                finish();
            }
        } else if (Intent.ACTION_VIEW.equals(action)) {
            // VIEW needs a data URI, because the destination comes from its scheme-specific part.
            if (intentDataUri == null) {
                showError("Invalid number received: " + intentDataUri);
                return;
            }
            String numberOrContactUri = intentDataUri.getSchemeSpecificPart();
            // A null result means the text did not parse as a destination, and the contacts lookup
            // below is tried instead.
            URI convertedUri = UriParser.parse(numberOrContactUri);

            if (convertedUri != null) {
                // A VIEW on an sms URI keeps the body and uses the default tech; any other VIEW
                // scheme opens the chat with TECH_NONE and no body.
                if (intentData.startsWith("sms") || intentData.startsWith("smsto")) {
                    String body = intent.hasExtra(SMS_BODY_EXTRA) ? intent.getStringExtra(SMS_BODY_EXTRA) : null;
                    sendToUris(body, ChatTechResolver.getDefaultTech(), convertedUri);
                } else {
                    sendToUris(null, ChatMessage.Tech.TECH_NONE, convertedUri);
                }

                finish();
            } else {
                //It's a contacts URI?
                if (ContactsContract.Data.CONTENT_URI.getAuthority().equals(intentDataUri.getAuthority())) {
                    numberOrContactUri = ContactManager.getInstance().getPhoneNumber(intentDataUri);
                    convertedUri = UriParser.parse(numberOrContactUri);
                }

                // If neither direct parsing nor the contact lookup gave a destination, the user
                // picks one in the contact picker.
                if (convertedUri == null) {
                    ContactValues.ContactsListFilter[] filters = buildContactFilters(true);
                    pickContacts(CapabilityService.IM, filters);
                } else {
                    // Dispatches on the row MIME type from the lookup above: chat, file transfer,
                    // location push, voice or video call. An unmatched type falls through to
                    // finish with no screen opened.
                    if ("vnd.android.cursor.item/vnd.com.jio.join.chat".equals(intentMimeType)) {
                        startActivity(withNewTaskFlag(IntentFactory.ChatIntents.openChat(getApplicationContext(), new URI(numberOrContactUri))));
                    } else if ("vnd.android.cursor.item/vnd.com.jio.join.filetransfer".equals(intentMimeType)) {
                        startActivity(withNewTaskFlag(IntentFactory.FileTransferIntents.openFileTransfer(getApplicationContext(), new URI(numberOrContactUri), ChatMessage.Tech.TECH_IM)));
                    } else if ("vnd.android.cursor.item/vnd.com.jio.join.geopush".equals(intentMimeType)) {
                        startActivity(withNewTaskFlag(IntentFactory.GeoPushIntents.openGeoPush(getApplicationContext(), new URI(numberOrContactUri))));
                    } else if ("vnd.android.cursor.item/vnd.com.jio.join.ipvoicecall".equals(intentMimeType)) {
                        startCall(numberOrContactUri);
                    } else if ("vnd.android.cursor.item/vnd.com.jio.join.ipvideocall".equals(intentMimeType)) {
                        startVideoCall(numberOrContactUri);
                    } else if ("vnd.android.cursor.item/vnd.com.jio.join.call".equals(intentMimeType)) {
                        startCall(numberOrContactUri);
                    }

                    finish();
                }
            }
        } else if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            // Plain text goes to the IM picker with text filters. Other types need an attached
            // stream and go to the file-transfer picker; any other share is rejected.
            if (MIME_TEXT_PLAIN.equals(intentMimeType)) {
                pickContacts(CapabilityService.IM, buildContactFilters(true));
            } else {
                if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                    pickContacts(CapabilityService.FILE_TRANSFER, buildContactFilters(false));
                } else {
                    showError("Invalid action. The intent cannot be handled");
                }
            }
        } else if (CALL_PRIVILEGED_ACTION.equals(action)) {

            // For example, a data URI of "tel:123" gives "123"; startCall finishes the activity
            // itself.
            if (intentDataUri == null) {
                showError("Invalid number received: " + intentDataUri);
            } else {
                String number = intentDataUri.getSchemeSpecificPart();

                if (TextUtils.isEmpty(number)) {
                    showError("Invalid number received: " + number);
                } else {
                    startCall(number);
                }
            }
        } else {
            showError("Invalid action. The intent cannot be handled");
        }

    }

    /**
     * Handles the contact picker opened by pickContacts, whose request code 8 is checked here. A
     * cancel, a missing result, any other code, or a lost launch intent ends in showError.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (getIntent() == null || requestCode != 8 || resultCode != RESULT_OK || data == null) {
            showError("Invalid intent received");
            return;
        }

        URI[] destinations;

        // Destinations come from the first extra present, in this order: one PhoneNumber, a list
        // of PhoneNumbers, or a chat URI for an existing conversation.
        if (data.hasExtra("com.galsavik.join.intent.extra.PHONE_NUMBER")) {
            destinations = new URI[]{((PhoneNumber) data.getParcelableExtra("com.galsavik.join.intent.extra.PHONE_NUMBER")).getUri()};
        } else if (data.hasExtra("com.galsavik.join.intent.extra.PHONE_NUMBERS")) {
            ArrayList<Parcelable> parcelables = data.getParcelableArrayListExtra("com.galsavik.join.intent.extra.PHONE_NUMBERS");
            destinations = new URI[parcelables.size()];
            for (int i = 0; i < parcelables.size(); i++) {
                destinations[i] = ((PhoneNumber) parcelables.get(i)).getUri();
            }
        } else if (data.getExtras().containsKey("com.galsavik.join.intent.extra.CHAT_URI")) {
            destinations = new URI[]{(URI) data.getSerializableExtra("com.galsavik.join.intent.extra.CHAT_URI")};
        } else {
            showError("Destination numbers are not available");
            return;
        }

        // The subject typed in the picker; it may be null, and it is used when a new group chat is
        // created.
        String emailSubject = data.getStringExtra("com.galsavik.join.intent.extra.SUBJECT");
        UiLog.debug(activityName, "onActivityResult. peers=" + Arrays.toString(destinations) + "; subject=" + emailSubject);

        final Intent intent = getIntent();
        final String action = intent.getAction();
        // The MIME type of the original share, not of the picker result, decides between the
        // vCard, image, text and file paths.
        final MediaType mediaType = new MediaType(intent.getType());

        if (Intent.ACTION_SENDTO.equals(action) || Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                final ArrayList<Uri> files;

                // SEND carries one stream Uri and SEND_MULTIPLE a list; both end up in the same
                // ArrayList form for the senders below.
                if (Intent.ACTION_SEND.equals(action)) {
                    files = new ArrayList<>();
                } else {
                    files = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                }

                if (Intent.ACTION_SEND.equals(action)) {
                    files.add((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));
                }

                // vCards and ordinary files are dispatched here and the activity finishes; images
                // go to ShareFilesTask, and that branch does not call finish.
                if (MediaTypeUtils.isVcard(mediaType)) {
                    sendVcardFiles(destinations, files, emailSubject);
                    finish();
                } else if (MediaTypeUtils.isImage(mediaType)) {
                    new ShareFilesTask(getActivity(), files, destinations, emailSubject).execute();
                } else {
                    sendFiles(destinations, files, emailSubject);
                    finish();
                }
            } else if (MediaTypeUtils.isText(mediaType) || intent.hasExtra(Intent.EXTRA_TEXT) || intent.hasExtra(SMS_BODY_EXTRA)) {
                // EXTRA_TEXT takes priority over sms_body; with both present, the EXTRA_TEXT value
                // is sent, and with neither, text is null.
                String text = intent.hasExtra(Intent.EXTRA_TEXT) ? intent.getStringExtra(Intent.EXTRA_TEXT) : intent.hasExtra(SMS_BODY_EXTRA) ? intent.getStringExtra(SMS_BODY_EXTRA) : null;
                sendMessageToChats(text, destinations, emailSubject);
                finish();
            } else {
                finish();
            }
        } else if (Intent.ACTION_VIEW.equals(action)) {
            // Only the bare "sms:" URI qualifies, that is, a VIEW request that carried no number;
            // any other VIEW result just finishes.
            if (intent.getData() != null && Uri.parse("sms:").equals(intent.getData())) {
                String text = null;

                if (intent.hasExtra(Intent.EXTRA_TEXT)) {
                    text = intent.getStringExtra(Intent.EXTRA_TEXT);
                } else if (intent.hasExtra(SMS_BODY_EXTRA)) {
                    text = intent.getStringExtra(SMS_BODY_EXTRA);
                }

                sendMessageToChats(text, destinations, emailSubject);
            }
            finish();
        } else {
            finish();
        }
    }

    /**
     * One destination that is a group chat URI reopens that chat with the text prefilled. Any
     * other case sends through sendMessage with IM tech when every destination is IM-capable, or
     * the default tech otherwise.
     */
    private void sendMessageToChats(String text, URI[] destinations, String emailSubject) {
        if (destinations.length == 1 && destinations[0] != null && GroupChatUtils.isGroupChatURI(destinations[0])) {
            URI uri = destinations[0];
            UiLog.debug(activityName, "send message: " + text + " to existing groupchat: " + uri);
            startActivity(withNewTaskFlag(IntentFactory.ChatIntents.openChatWithText(getApplicationContext(), uri, text)));
        } else {
            ChatMessage.Tech tech = allRcsCapable(destinations) ? ChatMessage.Tech.TECH_IM : ChatTechResolver.getDefaultTech();
            UiLog.debug(activityName, "send message: " + text + " with tech: " + tech + " to numbers: " + destinations);
            sendMessage(text, tech, emailSubject, destinations);
        }
    }

    /**
     * Sends picked vCards. Two or more destinations become a new group chat when all of them can
     * join one, or individual transfers otherwise; a single group chat URI reuses that chat.
     */
    private void sendVcardFiles(final URI[] destinations, final ArrayList<Uri> files, final String emailSubject) {
        final List<URI> numbers = Arrays.asList(destinations);

        UiLog.debug(activityName, "send vcard file to numbers: " + numbers);
        if (numbers.size() > 1) { // Two or more destination
            final List<URI> result = RcsCapabilityUtils.filterGroupChatCapable(numbers, null);
            // The filter returns the capable subset, so equal sizes mean every destination is
            // capable; for example, with 3 picked and 2 capable, the per-number path is used.
            if (result != null && result.size() == numbers.size()) { // All are RCS capable then create new groupchat
                UiLog.debug(activityName, "start new groupchat to send vcard file");
                // Destinations are converted with URIUtils.convertURI before group chat creation;
                // the set drops converted duplicates.
                Set<URI> participants = new HashSet<>();
                for (URI remote : CollectionUtils.toList(destinations)) {
                    participants.add(URIUtils.convertURI(remote));
                }

                // Group creation is asynchronous; the vCard screen opens in the callback with the
                // new chat's URI. The subject is passed as bytes, with null sent as an empty
                // array.
                GroupChatAPI.startGroupChat(new GroupChatAPI.GroupChatUpdatedCallback() {

                    @Override
                    public void onGroupChatUpdated(GroupChatInfo groupChatInfo) {
                        startActivity(withNewTaskFlag(IntentFactory.VcardIntents.shareVcardsToChat(getApplicationContext(), files, groupChatInfo.getUri())));
                    }
                }, GroupChatInfo.GroupChatType.GC_TYPE_RCS, participants, (emailSubject == null ? "" : emailSubject).getBytes());
            } else { // Send vcard files to all destinations
                UiLog.debug(activityName, "start sending vcard files to each number separatly");
                startActivity(withNewTaskFlag(IntentFactory.VcardIntents.shareVcardsToNumbers(getApplicationContext(), files, destinations)));
            }
        } else if (numbers.size() == 1) { // Only one destination
            final URI remote = numbers.get(0);
            UiLog.debug(activityName, "single number: " + remote);
            // A null single destination falls through without opening anything, and the caller
            // still finishes.
            if (remote != null) {
                if (GroupChatUtils.isGroupChatURI(remote)) {
                    UiLog.debug(activityName, "share file to current existing groupchat");
                    startActivity(withNewTaskFlag(IntentFactory.VcardIntents.shareVcardsToChat(getApplicationContext(), files, remote)));
                } else {
                    UiLog.debug(activityName, "start sending files to single number");
                    startActivity(withNewTaskFlag(IntentFactory.VcardIntents.shareVcardsToNumbers(getApplicationContext(), files, destinations)));
                }
            }
        } else { // Unhandled case
            // Reached only with an empty destination array, which the picker result paths do not
            // normally produce.
            UiLog.warnMessage(activityName, "unhandled share action");
        }
    }

    /**
     * Mirrors sendVcardFiles, but opens the file-transfer screens instead of the vCard ones: a new
     * group chat when every destination can join one, otherwise individual transfers or the
     * existing group chat.
     */
    private void sendFiles(final URI[] destinations, final ArrayList<Uri> files, final String emailSubject) {
        final List<URI> numbers = Arrays.asList(destinations);

        UiLog.debug(activityName, "send file to numbers: " + numbers);
        if (numbers.size() > 1) { // Two or more destination
            final List<URI> result = RcsCapabilityUtils.filterGroupChatCapable(numbers, null);
            // As in the vCard path, equal sizes mean every picked number passed the group-chat
            // capability filter.
            if (result != null && result.size() == numbers.size()) { // All are RCS capable then create new groupchat
                UiLog.debug(activityName, "start new groupchat to send vcard file");
                Set<URI> participants = new HashSet<>();
                for (URI remote : CollectionUtils.toList(destinations)) {
                    participants.add(URIUtils.convertURI(remote));
                }

                // The transfer screen opens only after the group chat exists, using the URI
                // reported in the callback.
                GroupChatAPI.startGroupChat(new GroupChatAPI.GroupChatUpdatedCallback() {

                    @Override
                    public void onGroupChatUpdated(GroupChatInfo groupChatInfo) {
                        startActivity(withNewTaskFlag(IntentFactory.FileTransferIntents.shareFilesToChat(getApplicationContext(), files, groupChatInfo.getUri())));
                    }
                }, GroupChatInfo.GroupChatType.GC_TYPE_RCS, participants, (emailSubject == null ? "" : emailSubject).getBytes());
            } else { // Send files to all destinations
                UiLog.debug(activityName, "start sending files to each number separatly");
                startActivity(withNewTaskFlag(IntentFactory.FileTransferIntents.shareFilesToNumbers(getApplicationContext(), files, destinations)));
            }
        } else if (numbers.size() == 1) { // Only one destination
            final URI remote = numbers.get(0);
            UiLog.debug(activityName, "single number: " + remote);
            if (remote != null) {
                // A picked existing group chat gets the files directly, without creating a new
                // chat.
                if (GroupChatUtils.isGroupChatURI(remote)) {
                    UiLog.debug(activityName, "share file to current existing groupchat");
                    startActivity(withNewTaskFlag(IntentFactory.FileTransferIntents.shareFilesToChat(getApplicationContext(), files, remote)));
                } else {
                    UiLog.debug(activityName, "start sending files to single number");
                    startActivity(withNewTaskFlag(IntentFactory.FileTransferIntents.shareFilesToNumbers(getApplicationContext(), files, destinations)));
                }
            }
        } else { // Unhandled case
            UiLog.warnMessage(activityName, "unhandled share action");
        }
    }

    /**
     * Compares the IM-capable subset against the full count; for example, with 2 of 3 capable this
     * returns false. An empty array with a non-null result returns true, because 0 equals 0.
     */
    private boolean allRcsCapable(URI[] destinations) {
        List<URI> result = RcsCapabilityUtils.filterImCapable(Arrays.asList(destinations));
        boolean allRcs = result != null && result.size() == destinations.length;
        return allRcs;
    }

    /**
     * Parses each number and silently drops unparseable ones, and the set removes duplicates; if
     * nothing survives, sendMessage reports an error.
     */
    private void sendToNumbers(String body, ChatMessage.Tech tech, String... numbers) {
        Set<URI> destinations = new HashSet<>();

        for (String number : numbers) {
            URI destination = UriParser.parse(number);
            if (destination != null) {
                destinations.add(destination);
            }
        }

        sendToUris(body, tech, destinations.toArray(new URI[destinations.size()]));
    }

    /**
     * Convenience path with no subject, used by the direct-send branches of processIntent.
     */
    private void sendToUris(String body, ChatMessage.Tech tech, URI... numbers) {
        sendMessage(body, tech, null, numbers);
    }

    /**
     * No destinations is an error. One destination opens its chat, prefilled when there is a body.
     * Several destinations open a broadcast for SMS tech, or a group chat carrying the subject
     * otherwise.
     */
    private void sendMessage(String body, ChatMessage.Tech tech, String emailSubject, URI... numbers) {
        if (numbers.length == 0) {
            showError("Invalid recipients received: " + numbers);
        } else {
            Intent intent;
            if (numbers.length == 1) {
                if (!TextUtils.isEmpty(body)) {
                    // The last argument is true only when the tech is not SMS.
                    intent = IntentFactory.ChatIntents.openChatWithMessage(getApplicationContext(), numbers[0], 0, null, tech, body, -1, !ChatTechResolver.isSmsTech(tech));
                } else {
                    intent = IntentFactory.ChatIntents.openChatWithTech(getApplicationContext(), numbers[0], 0, null, tech);
                }
            } else if (ChatTechResolver.isSmsTech(tech)) {
                intent = IntentFactory.ChatIntents.openBroadcastChat(this, body, false, numbers);
            } else {
                intent = IntentFactory.ChatIntents.openGroupChat(this, body, null, emailSubject, numbers);
            }

            // Nothing is started when the factory returns null; the caller decides whether to
            // finish.
            if (intent != null) {
                startActivity(withNewTaskFlag(intent));
            }
        }
    }

    /**
     * Null filters mean no share option is enabled: a dialog offers the launch screen, and both OK
     * and cancel open it and close this activity. Otherwise the multi-number contact picker opens.
     */
    private void pickContacts(CapabilityService capability, ContactValues.ContactsListFilter... filters) {
        if (filters == null) {
            DialogParams dialogParams = new DialogParams.Builder(DialogParams.CustomDialogType.DIALOG_BUTTONS, DialogParams.PriorityLevel.PRIORITY_LOW).setTag("No connection available").setTitle(WmcApplication.getContext().getString(R.string.app_name)).setMessage((CharSequence) WmcApplication.getContext().getString(R.string.external_share_unavailable)).addButton(WmcApplication.getContext().getString(R.string.dialog_ok), CustomDialogMenuButton.ButtonType.BUTTON_POSITIVE, new DialogButtonListener() {
                @Override
                public void onClick(DialogView dialog) {
                    DialogManager.dismiss(dialog);
                    startActivity(IntentFactory.AppIconProvider.getLaunchIntent(ExternalIntentReceiver.this, true));
                    finish();
                }
            }).setCancelListener(new DialogButtonListener() {
                @Override
                public void onClick(DialogView dialog) {
                    startActivity(IntentFactory.AppIconProvider.getLaunchIntent(ExternalIntentReceiver.this, true));
                    finish();
                }
            }).build();

            DialogManager.show(dialogParams);
        } else {
            // When a subject is mandatory, the picker shows a hint saying so; otherwise the hint
            // is empty.
            boolean mandatorySubject = AppCapabilities.isSubjectMandatory();

            // Selection is capped at the configured maximum group chat size, so a multi-pick can
            // always become one group chat.
            ContactListData.ContactListBuilder mBuilder = new ContactListData.ContactListBuilder(ContactValues.ContactsListMode.PICK_MULTI_PHONE_NUMBER).setFilters(CollectionUtils.toArrayList(filters)).setCapability(capability).setSubjectMode(2).setSubjectHint(mandatorySubject ? getString(R.string.contact_picker_mandatory_subject_hint) : "").setMaxSelection(ConfigurationCache.INSTANCE.getMaxGroupChatSize());

            // If the user of the App is himself in the destination list, remove it.
            URI registeredUri = FileUtils.getOwnUri();
            if (registeredUri != null) {
                mBuilder.setExcludedNumbers(CollectionUtils.toArrayList(new PhoneNumber[]{new PhoneNumber(registeredUri)}));
            }
            UiLog.info(activityName, "launch contact picker: " + Arrays.toString(filters));
            // Request code 8 is the value onActivityResult requires before it reads the result.
            ActivityLauncher.startForResult(this, IntentFactory.ContactPickerIntents.openContactPicker(getApplication(), mBuilder.build()), 8);
        }
    }

    /**
     * Build a list of filters
     *
     */
    private ContactValues.ContactsListFilter[] buildContactFilters(boolean isText) {
        // A null return means no share option is enabled, and pickContacts then shows the
        // unavailable dialog. For example: text, share-to-all off, group chat off, provisioned
        // gives RCS alone.
        ContactValues.ContactsListFilter[] filters = null;
        if (isText) {
            // Text: share-to-all allows all contacts, with group chats added when enabled.
            // Otherwise group chat allows group chats plus RCS contacts, and otherwise a
            // provisioned app allows RCS contacts alone.
            if (AppCapabilities.isTextShareToAllEnabled()) {
                if (AppCapabilities.isGroupChatEnabled()) {
                    filters = new ContactValues.ContactsListFilter[]{ContactValues.ContactsListFilter.GROUP_CHATS, ContactValues.ContactsListFilter.ALL};
                } else {
                    filters = new ContactValues.ContactsListFilter[]{ContactValues.ContactsListFilter.ALL};
                }
            } else if (AppCapabilities.isGroupChatEnabled()) {
                filters = new ContactValues.ContactsListFilter[]{ContactValues.ContactsListFilter.GROUP_CHATS, ContactValues.ContactsListFilter.RCS};
            } else if (showSurveyPopUp()) {
                filters = new ContactValues.ContactsListFilter[]{ContactValues.ContactsListFilter.RCS};
            } else {
                UiLog.warnMessage(activityName, "no share option found");
            }
        } else {
            // Files: share-to-all and fallback both allow all contacts, with group chats added
            // when enabled. Group file transfer needs both group flags; otherwise a provisioned
            // app allows RCS contacts alone.
            if (AppCapabilities.isFileTransferToAllEnabled()) {
                if (AppCapabilities.isGroupChatEnabled()) {
                    filters = new ContactValues.ContactsListFilter[]{ContactValues.ContactsListFilter.GROUP_CHATS, ContactValues.ContactsListFilter.ALL};
                } else {
                    filters = new ContactValues.ContactsListFilter[]{ContactValues.ContactsListFilter.ALL};
                }
            } else if (AppCapabilities.isFileTransferFallbackEnabled()) {
                if (AppCapabilities.isGroupChatEnabled()) {
                    filters = new ContactValues.ContactsListFilter[]{ContactValues.ContactsListFilter.GROUP_CHATS, ContactValues.ContactsListFilter.ALL};
                } else {
                    filters = new ContactValues.ContactsListFilter[]{ContactValues.ContactsListFilter.ALL};
                }
            } else if (AppCapabilities.isGroupChatEnabled() && AppCapabilities.isGroupFileTransferEnabled()) {
                filters = new ContactValues.ContactsListFilter[]{ContactValues.ContactsListFilter.GROUP_CHATS, ContactValues.ContactsListFilter.RCS};
            } else if (showSurveyPopUp()) {
                filters = new ContactValues.ContactsListFilter[]{ContactValues.ContactsListFilter.RCS};
            } else {
                UiLog.warnMessage(activityName, "no share option found");
            }
        }
        return filters;
    }

    // True once a provisioning timestamp has been stored
    private boolean showSurveyPopUp() {
        final long timestamp = PreferenceUtils.getProvisioningTimestamp();
        return timestamp > 0;
    }

    /**
     * Starts a voice call on the default account and closes this activity; the URI is built
     * straight from the number string.
     */
    private void startCall(String number) {
        CallsManager.getInstance().startVoiceCall(new URI(number), true, AccountManager.getInstance().getDefaultAccount());
        finish();
    }

    /**
     * Same as startCall, but starts a video call.
     */
    private void startVideoCall(String number) {
        CallsManager.getInstance().startVideoCall(new URI(number), true, AccountManager.getInstance().getDefaultAccount());
        finish();
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    /**
     * This and the following listener callbacks are empty; this activity does not react to chat or
     * capability events.
     */
    @Override
    public void onEntryAdded(long timestamp, long contentId) {
    }

    @Override
    public void onCapabilitiesUpdated(Set<URI> contacts) {
    }

    @Override
    public void onConversationCleared(URI remoteUri) {
    }

    @Override
    public void onEntryRemoved(long timestamp, long contentId) {
    }

    @Override
    public void onChatMessageAdded(ChatMessage message) {
    }

    @Override
    public void onChatMessageUpdated(ChatMessage message) {
    }

    @Override
    public void onGroupChatMessageAdded(GroupChatMessage message) {
    }

    @Override
    public void onGroupChatMessageUpdated(GroupChatMessage message) {
    }

    @Override
    public void onGroupChatInfoUpdated(GroupChatInfo groupChatInfo) {
    }

    @Override
    public void onGroupChatSettingsChanged(GroupChatInfo groupChatInfo, boolean dmEnabledStatusChanged, String newNickname, boolean nicknameChanged) {
    }

    @Override
    public void onComposingStarted(URI uri) {
    }

    @Override
    public void onComposingStopped(URI uri) {
    }

    @Override
    public void onEntriesDeleted(List<String> list) {
    }

    @Override
    public void onChatListChanged() {
    }

    @Override
    public void onParticipantsChanged(GroupChatParticipantsBundle participants) {
    }

    /**
     * Only logs and closes; the user sees no error message.
     */
    private void showError(String msg) {
        UiLog.warnMessage(activityName, msg);
        finish();
    }

    private Intent withNewTaskFlag(Intent intent) {
        // ORs in NEW_TASK and keeps the existing flags; the same intent object is changed and
        // returned.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onStateChanged(ServiceManagerData.State currentState, ServiceManagerData.Reason currentReason) {
        handleStateChange(currentState);
    }

    /**
     * Acts only while a share is pending and the activity is not finishing. A final state re-runs
     * handlePendingIntent on the main thread, which clears pendingShare and moves on to the
     * configuration wait.
     */
    private void handleStateChange(final ServiceManagerData.State currentState) {
        if (!pendingShare) {
            UiLog.warnMessage(activityName, "pending share not found");
        } else if (isFinishing()) {
            UiLog.warnMessage(activityName, "invalid activity state");
        } else if (isFinalState(currentState)) {
            // runOnUiThread makes the resumed handling run on the main thread, whichever thread
            // delivered the state event.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UiLog.info(activityName, "final state achieved, handle pending share");
                    handlePendingIntent(pendingBundle);
                }
            });
        }
    }

    /**
     * Verifies if a service state is final
     */
    private boolean isFinalState(ServiceManagerData.State state) {
        // Configured, configuring, initializing and not-initialized are treated as still starting
        // up; every other state counts as final. For example, STATE_CONFIGURING returns false and
        // the share keeps waiting.
        switch (state) {
            case STATE_CONFIGURED:
            case STATE_CONFIGURING:
            case STATE_INITIALIZING:
            case STATE_NOT_INITIALIZED:
                return false;

            default:
                return true;
        }
    }
}
