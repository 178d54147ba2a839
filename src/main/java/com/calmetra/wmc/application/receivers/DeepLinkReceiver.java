package com.calmetra.wmc.application.receivers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.TaskStackBuilder;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.chatbots.ChatbotsConverter;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.store.StoreManager;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.AccountLoginManager;
import unnamed.CallUtils;
import unnamed.ContactNumber;
import unnamed.UiLog;
import unnamed.SearchFilter;

/*
	App Deep link intent. Expected scheme:
	j4v://{resource}/{path}[?optionalQuery]
		- Open screen
		j4v://open/{item}
		1. App
		j4v://open/app
		2. Composer
		j4v://new/chat
		j4v://new/groupchat
		3. Contacts
		j4v://open/contacts
		4. Dialer
		j4v://open/dialer[?number=xxxxxxxxxx] <- Default dialer number param is "number"
		5. Settings main
		j4v://open/settings
		6. Store
		- Sticker store
		j4v://open/stickerstore[?packageId=xxxxxxxxx]
		- Bot store
		j4v://open/featuredbots
		j4v://open/botscategory
		j4v://open/botscategory?categoryId=xxxxxxxxx[&categoryName=yyyyyyyyy]
		j4v://open/botsandbrands
		7. Chatbot
		j4v://open/chatbot?botId=xxxxxxxxx
		j4v://open/chatbot?serviceId=xxxxxxxxx
 */

public class DeepLinkReceiver extends BaseExternalIntentReceiver {

    /**
     * Sets the inherited TAG, which every UiLog call in this class uses as its log label.
     */
    public DeepLinkReceiver() {
        TAG = "DeepLinkIntentReceiver";
    }

    /**
     * Handles the incoming deep link in two steps: it resolves host and path to an id, then
     * launches the screen for that id after that screen's own availability check. Links with
     * another scheme, another host or an unknown path fall through every branch and launch
     * nothing.
     */
    @Override
    protected void showPasscodeIfNeeded() {
        // A missing intent ends the activity through exit before the once-only flag is touched.
        Intent intent = getIntent();
        if (intent == null) {
            exit("processOnCreate | intent is null");
            return;
        }
        // The flag is set before any work, so a later call on the same instance only logs and
        // returns instead of launching a screen a second time.
        if (taskExecuted) {
            UiLog.debug(TAG, "processOnCreate | already handled");
            return;
        }
        taskExecuted = true;

        UiLog.debug(TAG, "processOnCreate | Deep link intent received: " + DebugStrings.intentToString(intent));

        // Only ACTION_VIEW is handled; any other action returns here without launching anything.
        if (!Intent.ACTION_VIEW.equals(intent.getAction())) {
            // Only view intents are handled
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String partialScheme = uri.getScheme();
        if ("j4v".equals(partialScheme)) {
            // Is this an open or new screen launch
            String shape = uri.getHost();
            if ("open".equals(shape)) {
                // Open screen
                if (TextUtils.isEmpty(uri.getPath())) {
                    finish();
                    return;
                }
                String deepLink = uri.getPath();
                int deepLinkId = -1;
                switch (deepLink) {
                    case "/stickerstore":
                        deepLinkId = 1;
                        break;
                    case "/contacts":
                        deepLinkId = 2;
                        break;
                    case "/dialer":
                        deepLinkId = 3;
                        break;
                    case "/settings":
                        deepLinkId = 4;
                        break;
                    case "/featuredbots":
                        deepLinkId = 5;
                        break;
                    case "/botscategory":
                        deepLinkId = 6;
                        break;
                    case "/botsandbrands":
                        deepLinkId = 7;
                        break;
                    case "/chatbot":
                        deepLinkId = 8;
                        break;
                    case "/app":
                        deepLinkId = 0;
                        break;
                    default:
                        break;
                }
                switch (deepLinkId) {
                    case 0:
                        // Launch app
                        startActivity(IntentCreator.HomeIntents.goHome(this));
                        break;
                    // The sticker store needs a store URL from StoreManager; with none, the link
                    // is only logged and nothing opens.
                    case 1:
                        // Sticker store
                        if (TextUtils.isEmpty(StoreManager.getInstance().getStoreUrl())) {
                            UiLog
                                    .warnMessage(
                                            TAG,
                                            "processOnCreate | Sticker store currently not available");
                            return;
                        }

                        // The query parameter wins; the packageId extra is read only when the
                        // query value is null or empty.
                        String packageId = uri.getQueryParameter("packageId");
                        if (TextUtils.isEmpty(packageId) && intent.hasExtra("packageId")) {
                            packageId = intent.getStringExtra("packageId");
                        }

                        Intent storeIntent = IntentCreator.StoreIntents.store(this);
                        // This store intent is used both for the fallback launch and as the middle
                        // entry of the back stack built below.
                        storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // A package id that StoreManager cannot resolve to a sticker package falls
                        // back to the plain store screen.
                        if (StoreManager.getInstance().getStickerPackage(packageId) == null) {
                            UiLog
                                    .warnMessage(
                                            TAG,
                                            "processOnCreate | Invalid package | aPackage=null | launching store");
                            startActivity(storeIntent);
                            return;
                        }

                        Intent packageIntent = IntentCreator.StoreIntents
                                .packageDetails(this, packageId);
                        packageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The stack is home, then store, then package details, so Back from the
                        // details screen returns to the store and then to home instead of leaving
                        // the app.
                        TaskStackBuilder taskBuilder = TaskStackBuilder.create((Context) this);
                        taskBuilder.addNextIntent(IntentCreator.HomeIntents.goHome(this));
                        taskBuilder.addNextIntent(storeIntent);
                        taskBuilder.addNextIntent(packageIntent);
                        taskBuilder.startActivities();
                        break;
                    case 2:
                        // Contacts
                        startActivity(IntentCreator.HomeIntents.contactsTab(this));
                        break;
                    // When CallUtils reports call state 0, the dialer link stops with a warning
                    // and nothing is opened.
                    case 3:
                        // Dialer
                        if (CallUtils.getCallState() == 0) {
                            UiLog
                                    .warnMessage(
                                            TAG,
                                            "Dialer currently not available for this device");
                            return;
                        }

                        String number = uri.getQueryParameter("number");
                        if (TextUtils.isEmpty(number) && intent.hasExtra("number")) {
                            number = intent.getStringExtra("number");
                        }
                        // A number that PhoneNumberUtils rejects, including an absent one, becomes
                        // an empty string, so the dialer intent is still built but carries no
                        // number; for ?number=5551234 the value is passed on only if it is
                        // accepted.
                        if (!PhoneNumberUtils.isValidNumber(number)) {
                            number = "";
                        }
                        Intent dialerIntent = IntentCreator.DialerIntents.dialerWithUsername(this,
                                number);
                        // NEW_TASK together with SINGLE_TOP and CLEAR_TOP brings an existing
                        // dialer instance forward and clears the screens above it, rather than
                        // stacking a new copy.
                        dialerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(dialerIntent);
                        break;
                    // Settings opens the list screen; CLEAR_TOP with SINGLE_TOP reuses an instance
                    // already in the task instead of adding another.
                    case 4:
                        // Settings
                        Intent settingsIntent = IntentCreator.SettingsIntents
                                .settingsListScreen(this);
                        settingsIntent.addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(settingsIntent);
                        break;
                    // Cases 5 to 7 each require chatbot discovery in the account's feature config;
                    // featured bots opens the base catalogue tab of the chatbot store.
                    case 5:
                        // Featured Bots
                        if (!AccountManager.getInstance().getFeatureConfig().isChatbotDiscoveryEnabled()) {
                            UiLog
                                    .warnMessage(
                                            TAG,
                                            "processOnCreate | Unable to open Featured Bots | ChatBot Discovery is not available");
                            return;
                        }
                        Intent featuredIntent = IntentCreator.ChatbotIntents
                                .chatbotStoreTab(this, "module_store_base_catalogue");
                        featuredIntent.addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(featuredIntent);
                        break;
                    case 6:
                        // Category Bots
                        if (!AccountManager.getInstance().getFeatureConfig().isChatbotDiscoveryEnabled()) {
                            UiLog
                                    .warnMessage(
                                            TAG,
                                            "processOnCreate | Unable to open Bots Category | ChatBot Discovery is not available");
                            return;
                        }
                        Intent chatbotIntent;
                        int categoryId = -1;
                        // Integer.parseInt throws NumberFormatException for a missing parameter as
                        // well as for text like abc, so both cases leave categoryId at -1 and the
                        // int extra is tried next.
                        try {
                            categoryId = Integer
                                    .parseInt(uri.getQueryParameter("categoryId"));
                        } catch (NumberFormatException ignored) {
                        }
                        if (categoryId == -1 && intent.hasExtra("categoryId")) {
                            categoryId = intent.getIntExtra("categoryId", -1);
                        }
                        String categoryName = uri.getQueryParameter("categoryName");
                        if (TextUtils.isEmpty(categoryName) && intent.hasExtra("categoryName")) {
                            categoryName = intent.getStringExtra("categoryName");
                        }
                        // A single category needs both the id and the name; for ?categoryId=12
                        // with no name, the categories tab opens instead. An id that is literally
                        // -1 is also treated as missing.
                        if (categoryId == -1 || TextUtils.isEmpty(categoryName)) {
                            chatbotIntent = IntentCreator.ChatbotIntents
                                    .chatbotStoreTab(this, "module_store_categories");
                        } else {
                            chatbotIntent = IntentCreator.ChatbotIntents
                                    .categoryItems(this, categoryName, categoryId);
                        }
                        chatbotIntent.addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(chatbotIntent);
                        break;
                    // My bots and brands shares the discovery check and opens its own store tab
                    // with the same reuse flags.
                    case 7:
                        // My Bots and Brands
                        if (!AccountManager.getInstance().getFeatureConfig().isChatbotDiscoveryEnabled()) {
                            UiLog
                                    .warnMessage(
                                            TAG,
                                            "processOnCreate | Unable to open My Bots and Brands | ChatBot Discovery is not available");
                            return;
                        }
                        Intent myBotsIntent = IntentCreator.ChatbotIntents
                                .chatbotStoreTab(this, "module_store_my_bots");
                        myBotsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(myBotsIntent);
                        break;
                    // Opening a bot chat needs chatbot messaging, a separate flag from the
                    // discovery flag checked above.
                    case 8:
                        // Open ChatBot
                        if (!AccountManager.getInstance().getFeatureConfig().isChatbotMessagingEnabled()) {
                            UiLog
                                    .warnMessage(
                                            TAG,
                                            "processOnCreate | Unable to open Chat Bot | ChatBot Messaging is not available");
                            return;
                        }
                        // botId is read first, query before extra; serviceId is consulted only
                        // when no botId is found, and whichever value is found is then handled the
                        // same way.
                        String botId = uri.getQueryParameter("botId");
                        if (TextUtils.isEmpty(botId) && intent.hasExtra("botId")) {
                            botId = intent.getStringExtra("botId");
                        }
                        if (TextUtils.isEmpty(botId)) {
                            UiLog
                                    .warnMessage(
                                            TAG,
                                            "processOnCreate | Empty ChatBot bot Id | will try service Id");
                            String serviceId = uri.getQueryParameter("serviceId");
                            if (TextUtils.isEmpty(serviceId) && intent.hasExtra("serviceId")) {
                                serviceId = intent.getStringExtra("serviceId");
                            }
                            if (TextUtils.isEmpty(serviceId)) {
                                UiLog
                                        .warnMessage(
                                                TAG,
                                                "processOnCreate | Unable to open Chat Bot | Empty ChatBot service Id");
                                return;
                            }
                            botId = serviceId;
                        }
                        // Either id goes through serviceIdToUri, and the result must pass
                        // ChatbotsUtils.isChatbotUri or the link is dropped with a warning.
                        URI botUri = ChatbotsConverter.getInstance().serviceIdToUri(botId);
                        if (!ChatbotsUtils.isChatbotUri(botUri)) {
                            UiLog
                                    .warnMessage(
                                            TAG,
                                            "processOnCreate | Unable to open Chat Bot | Invalid ChatBot URI");
                            return;
                        }

                        Intent chatbotChatIntent = IntentCreator.ChatbotIntents
                                .chatbotChat(this, botUri);
                        chatbotChatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(chatbotChatIntent);
                        break;
                }
            } else if ("new".equals(shape)) {
                // New thing screen
                if (TextUtils.isEmpty(uri.getPath())) {
                    finish();
                    return;
                }
                String path = uri.getPath();
                // Only /chat and /groupchat are known; any other path keeps -1 and nothing is
                // launched.
                int itemId = -1;
                switch (path) {
                    case "/chat":
                        itemId = 0;
                        break;
                    case "/groupchat":
                        itemId = 1;
                        break;
                }
                switch (itemId) {
                    case 0:
                        // A one-to-one chat is allowed when either the device can place calls or
                        // the default login manager is ready; one of the two is enough.
                        if (DeviceUtils.canPlaceCalls() || AccountLoginManager
                                .getDefaultManager().isReady()) {
                            launchNewChat();
                        } else {
                            UiLog
                                    .debug(TAG,
                                            "processOnCreate | SMS and Chat currently not available");
                        }
                        break;
                    case 1:
                        // A group chat needs both a ready login manager and group chat enabled in
                        // the feature config.
                        if (AccountLoginManager.getDefaultManager().isReady() && AccountManager
                                .getInstance().getFeatureConfig().isGroupChatEnabled()) {
                            startActivity(
                                    IntentCreator.ChatIntents.newGroupChatScreen(this, 0));
                        } else {
                            UiLog
                                    .debug(TAG,
                                            "processOnCreate | Group chat currently not available");
                        }
                        break;
                }
            }
        }
    }

    /**
     * Receives the contact picker result that launchNewChat requests with code 8.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result returns here without opening a chat.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // The picked ContactNumber is read from the extra, its URI opens the chat, and finish
            // then closes this receiver.
            case 8:
                // Contact picked for a new chat
                ContactNumber selectedNumber = data
                        .getParcelableExtra("com.galsavik.join.intent.extra.PHONE_NUMBER");
                startActivity(IntentCreator.ChatIntents
                        .openChat(this, selectedNumber.getUri()));
                finish();
                break;
            default:
                // Any other request code is passed to the base class.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * With the composer feature on, opens the composer straight away and finishes. Otherwise it
     * opens a contact picker for result code 8 and leaves this activity open, so that
     * onActivityResult can receive the choice.
     */
    @SuppressLint("WrongConstant")
    private void launchNewChat() {
        if (AccountManager.getInstance().getFeatureConfig().isComposerEnabled()) {
            startActivity(IntentCreator.ChatIntents.composerWithChatbot(this));
            finish();
        } else {
            // The values 1, {1} and 2 are handed to SearchFilter.Builder unchanged; the picker
            // gets the new-message title and is built from the application context.
            SearchFilter.Builder filterBuilder = new SearchFilter.Builder(1);
            filterBuilder.setSelectedIds(new int[]{1});
            filterBuilder.setPosition(2);
            filterBuilder.setTitle(getString(R.string.chat_new_message));
            ActivityLauncher.startIntentResultFromActivity(this,
                    IntentCreator.ContactIntents
                            .contactPicker(COMLibApp.getContext(), filterBuilder.build(), true),
                    8);
        }
    }
}
