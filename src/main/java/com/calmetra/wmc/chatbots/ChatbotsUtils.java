/*
 * Decides whether a URI, service ID or chatbot is a chatbot, and whether the user may interact
 * with it. It also builds and parses leading "call a bot" expressions such as "@<serviceId>",
 * sends suggestion and action responses, and acts on incoming bot cards that ask for the user's
 * location or an alias link. Service IDs and URIs are converted both ways through
 * ChatbotsConverter. A bot lookup first checks the isbot URI parameter and cached capabilities,
 * then asks ChatbotsManager's chatbot API. Dialogs go through DialogManager, and recipient chips
 * are drawn off-screen into bitmaps. Results are read from account config, preferences and the
 * remote blacklist at the time of each call.
 */
package com.calmetra.wmc.chatbots;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.google.android.gms.maps.model.LatLng;
import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.EntryId;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;
import com.dortatra.wcl.api.ChatbotAPI;
import com.dortatra.wcl.api.ConversationAPI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.capabilities.CapabilityFilter;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.capabilities.PeerCapabilities;
import com.calmetra.wmc.chatbots.components.ChatbotChip;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.mute.ChatMuteManagerProvider;
import com.calmetra.wmc.components.CenteredImageSpan;
import com.calmetra.wmc.components.rolloutbar.RolloutBarUtils;
import com.calmetra.wmc.locale.LocaleManager;
import com.calmetra.wmc.location.LocationManager;
import com.calmetra.wmc.location.LocationUtils;
import com.calmetra.wmc.peers.PeerSettingsManager;
import com.calmetra.wmc.settings.SettingsManager;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.MediaTypeUtils;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.AccountApiProvider;

import java.util.List;

import unnamed.DialogManager;
import unnamed.BaseMediaItem;
import unnamed.UiCallback;
import unnamed.Chatbot;
import unnamed.ChatbotFactory;
import unnamed.ContentDescriber;
import unnamed.HistoryDetails;
import unnamed.ListItemConfig;
import unnamed.MapActionItem;
import unnamed.UiLog;
import unnamed.MenuItem2;
import unnamed.NetworkObserver;
import unnamed.ParcelableStringPair;
import unnamed.DeviceActionItem;

/**
 * Holds no instance state; every member is static and reads shared singletons such as
 * ChatbotsManager, ChatbotsConverter, AccountManager and DialogManager when it is called.
 */
public final class ChatbotsUtils {

    private static final String TAG = "ChatbotsUtils";

    // CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
    public static boolean isValidLatLng(@NonNull LatLng latLng) {
        // Only the exact point (0, 0) counts as invalid, which is what parseLatLng returns for
        // empty or malformed text; (0, 5) or (-3, 0) still pass because one non-zero coordinate is
        // enough.
        return (latLng.latitude != 0d) || (latLng.longitude != 0d);
    }

    public static boolean hasNonEmptyText(@NonNull HistoryDetails historyDetails) {
        // A null name counts as empty through TextUtils.isEmpty, so it gives false.
        return !TextUtils.isEmpty(historyDetails.getName());
    }

    public static boolean isChatbotUri(@Nullable URI uri) {
        // Checks run from tests on the URI itself to a full lookup: a null URI or a non-"sip"
        // scheme gives false, then an "isbot=true" parameter or a cached bot capability gives
        // true, and only then getChatbotForUri asks the chatbot API.
        if (uri == null) {
            return false;
        }

        if (!isSipUri(uri)) {
            return false;
        }

        if (hasIsBotParameter(uri)) {
            return true;
        }

        if (hasChatbotCapability(uri)) {
            return true;
        }

        // By this point the parameter and capability checks inside isChatbotKnownForService have
        // already failed, so this is true only when the chatbot API knows the service ID and
        // returns a bot for it.
        if (getChatbotForUri(uri) != null) {
            return true;
        }

        return false;
    }

    public static boolean isOperatorUri(@NonNull URI uri) {
        // URIs that resolve to no bot give false instead of being tested as operator bots.
        Chatbot bot = getChatbotForUri(uri);
        if (bot == null) {
            return false;
        }

        return isOperatorChatbot(bot);
    }

    @Nullable
    public static Chatbot getChatbotForUri(@Nullable URI uri) {
        // Derives the service ID from the URI and delegates, so both public lookups share the same
        // validation and fetch path.
        if (uri == null) {
            UiLog.errorMessage(TAG, "getChatbot. uri is null");
            return null;
        }

        String serviceId = ChatbotsConverter.getInstance().uriToServiceId(uri);

        return getChatbotForUriAndServiceId(uri, serviceId);
    }

    @Nullable
    public static Chatbot getChatbotForServiceId(@Nullable String serviceId) {
        // Empty or null service IDs are rejected before conversion; otherwise the ID is turned
        // into a URI and both values go through the shared lookup.
        if (TextUtils.isEmpty(serviceId)) {
            UiLog.errorMessage(TAG, "getChatbot. serviceId is invalid");
            return null;
        }

        URI uri = ChatbotsConverter.getInstance().serviceIdToUri(serviceId);

        return getChatbotForUriAndServiceId(uri, serviceId);
    }

    /**
     * Requires both a URI and a service ID. A non-SIP URI is normalized by UriManager and rejected
     * if it is still not SIP, and the bot is fetched only if isChatbotKnownForService finds some
     * sign that it is a chatbot.
     */
    @Nullable
    private static Chatbot getChatbotForUriAndServiceId(@Nullable URI uri, @Nullable String serviceId) {
        if (uri == null || TextUtils.isEmpty(serviceId)) {
            UiLog.warnMessage(TAG, "getChatbot. invalid uri [" + uri + "] or service id [" + serviceId + "]");
            return null;
        }

        // Non-SIP uris are converted before being checked
        if (!isSipUri(uri)) {
            // normalizeUri may return null or another scheme, so the result is checked again
            // before use.
            uri = UriManager.getInstance().normalizeUri(uri);
            if (uri == null || !isSipUri(uri)) {
                return null;
            }
        }

        if (!isChatbotKnownForService(uri, serviceId)) {
            UiLog.warnMessage(TAG, "getChatbot. uri = " + uri
                    + " does not have chatbot capability, and is not on chatbot lib cache, not a chatbot");
            return null;
        }

        UiLog.debug(TAG, "getChatbot. uri = " + uri + " service id = " + serviceId);
        // The fetch is keyed on the service ID alone; the URI is used only for the checks above.
        return ChatbotsManager.getInstance().getChatbotApi().getChatbot(serviceId);
    }

    /**
     * Decides in a fixed order, and the first rule that matches wins. A remotely blocked bot is
     * disabled and an operator or authorized bot is enabled. A known bot whose subscribe state is
     * not 1 (SUBSCRIBED in getSubscriptionStateName) is disabled, and otherwise the alias function
     * state decides. Example: a bot the API does not return, with alias state 2, is enabled; with
     * state 1 it is enabled only if its URI carries tk=on.
     */
    @SuppressLint("SwitchIntDef")
    public static boolean isChatbotInteractionDisabled(@NonNull URI uri) {
        final String serviceId = ChatbotsConverter.getInstance().uriToServiceId(uri);

        if (isServiceIdRemotelyBlocked(serviceId)) {
            UiLog.trace(TAG, "isChatbotInteractionDisabled. Not enabled, bot is remotely blocked. serviceId: " + serviceId);
            return true;
        }

        // Operator chatbots
        final Chatbot bot = getChatbotForServiceId(serviceId);
        if (bot != null && isChatbotEnabled(bot)) {
            UiLog.trace(TAG, "isChatbotInteractionDisabled. Enabled, bot is operator or authorized account. serviceId: " + serviceId);
            return false;
        }

        // Check if chatbot is subscribed
        if (bot != null && ChatbotsManager.getInstance().getSubscribeState(bot) != 1) {
            UiLog.trace(TAG, "isChatbotInteractionDisabled. Not enabled, chatbot is not subscribed: " + serviceId);
            return true;
        }

        final int aliasState = ChatbotsManager.getInstance().getAliasFunctionState(serviceId);

        // States follow getAliasFunctionStateName. 1 is ON and needs an aliased URI, 2 is OFF and
        // always allows interaction, and 0 and -1 block it. Any other value throws
        // IllegalStateException instead of picking a default.
        switch (aliasState) {
            case 1:
                if (isAliasTokenOn(uri)) {
                    UiLog.trace(TAG, "isChatbotInteractionDisabled. Enabled, alias function ON and message was aliased. serviceId: " + serviceId);
                    return false;
                }
                UiLog.trace(TAG, "isChatbotInteractionDisabled. Not enabled, alias function ON and message was not aliased. serviceId: " + serviceId);
                return true;
            case 2:
                UiLog.trace(TAG, "isChatbotInteractionDisabled. Enabled, alias function is OFF. serviceId: " + serviceId);
                return false;
            case -1:
            case 0:
                UiLog.trace(TAG, "isChatbotInteractionDisabled. Not enabled, unknown alias state. serviceId: " + serviceId);
                return true;
            default:
                throw new IllegalStateException("Invalid Alias function state: " + aliasState);
        }
    }

    /**
     * A null URI or an unavailable ChatbotAPI is treated as not blocked, so callers such as
     * getChatIconBitmap fall through to their next check.
     */
    public static boolean isChatbotRemotelyBlocked(@Nullable URI uri) {
        if (uri == null) {
            UiLog.warnMessage(TAG, "isChatbotRemotelyBlocked. Invalid uri");
            return false;
        }

        ChatbotAPI chatbotApi = AccountApiProvider.getChatbotApi();
        if (chatbotApi == null) {
            UiLog.debug(TAG, "isChatbotRemotelyBlocked | ChatbotAPI is null");
            return false;
        }

        return chatbotApi.verifyIfBotIsInRemoteBlacklist(uri);
    }

    public static boolean isChatbotEnabled(@NonNull Chatbot bot) {
        // A bot counts as enabled when either the operator rule in isOperatorChatbot or the
        // authorized rule in isAuthorizedChatbot accepts it.
        return isOperatorChatbot(bot) || isAuthorizedChatbot(bot);
    }

    public static boolean isAliasTokenOn(@NonNull URI uri) {
        // Reads the "tk" URI parameter and accepts "on" in any letter case, such as "ON" or "On";
        // a missing or empty parameter means off.
        final String tokenValue = uri.getParameter("tk");
        return !TextUtils.isEmpty(tokenValue) && tokenValue.toLowerCase().equals("on");
    }

    public static boolean isServiceIdRemotelyBlocked(@NonNull String serviceId) {
        // A service ID that does not convert to a URI is reported as not blocked.
        URI uri = ChatbotsConverter.getInstance().serviceIdToUri(serviceId);
        return uri != null && isChatbotRemotelyBlocked(uri);
    }

    public static boolean isNotEmptyText(@NonNull String text) {
        return TextUtils.isEmpty(text) == false;
    }

    public static boolean isNotEmptyString(@NonNull String str) {
        return TextUtils.isEmpty(str) == false;
    }

    public static boolean isChatbotPhoneNumber(@NonNull String destinationNumber) {
        // A number counts only if PhoneNumberUtils accepts it and UriManager can parse it; the
        // parsed URI itself is not examined further.
        if (!PhoneNumberUtils.isValidNumber(destinationNumber)) {
            return false;
        }

        URI uri = UriManager.getInstance().parseUri(destinationNumber);

        return uri != null;
    }

    public static void showSubscribeFailedDialog(@NonNull String serviceId) {
        // Does nothing while a dialog with this prefix is visible, so repeated failures show a
        // single dialog. The subject is the username resolved from the service ID, and the only
        // button removes the dialog.
        if (DialogManager.get().isDialogVisible("Chatbot subscribe fail")) {
            return;
        }

        final ChatbotUsernameResolver.ChatbotLookup chatbotLookup = new ChatbotUsernameResolver.ChatbotLookup();
        chatbotLookup.setServiceId(serviceId);

        //create dialog
        ListItemConfig.Builder dialog = new ListItemConfig.Builder(0, 1);
        dialog.setPrefix("Chatbot subscribe fail");
        dialog.setSubject(ChatbotUsernameResolver.getUsername(chatbotLookup));
        dialog.setTitle(COMLibApp.getContext().getString(R.string.bot_subscription_failed));
        dialog.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_dismiss), 0,
                dialog1 -> DialogManager.get().removeDialog(dialog1));

        DialogManager.get().createDialogFromRequest(dialog.build());
    }

    public static void showUnsubscribeFailedDialog(@NonNull String serviceId) {
        // Same structure as showSubscribeFailedDialog but with its own prefix, so the visibility
        // check for one dialog does not suppress the other.
        if (DialogManager.get().isDialogVisible("Chatbot unsubscribe fail")) {
            return;
        }

        final ChatbotUsernameResolver.ChatbotLookup chatbotLookup = new ChatbotUsernameResolver.ChatbotLookup();
        chatbotLookup.setServiceId(serviceId);

        //create dialog
        ListItemConfig.Builder dialog = new ListItemConfig.Builder(0, 1);
        dialog.setPrefix("Chatbot unsubscribe fail");
        dialog.setSubject(ChatbotUsernameResolver.getUsername(chatbotLookup));
        dialog.setTitle(COMLibApp.getContext().getString(R.string.bot_stop_failed));
        dialog.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_dismiss), 0,
                dialog1 -> DialogManager.get().removeDialog(dialog1));

        DialogManager.get().createDialogFromRequest(dialog.build());
    }

    public static boolean hasChatbotData(@NonNull HistoryDetails details) {
        // True only when both coordinates are present; a lone latitude or longitude is not enough.
        return details.getLatitude() != null && details.getLongitude() != null;
    }

    // CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
    static String getCommandResultName(int commandResult) {
        // Maps command result codes to names for log output; an unknown code such as 7 is returned
        // as "7" instead of failing.
        switch (commandResult) {
            case 3:
                return "BOT_COMMAND_RESULT_SUCCESS";
            case 0:
                return "BOT_COMMAND_RESULT_FAILED";
            case 2:
                return "BOT_COMMAND_RESULT_NOCONNECTION";
            case 1:
                return "BOT_COMMAND_RESULT_UNKNOWN_CHATBOT_URI";
            default:
                return String.valueOf(commandResult);
        }
    }

    @Nullable
    public static List<MenuItem2> getChatbotsByServiceId(@NonNull String serviceId) {
        // Returns whatever the chatbot API holds for this service ID. isChatbotStored treats a
        // null result as not stored, while an empty list still counts as stored.
        return ChatbotsManager.getInstance().getChatbotApi().getCustomDiscoveryItems(serviceId);
    }

    private static boolean hasIsBotParameter(@NonNull URI uri) {
        // Matches the "isbot" URI parameter against "true" in any letter case; any other value,
        // including "1", does not mark the URI as a bot.
        final String isBot = uri.getParameter("isbot");
        return !TextUtils.isEmpty(isBot) && isBot.toLowerCase().equals("true");
    }

    private static boolean isSipUri(@NonNull URI uri) {
        // Compares the scheme exactly, so only lowercase "sip" qualifies and a null scheme gives
        // false.
        return TextUtils.equals(uri.getScheme(), "sip");
    }

    /**
     * Type 5 items are cast to DeviceActionItem, as in handleUnsubscribeMessage. For action 0 the
     * alias function state alone decides: the item is disabled when the state is 2 (OFF) and
     * enabled otherwise, skipping the blocking and subscription checks. Every other item type or
     * action goes through isChatbotInteractionDisabled.
     */
    @SuppressLint("SwitchIntDef")
    public static boolean isInteractionDisabledForMessage(@NonNull URI peer, @NonNull BaseMediaItem bmi) {
        if (bmi.getType() != 5) {
            return isChatbotInteractionDisabled(peer);
        }

        final DeviceActionItem sharedDataAction = (DeviceActionItem)bmi;
        final int shareDataAction = sharedDataAction.getAction();

        switch (shareDataAction) {
            case 0:
                final String serviceId = ChatbotsConverter.getInstance().uriToServiceId(peer);
                return ChatbotsManager.getInstance().getAliasFunctionState(serviceId) == 2;
            default:
                return isChatbotInteractionDisabled(peer);
        }
    }

    public static boolean isChatbotListed(@Nullable Chatbot chatbot) {
        // Wraps the bot's URI in a one-element list and reports true when filterChatCapable keeps
        // it; a null bot is never listed.
        if (chatbot == null) {
            return false;
        }

        return !CollectionUtils.isEmptyList(CapabilityFilter.filterChatCapable(CollectionUtils.asList(
                new URI[]{ChatbotsConverter.getInstance().serviceIdToUri(chatbot.getServiceId())})));
    }

    public static boolean isChatbotBlocked(@Nullable Chatbot chatbot) {
        // Uses the same one-element filtering as isChatbotListed but with filterBestAvailable;
        // true when the URI survives that filter.
        if (chatbot == null) {
            return false;
        }

        return !CollectionUtils.isEmptyList(CapabilityFilter.filterBestAvailable(CollectionUtils.asList(
                new URI[]{ChatbotsConverter.getInstance().serviceIdToUri(chatbot.getServiceId())})));
    }

    @NonNull
    public static String getCallABotDisplayText(@Nullable String messageText, @Nullable MediaType type) {
        String expression = extractBotExpression(messageText);
        if (TextUtils.isEmpty(expression)) {
            return getMessageDisplayText(messageText, type);
        }
        return expression + " " + getMessageDisplayText(messageText, type);
    }

    /**
     * The span covers the whole nickname, from character 0 to its length, so that text range can
     * be drawn as the chip image. The bitmap is null when the measured layout has no size.
     */
    @NonNull
    public static ChatbotChip createChatbotChip(@NonNull Context ctx, @NonNull Chatbot bot,
                                                @NonNull Drawable emptyDrawable, int maxWidth) {
        Bitmap chipBitmap = createChatChipBitmap(ctx, bot, emptyDrawable, maxWidth);
        CenteredImageSpan span = new CenteredImageSpan(ctx, chipBitmap);
        return new ChatbotChip(bot.getNickname(), bot.getServiceId(), span, 0, bot.getNickname().length());
    }

    /**
     * Renders the chip off-screen. The layout is inflated without being attached, then measured,
     * laid out by hand and drawn into a bitmap that is taller than the chip by a vertical margin.
     */
    @Nullable
    private static Bitmap createChatChipBitmap(@NonNull Context ctx, @NonNull Chatbot bot,
                                               @NonNull Drawable emptyDrawable, int maxWidth) {
        UiLog.debug(TAG, "createChip. bot=" + bot.toString());
        LinearLayout layout = (LinearLayout) LayoutInflater.from(ctx)
                .inflate(R.layout.chatbot_chip, new LinearLayout(ctx), false);
        ImageView icon = layout.findViewById(R.id.iv_bot_image);
        TextView title = layout.findViewById(R.id.tv_bot_name);

        // Set chatbots chip background
        layout.setBackgroundResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.recipientChipJoynBackground));

        final int paddingChip = ctx.getResources().getDimensionPixelSize(R.dimen.bots_chip_padding);
        layout.setPadding(paddingChip, 0, paddingChip, 0);
        title.setText(bot.getNickname());

        // Six dp of vertical space, for example 12 px on a screen of density 2. It is added to the
        // bitmap height, and shifting the drawing by half of it leaves 6 px above and 6 px below.
        final int chatbotsChipMargin = (int) AppUtils.dpToPx(6.0f);
        // The icon always shows the supplied placeholder drawable; the bot's own image is not
        // loaded here.
        icon.setImageDrawable(emptyDrawable);

        int widthSpec;
        // A positive maxWidth caps the measured width with AT_MOST; zero or less lets the chip
        // take whatever width it measures.
        if (maxWidth > 0) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        layout.measure(widthSpec, heightSpec);
        int w = layout.getMeasuredWidth();
        // Clamps the width again, so the bitmap never exceeds maxWidth whatever width the layout
        // reported.
        if (maxWidth > 0 && w > maxWidth) {
            w = maxWidth;
        }
        int h = layout.getMeasuredHeight();
        layout.layout(0, 0, w, h);

        // Bitmap.createBitmap rejects zero or negative sizes, so an empty layout returns null
        // before that call.
        if (w <= 0 || h <= 0) {
            return null;
        }

        // Integer division splits the margin, so an odd margin such as 9 px leaves 4 px above the
        // chip and 5 px below.
        Bitmap b = Bitmap.createBitmap(w, h + chatbotsChipMargin, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.translate(0, (float) (chatbotsChipMargin / 2));
        layout.draw(c);

        return b;
    }

    // CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
    static String getAliasFunctionStateName(int state) {
        // Names alias function states for logs: 1 ON, 2 OFF and 0 UNKNOWN. Other values, including
        // -1, are returned as their number.
        switch (state) {
            case 1:
                return "BOT_ALIAS_FUNCTION_STATE_ON";
            case 2:
                return "BOT_ALIAS_FUNCTION_STATE_OFF";
            case 0:
                return "BOT_ALIAS_FUNCTION_STATE_UNKNOWN";
            default:
                return String.valueOf(state);
        }
    }

    // CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
    @SuppressLint("SwitchIntDef")
    static String getAliasCommandName(int command) {
        // Names alias commands for logs. Under these names, the codes 2 and 4 that this class
        // passes to setAliasFunctionState read as OFF and LINK.
        switch (command) {
            case 2:
                return "BOT_ALIAS_COMMAND_OFF";
            case 1:
                return "BOT_ALIAS_COMMAND_ON";
            case 4:
                return "BOT_ALIAS_COMMAND_LINK";
            case 0:
                return "BOT_ALIAS_COMMAND_NONE";
            case 3:
                return "BOT_ALIAS_COMMAND_FETCH";
            default:
                return String.valueOf(command);
        }
    }

    // CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
    static String getSubscriptionStateName(int state) {
        // Names subscription states for logs. State 1, SUBSCRIBED, is the only one
        // isChatbotInteractionDisabled accepts for a bot that is neither operator nor authorized.
        switch (state) {
            case -1:
                return "UNKNOWN";
            case 1:
                return "SUBSCRIBED";
            case 2:
                return "SUBSCRIBING";
            case 4:
                return "UNSUBSCRIBING";
            case 3:
                return "UNSUBSCRIBED";
            default:
                return String.valueOf(state);
        }
    }

    /**
     * True only when the message was consumed as a location request. It must come from the bot
     * itself and carry a single card of content kind 1, media type 4 and action type 1. Every
     * false return happens before anything is sent or marked displayed.
     */
    public static boolean handleLocationRequestMessage(@NonNull ChatbotMessage chatbotMessage) {
        // The user's sharing settings are checked first, so no permission check or parsing happens
        // when sharing is off.
        if (!isShareLocationAllowed(chatbotMessage.getPeer())) {
            return false;
        }

        // Check Location Permission
        if (!PermissionUtils.areAllPermissionsGrantedFor(COMLibApp.getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            return false;
        }

        // Validate chatbot message
        if (isPeerDifferentFromBot(chatbotMessage)) {
            return false;
        }

        if (TextUtils.isEmpty(chatbotMessage.getSuggestions())) {
            return false;
        }

        // parseSuggestions runs only on non-empty suggestions text. A list of zero or several
        // items is rejected, so only a single standalone card starts the share.
        List<ContentDescriber> cdList =
                ChatbotFactory.parseSuggestions(chatbotMessage.getSuggestions()).getItems();
        if (cdList.size() != 1) {
            return false;
        }
        // If it's not a card give up
        ContentDescriber cd = cdList.get(0);
        if (cd.getContentKind() != 1) {
            return false;
        }
        // If it's not a Location card give up
        BaseMediaItem item = (BaseMediaItem)cd;
        if (item.getType() != 4) {
            return false;
        }
        // If the location card is in another state give up
        MapActionItem locationCard = (MapActionItem)item;
        if (locationCard.getActionType() != 1) {
            return false;
        }

        ConversationAPI conversationApi = AccountApiProvider.getConversationApi();
        // Marking the message displayed happens before the location is requested, and is skipped
        // silently when no ConversationAPI is available.
        if (conversationApi != null) {
            // Call Display on chatbot message id
            conversationApi.setDisplayed(new EntryId(256, chatbotMessage.getId()));
        }

        // Share user location
        startMyLocationShare(locationCard, chatbotMessage);

        // True is returned once the request has started; the location arrives later and is sent
        // only if it is acquired.
        return true;
    }

    @Nullable
    public static String getCallABotMessageToSend(@NonNull String serviceId, @Nullable String messageText) {
        // Rewrites the user's leading expression into the "@<serviceId>" form and keeps the rest,
        // separator included. Example: service ID "bot1" and text "@Weather today" give "@<bot1>
        // today", because substring(8) keeps " today". Empty text, or text with no expression,
        // gives null.
        if (TextUtils.isEmpty(messageText)) {
            UiLog.trace(TAG, "getCallABotMessageToSend. Invalid text");
            return null;
        }

        String expression = extractBotExpression(messageText);
        if (TextUtils.isEmpty(expression)) {
            UiLog.trace(TAG, "getCallABotMessageToSend. Invalid call a bot expression");
            return null;
        }

        String newExpression = "@<" + serviceId + ">";
        UiLog.trace(TAG, "getCallABotMessageToSend. chatbotExpression: " + newExpression + " | expression: " + expression);

        return newExpression + messageText.substring(expression.length());
    }

    public static boolean isPeerDifferentFromBot(@NonNull ChatbotMessage chatbotMessage) {
        // True when the bot URI and the peer differ. Different hashes give true at once, and equal
        // hashes still need URIUtils.compare to agree before the result is false.
        URI botUri = chatbotMessage.getBotUri();
        URI peer = chatbotMessage.getPeer();

        // Compares both URIs hash
        return botUri.hashCode() != peer.hashCode() || !URIUtils.compare(botUri, peer);
    }

    @NonNull
    public static String getMessageDisplayText(@Nullable String messageText, @Nullable MediaType type) {
        // Returns "" for empty text and for text without an expression; otherwise it strips the
        // expression together with the one separator character after it.
        if (TextUtils.isEmpty(messageText)) {
            return "";
        }

        String expression = extractBotExpression(messageText);
        if (TextUtils.isEmpty(expression)) {
            return "";
        }

        // The +1 skips the separator found by extractBotExpression. Example: for "@Bot hello" the
        // expression "@Bot" has length 4, so the text starts at index 5, giving "hello".
        String displayText = messageText.substring(expression.length() + 1);

        // Suggestion responses carry encoded data such as encodeCardResponse output, so only their
        // response text is shown. Shared client data is replaced by a fixed localized string, and
        // any other type keeps the stripped text.
        if (MediaTypeUtils.isBotSuggestionResponse(type)) {
            displayText = ChatbotFactory.extractResponseText(displayText);
        } else if (MediaTypeUtils.isBotSharedClientData(type)) {
            displayText = WmcApplication.getInstance().getString(R.string.bots_device_info_shared);
        }

        return displayText;
    }

    @Nullable
    public static String getBotIdFromUri(@NonNull Uri uri) {
        // Reads the "botId" query parameter and prefixes "sip:" when it is missing; without the
        // parameter the result is null.
        String botId = uri.getQueryParameter("botId");
        if (botId != null) {
            botId = toSipUri(botId);
        }
        return botId;
    }

    public static boolean isChatbotSubscribedAndAllowed(@Nullable Chatbot chatbot) {
        // Requires the bot to be stored and to be neither listed nor blocked by the capability
        // filters.
        if (chatbot == null) {
            return false;
        }

        return isChatbotStored(chatbot) && !(isChatbotListed(chatbot) || isChatbotBlocked(chatbot));
    }

    public static boolean isChatbotStored(@Nullable Chatbot chatbot) {
        if (chatbot == null) {
            return false;
        }

        return !(getChatbotsByServiceId(chatbot.getServiceId()) == null);
    }

    @NonNull
    public static String toSipUri(@NonNull String uri) {
        // Compares the first four characters in any letter case, so "SIP:bot" is kept as it is and
        // "bot@host" becomes "sip:bot@host".
        if (!uri.regionMatches(true, 0, "sip:", 0, 4)) {
            return "sip:" + uri;
        }
        return uri;
    }

    /**
     * Builds the dialog config without showing it; the caller displays the result. Null is
     * returned when there is no network connection, and both buttons call setAliasFunctionState.
     */
    @Nullable
    @UiThread
    public static ListItemConfig createChatbotLinkDialog(@NonNull String serviceId) {
        if (!NetworkObserver.get().isConnected()) {
            return null;
        }

        //create dialog
        ListItemConfig.Builder dialog = new ListItemConfig.Builder(0, 1);
        dialog.setPrefix("Chatbot link messages");
        dialog.setSubject(COMLibApp.getContext().getString(R.string.chatbot_link_messages_dialog_title));
        dialog.setTitle(COMLibApp.getContext().getString(R.string.chatbot_link_messages_dialog_message));

        // "No" passes 2, which both naming helpers call OFF, with a true flag. "Yes" passes 4,
        // which getAliasCommandName calls LINK, with a false flag; handleUnsubscribeMessage makes
        // the same call.
        dialog.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_no), 0,
                                dialog1 -> {
                                    DialogManager.get().removeDialog(dialog1);
                                    ChatbotsManager.getInstance().setAliasFunctionState(serviceId, 2, true);
                                });
        dialog.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_yes), 2,
                                dialog1 -> {
                                    DialogManager.get().removeDialog(dialog1);
                                    ChatbotsManager.getInstance().setAliasFunctionState(serviceId, 4, false);
                                });

        return dialog.build();
    }

    public static boolean hasCallABotExpression(@Nullable String text) {
        // True whenever extractBotExpression finds a leading expression.
        return !TextUtils.isEmpty(extractBotExpression(text));
    }

    @Nullable
    public static String extractBotExpression(@Nullable String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        if (text.startsWith("@") && text.length() > 2) {
            // The space is searched first across the whole text, so in "@a\nb c" the expression is
            // "@a\nb" even though the newline comes earlier.
            final int first = text.indexOf(" ");
            if (first > 0) {
                return text.substring(0, first);
            }

            final int textIndexOf = text.indexOf("\n");
            if (textIndexOf > 0) {
                return text.substring(0, textIndexOf);
            }
        }
        return null;
    }

    public static boolean isChatbotHost(@NonNull Uri uri) {
        // Both account-level chatbot flags must be on before the host is compared at all.
        if (!AccountManager.getInstance().getConfig().isChatbotsEnabled() ||
            !AccountManager.getInstance().getConfig().isChatbotEnabled()) {
            // Avoids activating chatbots on cases where chatbots are not available
            UiLog.debug(TAG, "isChatbotHost | Chatbots are not available.");
            return false;
        }

        // The expected host comes from app metadata read by AppUtils and must equal the Uri's host
        // exactly, including case. A Uri without a host never matches.
        String hostUrl = AppUtils.getMetaData("com.galsavik.join.CHATBOT_HOST");
        if (TextUtils.isEmpty(hostUrl)) {
            UiLog.debug(TAG, "isChatbotHost | Chatbot host url is not valid.");
            return false;
        }

        if (!hostUrl.equals(uri.getHost())) {
            UiLog.debug(TAG, "isChatbotHost | Invalid chatbot host given. hostUrl = " + hostUrl + " | uri = " + uri.getHost());
            return false;
        }

        return true;
    }

    @Nullable
    public static String getSuggestionsParameter(@NonNull Uri uri) {
        // Returns the value as decoded by Uri.getQueryParameter, or null when the parameter is
        // absent.
        return uri.getQueryParameter("suggestions");
    }

    @Nullable
    public static String getResponseParameter(@NonNull Uri uri) {
        return uri.getQueryParameter("response");
    }

    /**
     * Falls back from the nickname to the short message and then to "", so the result is never
     * null.
     */
    @NonNull
    public static String getChatbotDisplayName(@NonNull Chatbot chatbot) {
        if (!TextUtils.isEmpty(chatbot.getNickname())) {
            return chatbot.getNickname();
        }
        if (!TextUtils.isEmpty(chatbot.getShortMessage())) {
            return chatbot.getShortMessage();
        }
        return "";
    }

    public static boolean isOperatorChatbot(@NonNull Chatbot chatbot) {
        // A bot that does not allow subscribers but does allow operator messaging counts as an
        // operator bot outright. Every other combination needs a service URI matching
        // ChatUtils.matchesCapabilityPattern, and a service ID that does not convert to a URI
        // fails.
        if (chatbot.isAllowSubscribers() || !chatbot.isAllowOperatorMessaging()) {
            final URI uri = ChatbotsConverter.getInstance().serviceIdToUri(chatbot.getServiceId());
            return uri != null && ChatUtils.matchesCapabilityPattern(uri);
        }
        return true;
    }

    private static boolean isAuthorizedChatbot(@NonNull Chatbot chatbot) {
        // Mirrors isOperatorChatbot with the alternate pattern. A bot allowing subscribers or
        // operator messaging needs a URI matching matchesAltCapabilityPattern, while a bot
        // allowing neither is accepted outright.
        if (chatbot.isAllowSubscribers() || chatbot.isAllowOperatorMessaging()) {
            final URI uri = ChatbotsConverter.getInstance().serviceIdToUri(chatbot.getServiceId());
            return uri != null && ChatUtils.matchesAltCapabilityPattern(uri);
        }
        return true;
    }


    public static boolean isAccountChatbotsEnabled(@NonNull URI peer) {
        final boolean enabled = AccountManager.getInstance().getConfig().isChatbotsEnabled();
        if (!enabled) {
            return false;
        }
        return true;
    }

    private static boolean hasChatbotCapability(@NonNull URI uri) {
        // Missing capabilities count as not a bot.
        final PeerCapabilities cap = CapabilitiesManager.getDefault().lookupCapabilities(uri, false);
        return cap != null && cap.getIsBot();
    }

    private static boolean isShareLocationAllowed(@NonNull URI uri) {
        // The account flag must be on. A per-peer setting then decides, defaulting to the global
        // preference, which in turn defaults to the settings toggle. Example: global off but the
        // peer set on gives true; global on with no peer value gives true.
        final boolean enabled = AccountManager.getInstance().getConfig().isChatbotLocationSharingEnabled();
        if (!enabled) {
            return false;
        }

        boolean shareEnabled = PreferencesProvider.getDefaultPreferences().getBoolean(COMLibApp.getContext(),
                "chatbot_share_my_location",
                SettingsManager.getInstance().getToggleDefaultValue("setting_chatbot_share_my_location"));
        return PeerSettingsManager.getInstance().getSetting(uri, "chatbot_share_my_location", shareEnabled);
    }

    private static boolean isChatbotKnownForService(@NonNull URI uri, @NonNull String serviceId) {
        // Any one of three sources is enough, tried in order: the "isbot" URI parameter, the
        // stored capabilities, then the chatbot API's own record for the service ID.
        if (hasIsBotParameter(uri)) {
            return true;
        }

        if (hasChatbotCapability(uri)) {
            return true;
        }

        if (ChatbotsManager.getInstance().getChatbotApi().hasChatbot(serviceId)) {
            return true;
        }

        return false;
    }

    @UiThread
    public static void showChatbotNotAvailableDialog(@Nullable UiCallback cellularAccessListener) {
        //create dialog
        ListItemConfig.Builder dialog = new ListItemConfig.Builder(0, 1);
        dialog.setPrefix("Chatbot not available");
        dialog.setSubject(COMLibApp.getContext().getString(R.string.chatbot_not_available_title));
        dialog.setTitle(COMLibApp.getContext().getString(R.string.chatbot_not_available_message));
        dialog.setVisible(false);

        dialog.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_dismiss), 2,
                                (dialog1) -> DialogManager.get().removeDialog(dialog1));
        if (cellularAccessListener != null) {
            dialog.setPrimaryClickAction(cellularAccessListener);
        }

        DialogManager.get().createDialogFromRequest(dialog.build());
    }

    @NonNull
    public static LatLng parseLatLng(@NonNull String latLng) {
        // Expects "latitude,longitude"; for example "48.1,11.5" gives (48.1, 11.5). Empty text, or
        // a count of parts other than two, gives (0, 0), which isValidLatLng rejects. A part that
        // is not a number makes Double.valueOf throw NumberFormatException.
        if (TextUtils.isEmpty(latLng)) {
            return new LatLng(0, 0);
        }
        final String[] split = latLng.split(",");
        if (split.length != 2) {
            return new LatLng(0, 0);
        }
        return new LatLng(Double.valueOf(split[0]), Double.valueOf(split[1]));
    }

    public static void toggleAnonymousRolloutVisibility(@NonNull BaseFragment fragment,
                                                        @NonNull String readKey,
                                                        @Nullable View view,
                                                        boolean showOnlyModeDetail) {
        UiLog.debug(TAG, "toggleAnonymousRolloutVisibility | Anonymous mode is not enable.");
    }

    @UiThread
    public static void showChatbotRollout(@NonNull BaseFragment fragment) {
        RolloutBarUtils.showRolloutBar(fragment, 9);
    }

    public static void sendReplyResponseMessage(
        @NonNull ParcelableStringPair messageDisplayText, @NonNull URI peer,
        @Nullable URI botUri) {
        // Sends one of three shapes. With no bot URI, the encoded card response goes out as a
        // suggestion response. With a bot URI that resolves, the same encoding is prefixed by
        // "@<serviceId> ", for example "@<bot1> " followed by it. With one that does not resolve,
        // only the plain display text is sent.
        if (botUri == null) {
            UiLog.trace(TAG, "sendReplyResponseMessage. No call a bot. Sending only json.");
            sendMessageWithoutCallback(peer, ChatbotFactory.encodeCardResponse(messageDisplayText),
                                       MediaTypeUtils.createBotSuggestionResponseType(), false);
        } else {
            Chatbot chatbot = getChatbotForUri(botUri);
            if (chatbot == null) {
                UiLog.trace(TAG, "sendReplyResponseMessage. Chatbot not valid. Sending only display text.");
                // The first value of the pair is used as the visible text.
                sendMessageWithoutCallback(peer, messageDisplayText.getFirst(), ChatUtils.createPlainTextType(), false);
            } else {
                String expr = "@<" + chatbot.getServiceId() + ">";
                expr += " ";
                expr += ChatbotFactory.encodeCardResponse(messageDisplayText);
                sendMessageWithoutCallback(peer, expr, MediaTypeUtils.createBotSuggestionResponseType(), false);
            }
        }
    }

    public static void sendActionResponseMessage(
        @NonNull BaseMediaItem bmi, @NonNull URI peer,
        @Nullable URI botUri) {
        // Same three shapes as sendReplyResponseMessage, built from the item's encoded action
        // response or its display text, and sent with isAction true.
        if (botUri == null) {
            UiLog.trace(TAG, "sendActionResponseMessage. No call a bot. Sending only json.");
            sendMessageWithoutCallback(peer, ChatbotFactory.encodeActionResponse(bmi),
                                       MediaTypeUtils.createBotSuggestionResponseType(), true);
        } else {
            final Chatbot chatbot = getChatbotForUri(botUri);
            if (chatbot == null) {
                UiLog.trace(TAG, "sendActionResponseMessage. Chatbot not valid. Sending only display text.");
                sendMessageWithoutCallback(peer, bmi.getDisplayText(), ChatUtils.createPlainTextType(), true);
            } else {
                String expr = "@<" + chatbot.getServiceId() + ">";
                expr += " ";
                expr += ChatbotFactory.encodeActionResponse(bmi);
                sendMessageWithoutCallback(peer, expr, MediaTypeUtils.createBotSuggestionResponseType(), true);
            }
        }
    }

    public static void sendMessageWithoutCallback(@Nullable URI to, @NonNull String text, @NonNull MediaType type,
                                                  boolean isAction) {
        // Passes a null callback, so the caller gets no result for the send.
        sendMessage(null, to, text, type, isAction);
    }

    public static void sendMessage(
        @Nullable ConversationAPI.MessageCallback callback, @Nullable URI to, @NonNull String text,
        @NonNull MediaType type, boolean isAction) {
        ConversationAPI conversationAPI = AccountApiProvider.getConversationApi();
        // The message is dropped without error when no ConversationAPI is available.
        if (conversationAPI == null) {
            UiLog.debug(TAG, "sendMessage | ChatbotAPI is null");
            return;
        }

        conversationAPI.sendMessage(callback,
                                    to,
                                    text,
                                    type,
                                    ChatMessage.Tech.TECH_NONE,
                                    "",
                                    isAction);
    }

    private static void startMyLocationShare(@NonNull MapActionItem locationCard,
                                             @NonNull ChatbotMessage chatbotMessage) {
        // The callback can run after this method has returned. Only state 4 goes on, and it sends
        // the location to the peer and then the action response.
        LocationManager.getInstance().requestCurrentLocation((currentLocationState, latitude, longitude, address,
                                                              name, entityTypeInfo) -> {
            UiLog.debug(TAG, "startMyLocationShare | Location acquired | currentLocationState="+currentLocationState+" latitude="+latitude+" longitude="+longitude);
            // Only an acquired location is shared
            if (currentLocationState != 4) {
                return;
            }
            String locationName =
                WmcApplication.getInstance().getString(R.string.location_current_location_title);
            Bundle locationBundle = new Bundle(4);
            locationBundle.putDouble("com.galsavik.join.intent.extra.LOCATION_LATITUDE", latitude);
            locationBundle.putDouble("com.galsavik.join.intent.extra.LOCATION_LONGITUDE", longitude);
            locationBundle.putString("com.galsavik.join.intent.extra.LOCATION_NAME", locationName);
            locationBundle.putString("com.galsavik.join.intent.extra.EXTRA_LOCATION_ADDRESS", address);
            locationBundle.putString("com.galsavik.join.intent.extra.EXTRA_LOCATION_URL", LocationUtils
                .getMapUrlForFtSize(latitude, longitude));

            // Passes the peer through its service ID and back, so the location goes to the URI
            // form the converter produces for that service.
            String serviceId = ChatbotsConverter.getInstance().uriToServiceId(chatbotMessage.getPeer());
            LocationUtils.sendLocationFromBundle(ChatbotsConverter.getInstance().serviceIdToUri(serviceId), locationBundle);
            // Send Location response message
            sendActionResponseMessage(locationCard, chatbotMessage.getPeer(), null);
        });
    }

    public static boolean handleUnsubscribeMessage(@NonNull ChatbotMessage chatbotMessage) {
        // Consumes a message from the bot itself whose only suggestion is a card of content kind
        // 1, media type 5 and device action 0. The first failed guard returns false with no side
        // effects. On success, it marks the message displayed, passes 4 to setAliasFunctionState
        // and sends the action response.
        if (!isAccountChatbotsEnabled(chatbotMessage.getPeer())) {
            return false;
        }

        if (isPeerDifferentFromBot(chatbotMessage)) {
            return false;
        }

        if (TextUtils.isEmpty(chatbotMessage.getSuggestions())) {
            return false;
        }

        List<ContentDescriber> cdList =
                ChatbotFactory.parseSuggestions(chatbotMessage.getSuggestions()).getItems();
        if (cdList.size() != 1) {
            return false;
        }
        // If it's not a card give up
        ContentDescriber cd = cdList.get(0);
        if (cd.getContentKind() != 1) {
            return false;
        }
        // If it's not a DeviceActionItem give up
        BaseMediaItem item = (BaseMediaItem)cd;
        if (item.getType() != 5) {
            return false;
        }

        DeviceActionItem sda = (DeviceActionItem)item;
        if (sda.getAction() != 0) {
            return false;
        }

        ConversationAPI conversationApi = AccountApiProvider.getConversationApi();
        if (conversationApi != null) {
            // Call Display on chatbot message id
            conversationApi.setDisplayed(new EntryId(256, chatbotMessage.getId()));
        }

        // Request the alias link
        final String serviceId = ChatbotsConverter.getInstance().uriToServiceId(chatbotMessage.getPeer());
        ChatbotsManager.getInstance().setAliasFunctionState(serviceId, 4, false);

        // Send response message
        sendActionResponseMessage(sda, chatbotMessage.getPeer(), null);
        return true;
    }

    /**
     * Parses the "@<...>" form made by getCallABotMessageToSend back into a service ID. The text
     * between "@" and the first ">" goes to UriManager, so "@<bot1>" passes "<bot1". A missing ">"
     * or unparsable text gives null.
     */
    @Nullable
    public static String getServiceIdFromExpression(@Nullable String expression) {
        if (TextUtils.isEmpty(expression)) {
            return null;
        }

        if (expression.startsWith("@") && expression.length() > 2) {
            final int textIndexOf = expression.indexOf(">");
            // indexOf gives -1 when there is no ">"; 0 cannot occur because the text starts with
            // "@".
            if (textIndexOf <= 0) {
                return null;
            }

            String userName = expression.substring(1, textIndexOf);
            URI uri = UriManager.getInstance().parseUri(userName);
            if (uri == null) {
                return null;
            }

            return ChatbotsConverter.getInstance().uriToServiceId(uri);
        }

        return null;
    }

    @Nullable
    public static Bitmap getChatIconBitmap(@NonNull URI uri) {
        // The blocked icon wins over the muted icon, and remote blocking and the local blacklist
        // both count as blocked; otherwise there is no icon and null is returned.
        if (isChatbotRemotelyBlocked(uri) || BlackListManager.getInstance().isBlocked(uri)) {
            return BitmapFactory.decodeResource(WmcApplication.getInstance().getResources(),
                ThemeAttributes.INSTANCE.getResourceId(R.attr
                    .singleChatBlockIcon));
        } else if (ChatMuteManagerProvider.getInstance().isMuteEnabled(uri)) {
            return BitmapFactory.decodeResource(WmcApplication.getInstance().getResources(),
                ThemeAttributes.INSTANCE.getResourceId(R.attr
                    .chatMuteIcon));
        }
        return null;
    }
}
