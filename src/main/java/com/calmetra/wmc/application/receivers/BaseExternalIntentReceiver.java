/*
 * Handles content shared or sent into the app through an external intent and routes it to a chat,
 * a group chat, a broadcast or the share screen. onCreate rejects a bad intent, then picks a flow
 * by login mode; each flow either opens provisioning or continues in handleGenericExternalIntent.
 * That method waits for a loaded mobile account whose SIM manager is in a final state, then checks
 * configuration before calling the subclass's showPasscodeIfNeeded. pendingFinalState and
 * subscription tie this wait to onAccountChanged, onStateChanged and onResume. After the picker
 * returns, onActivityResult builds recipient URIs and processShareIntent dispatches on the
 * intent's action and content.
 */
package com.calmetra.wmc.application.receivers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.SIMManagerAPI;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.capabilities.CapabilityFilter;
import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.EventUnsubscriber;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.MediaTypeUtils;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.ToastUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AccountListener;
import unnamed.AccountLoginManager;
import unnamed.AccountStateHelper;
import unnamed.ContactNumber;
import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.UiLog;
import unnamed.ShareUtils;
import unnamed.TransferManagerImpl;

public abstract class BaseExternalIntentReceiver extends BaseActivity implements AccountListener, SIMManagerAPI.StateChangedEventCallback {

    /**
     * Boolean extra that markExternalShare adds to each chat intent started from sendMessageShare
     * and startShareActivity.
     */
    private static final String EXTRA_EXTERNAL_SHARE = "com.galsavik.joinintent.action.EXTRA_EXTERNAL_SHARE";

    /**
     * Saved-state key under which taskExecuted survives recreation of the activity.
     */
    private static final String EXTRA_TASK_EXECUTED = "EXTRA_TASK_EXECUTED";

    /**
     * Handle for the SIM manager state-change subscription. Null means not subscribed, and every
     * place that subscribes checks for null first, so at most one subscription is held. onPause
     * releases it and sets it back to null.
     */
    protected EventSubscription subscription;

    /**
     * This class only saves and restores this flag across recreation; subclasses may set or read
     * it.
     */
    protected boolean taskExecuted = false;

    /**
     * True while a share is waiting for the mobile account to load or for the SIM manager to reach
     * a final state. handleGenericExternalIntent sets and clears it, and handlePendingFinalState
     * acts only while it is set.
     */
    protected boolean pendingFinalState = false;

    /**
     * Kept so that onDestroy can detach the configuration listener if it was created.
     */
    private ConfigWaitListener configWaitListener;

    public int getShareType() {
        return 1;
    }

    /**
     * The base passcode check is turned off here; this class calls showPasscodeIfNeeded itself
     * once the SIM state is final and configuration is available.
     */
    @Override
    protected boolean shouldCheckPasscode() {
        return false;
    }

    protected abstract void showPasscodeIfNeeded();

    /**
     * Provisioning counts as done once any positive timestamp is stored; zero or a negative value
     * means it never happened.
     */
    private boolean isProvisioned() {
        return PreferencesProvider.getInstance().getProvisioningTimestamp() > 0L;
    }

    /**
     * Rejects intents whose content comes from the Gboard input content provider.
     */
    private boolean isValidIntent() {
        Intent intent = getIntent();

        if (intent == null) {
            return false;
        }

        Uri imageUri = null;

        // A stream extra takes precedence over the data URI. When neither is present, the host is
        // null, which differs from the rejected host, so the intent passes.
        if (intent.hasExtra(Intent.EXTRA_STREAM)) {
            imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        } else {
            imageUri = intent.getData();
        }

        String imageUriScheme = imageUri != null ? imageUri.getHost() : null;
        return !TextUtils.equals(imageUriScheme, "com.google.android.inputmethod.latin.inputcontent");

    }

    protected void openChatbot(@NonNull String publicId, @Nullable String chatbotId,
                               @Nullable String signature, @Nullable String offers,
                               boolean showOpenEventError) {

        // The lookup is asynchronous. LinkBotInfoCallback receives this activity and the optional
        // id, signature, offers and error flag, and acts on the result.
        ChatbotsManager.getInstance().getChatbotApi().getChatbot(publicId, new LinkBotInfoCallback(this,
                chatbotId,
                signature,
                offers,
                showOpenEventError));
    }

    public void showInvalidChatbotDialog() {
        // The dialog is requested only while the activity is alive, because its dismiss action
        // finishes this activity.
        if (!CompatibilityUtils.isActivityAlive(this)) {
            UiLog.warnMessage(TAG, "showInvalidChatbotDialog. Invalid activity state");
            return;
        }

        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);

        builder.setPrefix("Invalid chatbot link")
                .setSubject(getString(R.string.dialog_bot_not_found_title))
                .setTitle((CharSequence) getString(R.string.dialog_bot_not_found_description));

        builder.setPriority(true, 0)
                .setPosition(1)
                .addSecondaryItem(getString(R.string.dialog_dismiss), 1, item -> ActivityUtils.finishActivity(this));

        DialogManager.get().createDialogFromRequest(builder.build());
    }

    /**
     * Returns at the first group chat URI; an empty array yields false.
     */
    private boolean containsGroupChat(URI[] recipients) {
        for (URI recipient : recipients) {
            if (GroupChatUtils.isGroupChatURI(recipient)) {
                return true;
            }
        }

        return false;
    }

    private boolean allRcsCapable(URI[] recipients) {
        // True only when the filter returns a non-null list as long as the input. For example,
        // with 3 recipients and 2 returned, sendMessageShare falls back to the current tech
        // instead of IM.
        List<URI> rcsCapable = CapabilityFilter.filterMessageRecipients(Arrays.asList(recipients));
        return rcsCapable != null && rcsCapable.size() == recipients.length;
    }

    @Override
    public void onAccountChanged(Account account2) {
        if (account2 == null || account2.getType() != 0 || !account2.isLoaded()) {
            return;
        }
        if (subscription == null) {
            subscription = account2.getSimManagerApi().subscribeStateChangedEvent(this);
        }
        if (pendingFinalState) {
            handlePendingFinalState(account2.getSimManagerApi().getState());
        }
    }

    @Override
    public void onStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason) {
        // Every state change is routed to the pending-share check; the reason is not used.
        handlePendingFinalState(state);
    }

    /**
     * The guards run in order: nothing pending, activity finishing, then a non-final state. Each
     * one returns without sharing.
     */
    private void handlePendingFinalState(SIMManagerDefinitions.State state) {
        if (!pendingFinalState) {
            UiLog.warnMessage(TAG, "handlePendingFinalState | Pending share not found.");
            return;
        }
        if (isFinishing()) {
            UiLog.warnMessage(TAG, "handlePendingFinalState | Invalid activity state.");
            return;
        }
        if (!isFinalState(state)) {
            return;
        }
        // The share runs on the UI thread. The flag is checked again there because an earlier
        // posted run may already have shared and cleared it, which stops a second callback from
        // sharing twice.
        runOnUiThread(() -> {
                    if (!pendingFinalState) {
                        return;
                    }
                    UiLog.info(TAG, "handlePendingFinalState | run | Final state achieved, handle pending share.");
                    handleGenericExternalIntent();
                });
    }

    /**
     * NOT_STARTED, CONFIGURING and CONFIGURED are the only non-final states; every other value
     * counts as final.
     */
    private boolean isFinalState(SIMManagerDefinitions.State state) {
        switch (state) {
            case NOT_STARTED:
            case CONFIGURING:
            case CONFIGURED:
                return false;
            default:
                return true;
        }
    }

    /**
     * Logs the reason and finishes without showing anything to the user.
     */
    protected void exit(String message) {
        UiLog.warnMessage(TAG, "exit | message=" + message);
        finish();
    }

    protected URI getDirectShareUri(Intent intent) {
        if (intent == null) {
            return null;
        }
        // A missing extra gives a null peer, which is passed to parseUri unchanged.
        String peer = intent.getStringExtra("com.galsavik.join.intent.extra.EXTRA_DIRECT_SHARE_URI");
        return UriManager.getInstance().parseUri(peer);
    }

    /**
     * Dispatches on the action. Send-type actions share streams or text, VIEW sends only for sms
     * URIs, and any other action just finishes. The stream branch ends through
     * ShareUtils.finishShare or ActivityUtils.finishActivity; the other branches call finish
     * directly.
     */
    protected void processShareIntent(URI[] peers, String subject) {
        UiLog.debug(TAG, "onActivityResult | peers=" + Arrays.toString(peers) + " | subject=" + subject);

        String result = null;
        Intent intent = getIntent();
        String action = intent.getAction();
        // Built from the intent's MIME type and used below to choose between vCard and text
        // handling.
        MediaType mediaType = new MediaType(intent.getType());

        if (Intent.ACTION_SENDTO.equals(action) || Intent.ACTION_SEND.equals(action) ||
            Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                List<Uri> androidUris = ShareUtils.getSharedUris(intent);
                // Too many streams ends the share without sending anything.
                if (ShareUtils.isTooManyFiles(androidUris)) {
                    UiLog.debug(TAG, "processOnActivityResult | Selected number of images is higher than limit");
                    ShareUtils.finishShare(this);
                } else {
                    // The activity is finished right after the URIs are handed over, and only then
                    // is the transfer manager told. vCards go through onAndroidUrisShared; all
                    // other types go through onAndroidUriArrayShared.
                    ShareUtils.shareUris(this, peers);
                    ActivityUtils.finishActivity(this);
                    if (MediaTypeUtils.isVcard(mediaType)) {
                        TransferManagerImpl.getInstance().onAndroidUrisShared(androidUris, peers);
                    } else {
                        TransferManagerImpl.getInstance().onAndroidUriArrayShared(androidUris, peers);
                    }
                }
            } else if (MediaTypeUtils.isText(mediaType) || intent.hasExtra(Intent.EXTRA_TEXT) ||
                       intent.hasExtra("sms_body")) {
                // EXTRA_TEXT takes precedence over sms_body. A text MIME type with neither extra
                // sends null message text.
                if (intent.hasExtra(Intent.EXTRA_TEXT)) {
                    result = intent.getStringExtra(Intent.EXTRA_TEXT);
                } else if (intent.hasExtra("sms_body")) {
                    result = intent.getStringExtra("sms_body");
                }
                sendMessageShare(result, peers, subject);
                finish();
            } else {
                // A send action with neither a stream nor text only closes the activity.
                finish();
            }
        } else if (Intent.ACTION_VIEW.equals(action)) {
            // Any URI with the "sms" scheme matches, including ones carrying a number or body.
            if (intent.getData() != null && "sms".equalsIgnoreCase(intent.getData().getScheme())) {
                if (intent.hasExtra(Intent.EXTRA_TEXT)) {
                    result = intent.getStringExtra(Intent.EXTRA_TEXT);
                } else if (intent.hasExtra("sms_body")) {
                    result = intent.getStringExtra("sms_body");
                }
                sendMessageShare(result, peers, subject);
            }
            // VIEW always finishes, including for non-sms URIs where nothing is sent.
            finish();
        } else {
            finish();
        }
    }

    /**
     * Three cases are handled. A single group chat URI opens that group chat with the text.
     * Several recipients that include a group chat go to the share screen through the transfer
     * manager. Otherwise a chat is started with IM tech when every recipient passes the RCS
     * filter, or with the current tech otherwise. For example, recipients {group chat, number}
     * take the second case.
     */
    private void sendMessageShare(String messageText, URI[] recipients, String subject) {
        URI groupChatURI;
        if (recipients.length == 1 && recipients[0] != null && GroupChatUtils.isGroupChatURI(recipients[0])) {
            groupChatURI = recipients[0];
            UiLog.debug(TAG, "sendMessageShare | message=" + messageText + " | gcURI=" + groupChatURI);
            Intent intent = IntentCreator.ChatIntents.groupChatWithMessage(getApplicationContext(), groupChatURI, messageText);
            startActivity(markExternalShare(intent));
        } else if (recipients.length > 1 && containsGroupChat(recipients)) {
            UiLog.debug(TAG, "sendMessageShare | multiple numbers with group chat | message=" + messageText + " | numbers=" + recipients);
            // The text is wrapped in a one-element list, so the transfer manager receives it as a
            // single message.
            TransferManagerImpl.getInstance().onUriArrayShared(recipients, CollectionUtils.newArrayList(new String[]{messageText}));
            ActivityLauncher.openShareIntent(this, true);
        } else {
            ChatMessage.Tech tech;
            if (allRcsCapable(recipients)) {
                tech = ChatMessage.Tech.TECH_IM;
            } else {
                tech = TechUtils.getCurrentTech();
            }
            UiLog.debug(TAG, "sendMessageShare | message=" + messageText + " | tech=" + tech + " | numbers=" + recipients);
            startShareActivity(messageText, tech, subject, recipients);
        }
    }

    /**
     * Marks the intent as sharing external content
     *
     * @param intent the original intent
     * @return the modified intent with additional flags and extras
     */
    protected Intent markExternalShare(Intent intent) {
        // The flag is OR-ed in so that flags already set stay, and the chat is started as a new
        // task rather than inside the caller's.
        intent.putExtra(EXTRA_EXTERNAL_SHARE, true);
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Numbers that makeUri cannot convert are dropped. The set removes duplicate URIs, so two
     * identical numbers become one recipient, and the original order is not kept. If nothing
     * converts, startShareActivity exits. No subject is passed.
     */
    protected void shareWithUriStrings(String text, ChatMessage.Tech chatbotTech, String... recipients) {
        Set<URI> uris = new HashSet<>();
        for (String number : recipients) {
            URI uri = UriManager.getInstance().makeUri(number);
            if (uri != null) {
                uris.add(uri);
            }
        }
        startShareActivity(text, chatbotTech, null, uris.toArray(new URI[0]));
    }

    protected void share(String text, ChatMessage.Tech chatbotTech, URI... recipients) {
        startShareActivity(text, chatbotTech, null, recipients);
    }

    /**
     * Chooses by recipient count and tech. No recipients exits; one recipient opens a single chat,
     * with the text prefilled when it is non-empty. Several recipients with a tech accepted by
     * isXmsCompatible go to smsBroadcast; otherwise a new group chat is created with the given
     * subject.
     */
    protected void startShareActivity(String text, ChatMessage.Tech tech, String subject, URI... destinations) {

        Intent intent = null;
        if (destinations.length == 0) {
            exit("Invalid recipients received: " + destinations);
            return;
        } else if (destinations.length == 1) {
            URI recipient = destinations[0];
            if (!TextUtils.isEmpty(text)) {
                // The final flag is true only for techs that isXmsCompatible rejects.
                intent = IntentCreator.ChatIntents.openChat(getApplicationContext(), recipient,
                        0, null, tech, text,
                                                            -1, !TechUtils.isXmsCompatible(tech));
            } else {
                intent = IntentCreator.ChatIntents.openChat(getApplicationContext(), recipient,
                        0, null, tech);
            }
        } else if (TechUtils.isXmsCompatible(tech)) {
            intent = IntentCreator.ChatIntents.smsBroadcast(this, text, false, destinations);
        } else {
            intent = IntentCreator.ChatIntents.newGroupChatWithAvatar(this, text, null, subject, destinations);
        }

        // If IntentCreator returns null, nothing is started and the activity stays open.
        if (intent != null) {
            startActivity(markExternalShare(intent));
        }
    }

    /**
     * Does nothing when the account manager has no config provider yet.
     */
    private void addConfigListener(ConfigurationCache.ConfigChangedListener listener) {
        AccountConfigProvider provider = AccountManager.getInstance().getConfigProvider();
        if (provider != null) {
            provider.addConfigListener(listener);
        }
    }

    /**
     * The same check as when the listener was added: the active account's configuration is loaded.
     */
    boolean isConfigReady(Configuration cfg) {
        // Unlike isValidConfiguration, this does not inspect the content of cfg; it only needs it
        // to be non-null and the provider to report that configuration is available.
        return cfg != null && AccountManager.getInstance().getConfigProvider().isConfigurationAvailable();
    }

    /**
     * Package-private counterpart of addConfigListener, with the same guard for a null provider.
     */
    void removeConfigListener(ConfigurationCache.ConfigChangedListener listener) {
        AccountConfigProvider provider = AccountManager.getInstance().getConfigProvider();
        if (provider != null) {
            provider.removeConfigListener(listener);
        }
    }

    /**
     * Rejects a null configuration, a null payload and an empty payload; only the empty case is
     * logged.
     */
    private boolean isValidConfiguration(Configuration configuration) {
        if (configuration == null || configuration.getConfig() == null) {
            return false;
        }

        if (configuration.getConfig().isEmpty()) {
            UiLog.warnMessage(TAG, "isValid | Empty configuration file, discarding event.");
            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 8, the code openPicker gives the attachment
        // picker, goes on. A cancel or any other request finishes the activity.
        if (getIntent() == null || requestCode != 8 || resultCode != RESULT_OK || data == null) {
            exit("onActivityResult | Invalid intent received.");
            return;
        }

        URI[] destinations;
        // Recipient sources are tried in order: one phone number, then a list of numbers, then a
        // chat URI. The first one present wins.
        if (data.hasExtra("com.galsavik.join.intent.extra.PHONE_NUMBER")) {
            ContactNumber contact = data.getParcelableExtra("com.galsavik.join.intent.extra.PHONE_NUMBER");
            destinations = new URI[]{contact.getUri()};
        } else if (data.hasExtra("com.galsavik.join.intent.extra.PHONE_NUMBERS")) {
            List<ContactNumber> contactNumbers = data.getParcelableArrayListExtra("com.galsavik.join.intent.extra.PHONE_NUMBERS");
            // The array is sized from the list, so each contact keeps its position.
            destinations = new URI[contactNumbers.size()];
            for (int i = 0; i < contactNumbers.size(); i++) {
                ContactNumber number = contactNumbers.get(i);
                destinations[i] = number.getUri();
            }
        } else if (data.getExtras().containsKey("com.galsavik.join.intent.extra.CHAT_URI")) {
            URI groupChatURI = (URI) data.getSerializableExtra("com.galsavik.join.intent.extra.CHAT_URI");
            destinations = new URI[]{groupChatURI};

        } else {
            exit("Destination numbers are not available");
            return;
        }

        // The subject may be absent, and is then null; beyond logging, it is used only when a new
        // group chat is created.
        String subject = data.getStringExtra("com.galsavik.join.intent.extra.SUBJECT");
        processShareIntent(destinations, subject);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiLog.debug(TAG, "onCreate | Request handle external intent.");

        // A rejected intent finishes before the account listener is added.
        if (!isValidIntent()) {
            exit("onCreate | Invalid Intent received");
            return;
        }

        // Only the flag is restored after recreation; the handling below still runs.
        if (savedInstanceState != null) {
            taskExecuted = savedInstanceState.getBoolean(EXTRA_TASK_EXECUTED);
        }
        // The listener is added before dispatch, so an account that loads later triggers
        // onAccountChanged and resumes a pending share.
        AccountManager.getInstance().addAccountListener(this);
        final int extraLoginMode = AccountLoginManager.getLoginMode();
        // Modes 0, 1 and 2 each select a handler; any other mode logs a warning and falls back to
        // the generic flow.
        switch (extraLoginMode) {
            case 0:
                handleGenericExternalIntent();
                break;
            case 1:
                handleRjilExternalIntent();
                break;
            case 2:
                handleRjilEmbeddedExternalIntent();
                break;
            default:
                UiLog.warnMessage(TAG, "onCreate | Invalid provisioning flow.");
                handleGenericExternalIntent();
                break;
        }
    }

    private void handleRjilEmbeddedExternalIntent() {
        // Provisioning is opened only when embedded login is enabled, the account is unlocked and
        // provisioning has never happened; otherwise the generic flow runs.
        if (PreferencesProvider.getInstance().isEmbeddedLoginEnabled() && AccountStateHelper.isAccountUnlocked()
                && !isProvisioned()) {
            UiLog.info(TAG, "handleRjilEmbeddedExternalIntentReceiver | First provisioning not started, open provisioning.");
            ToastUtils.showShortToastResId(R.string.provision_app);
            startActivity(IntentCreator.HomeIntents.splashScreen(this, true));
            finish();
        } else {
            UiLog.info(TAG, "handleRjilEmbeddedExternalIntentReceiver | Handle external intent.");
            handleGenericExternalIntent();
        }
    }

    private void handleRjilExternalIntent() {
        // Unlike the embedded variant, the only condition here is that provisioning has not
        // happened.
        if (!isProvisioned()) {
            UiLog.info(TAG, "handleRjilExternalIntentReceiver | Provisioning not completed, open provisioning.");
            ToastUtils.showShortToastResId(R.string.provision_app);
            // Opens the splash screen with its flag set and ends this activity; the shared content
            // is not kept.
            startActivity(IntentCreator.HomeIntents.splashScreen(this, true));
            finish();
        } else {
            UiLog.info(TAG, "handleRjilExternalIntentReceiver | Handle external intent.");
            handleGenericExternalIntent();
        }
    }

    /**
     * There are three outcomes. Without a loaded mobile account, the share is marked pending for
     * onAccountChanged or onResume. A non-final SIM state subscribes and marks it pending for
     * onStateChanged. A final state clears the flag and moves on to the configuration check.
     */
    private void handleGenericExternalIntent() {
        Account account2 = AccountManager.getInstance().getMobileAccount();

        if (account2 == null || !account2.isLoaded()) {
            UiLog.debug(TAG, "handleGenericExternalIntentReceiver | No jio account.");
            pendingFinalState = true;
            return;
        }

        final SIMManagerDefinitions.State simState = account2.getSimManagerApi().getState();
        if (!isFinalState(simState)) {
            // Wait for Final state
            UiLog.info(TAG, "handleGenericExternalIntentReceiver | Final state not found. Wait for final state to start share |  state=" + simState);
            if (subscription == null) {
                subscription = account2.getSimManagerApi().subscribeStateChangedEvent(this);
            }
            pendingFinalState = true;
        } else {
            pendingFinalState = false;
            UiLog.info(TAG, "handleGenericExternalIntentReceiver | Final state found. Check is valid configuration is available | state=" + simState);
            final ConfigWaitListener listener = new ConfigWaitListener(this);
            configWaitListener = listener;
            UiLog.debug(TAG, "handleGenericExternalIntentReceiver | Subscribe configuration updates.");
            // The listener is registered before availability is checked, so configuration that
            // arrives between the check and the registration is not missed. If configuration is
            // already available, the listener is removed at once and the passcode step runs.
            addConfigListener(listener);
            if (AccountManager.getInstance().getConfigProvider().isConfigurationAvailable()) {
                removeConfigListener(listener);
                showPasscodeIfNeeded();
            } else {
                // The listener stays registered here, and configWaitListener lets onDestroy detach
                // it.
                UiLog.warnMessage(TAG, "handleGenericExternalIntentReceiver | Configuration is not ready yet. Waiting for it to be available");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the flag for onCreate to restore after recreation.
        outState.putBoolean(EXTRA_TASK_EXECUTED, taskExecuted);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The account listener and the SIM subscription are released while paused. onResume
        // registers them again and checks a pending share, so a state reached while paused is
        // picked up then.
        AccountManager.getInstance().removeAccountListener(this);
        final Account account = AccountManager.getInstance().getMobileAccount();
        if (account != null && subscription != null) {
            EventUnsubscriber.unsubscribeSimManager(account, subscription);
            subscription = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the configuration listener whenever one was created, even if it was already
        // removed because configuration was available.
        if (configWaitListener != null) {
            removeConfigListener(configWaitListener);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing before adding leaves a single registration, since onCreate has already added
        // this listener.
        AccountManager.getInstance().removeAccountListener(this);
        AccountManager.getInstance().addAccountListener(this);
        final Account account2 = AccountManager.getInstance().getMobileAccount();
        if (account2 != null && account2.isLoaded()) {
            if (subscription == null) {
                subscription = account2.getSimManagerApi().subscribeStateChangedEvent(this);
            }
            if (pendingFinalState) {
                //if operation pending...do operation
                handlePendingFinalState(account2.getSimManagerApi().getState());
            }

        }
    }

    /**
     * Without provisioning, a dialog offers the splash screen. Both its OK item and its primary
     * click start the splash screen and finish this activity. Otherwise the picker opens with
     * request code 8, which onActivityResult requires.
     */
    protected void openPicker(int share_type) {
        if (!isProvisioned()) {

            ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
            builder.setPrefix("No connection available").setPosition(1)
                    .setSubject(COMLibApp.getContext().getString(R.string.app_name))
                    .setTitle((CharSequence) COMLibApp.getContext()
                            .getString(R.string.external_share_unavailable))
                    .addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_ok), 2, item -> {
                        startActivity(IntentCreator.HomeIntents.splashScreen(this, true));
                        finish();
                    })
                    .setPrimaryClickAction(item ->{
                        startActivity(IntentCreator.HomeIntents.splashScreen(this, true));
                        finish();
                    });
            DialogManager.get().createDialogFromRequest(builder.build());
            return;
        } else {

            ShareUtils.showAttachmentPicker(this, share_type, 8);

        }
    }


}
