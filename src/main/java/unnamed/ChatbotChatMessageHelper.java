/*
 * Binds chatbot details onto views: display name, subscriber count, description, title with
 * verified badge, avatar and welcome image. It also carries out taps on chatbot message items.
 * handleAction is the entry point for actions: it switches on the item's type, casts the item to
 * the matching class and hands it to a private handler. Call handlers fall back step by step: from
 * enriched call to IP call, then for voice to a circuit-switched call, and finally to opening the
 * suggestion's subtitle as a URL through openUri. All methods are static, and the only shared
 * field is the constant list of date patterns.
 */
package unnamed;

import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.settings.Settings;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.enriched.ui.EnrichedCallFragment;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.chatbots.ChatbotUsernameResolver;
import com.calmetra.wmc.chatbots.ChatbotsConverter;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.OverlayImageView;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.locale.LocaleManager;
import com.calmetra.wmc.location.LocationManager;
import com.calmetra.wmc.location.LocationUtils;
import com.calmetra.wmc.peers.PeerSettingsManager;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.ConfigUtils;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.MediaTypeUtils;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helper to bind chatbot attributes and handle chatbot message actions
 */
public final class ChatbotChatMessageHelper {

    /**
     * Patterns that parseDate tries in this order; the first that parses wins. The two patterns
     * with a quoted 'Z' read it as a literal character and rely on the GMT zone set in parseDate.
     * The two with a bare Z read a numeric offset from the text, and that offset overrides the GMT
     * zone.
     */
    private static final String[] DATE_FORMATS = new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss.Z"};

    /**
     * Bind text
     *
     * @param tvText  text view
     * @param chatbot chatbot
     */
    @UiThread
    public static void bindText(@NonNull FontTextView tvText, @NonNull Chatbot chatbot) {
        // An empty or null display name hides the view entirely instead of leaving a blank row.
        String displayName = ChatbotsUtils.getChatbotDisplayName(chatbot);
        if (TextUtils.isEmpty(displayName)) {
            tvText.setVisibility(View.GONE);
        } else {
            tvText.setText(displayName);
            // Visibility is set back to VISIBLE on every bind, because the same view may have been
            // hidden by an earlier call for a chatbot with no name.
            tvText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bind count (followers)
     *
     * @param tvCount   count view
     * @param chatbot   chatbot
     */
    @UiThread
    public static void bindCount(@NonNull FontTextView tvCount, @NonNull Chatbot chatbot) {
        // A count of zero or less always hides the view. Example: 0 subscribers hides it. 12
        // subscribers on an enabled chatbot also hides it. 12 on a chatbot that is not enabled
        // shows the text "12".
        if (chatbot.getNumberOfSubscribers() <= 0) {
            tvCount.setVisibility(View.GONE);
            return;
        }
        // Show subscribers count if chatbot is not enabled
        if (ChatbotsUtils.isChatbotEnabled(chatbot)) {
            tvCount.setVisibility(View.GONE);
        } else {
            tvCount.setText(String.valueOf(chatbot.getNumberOfSubscribers()));
            tvCount.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Bind label
     *
     * @param tvLabel label view
     * @param chatbot chatbot
     */
    @UiThread
    public static void bindLabel(@NonNull FontTextView tvLabel, @NonNull Chatbot chatbot) {
        // The description is set as is, with no visibility change, so an empty description leaves
        // an empty but visible label.
        tvLabel.setText(chatbot.getDescription());
    }

    /**
     * Start video call action
     *
     * @param chatBaseFragment parent fragment
     * @param phoneNumber      phone number which wants to be contacted
     */
    @UiThread
    private static void startVideoCall(@NonNull final ChatBaseFragment chatBaseFragment, @NonNull final ParcelableSuggestion phoneNumber, @NonNull final URI uri) {
        // Enriched Call?
        if (AccountManager.getInstance().isEnrichedCallAvailable()) {
            // Enriched calling takes precedence over IP video. The suggestion's description is
            // passed along to the call screen, and the false flag and trailing nulls are left at
            // the same values as in the voice and enriched paths.
            chatBaseFragment.startActivity(IntentCreator.EnrichedCallIntents.enrichedCall(chatBaseFragment.getContext(), uri, new EnrichedCallFragment.CallTypeWrapper(CallDefinitions.CallType.CALLTYPE_VIDEO), false, phoneNumber.getDescription(), null, null, null));
            // VoIP calls?
        } else if (AccountManager.getInstance().getAccount().getAccountCapabilities().isVideoCallAvailable() || AccountManager.getInstance().getAccount().getAccountCapabilities().isIpVideoCallEnabled()) {
            // For IP video, capabilities for the URI are refreshed first. The call starts only
            // from the callback, using the updated URI it delivers.
            CapabilitiesManager.getDefault().requestCapabilities(uri, updatedUri -> {
                UiLog.debug("ChatbotChatMessageHelper", "startVideoCallAction. on capabilities updated: " + String.valueOf(updatedUri));
                // The StartCallAction is queued through runWhenReady instead of starting directly,
                // since the callback can arrive after the fragment's state has changed. The
                // fragment is passed twice, in two argument positions.
                chatBaseFragment.runWhenReady(new StartCallAction(chatBaseFragment, updatedUri, chatBaseFragment, phoneNumber));
            }, true);
        } else {
            // With no enriched or IP video support, the video path opens the suggestion's subtitle
            // as a URL. It does not try a circuit-switched call.
            openUrlAction(chatBaseFragment, phoneNumber);
        }
    }

    /**
     * Fallback to CS calls
     *
     * @param chatBaseFragment parent fragment
     * @param uri              chatbot uri
     */
    @UiThread
    static void startVoiceCsCall(@NonNull final ChatBaseFragment chatBaseFragment, @NonNull final ParcelableSuggestion phoneNumber, @NonNull final URI uri) {
        // Devices without telephony cannot place a circuit-switched call, so the suggestion's URL
        // is opened instead.
        if (!DeviceUtils.hasTelephonyFeature()) {
            UiLog.debug("ChatbotChatMessageHelper", "startVoiceCSCallAction. CS call not available.");
            openUrlAction(chatBaseFragment, phoneNumber);
            return;
        }
        final String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
        if (!PermissionUtils.areAllPermissionsGrantedFor(chatBaseFragment.getActivity(), permissions)) {
            // After requesting CALL_PHONE with request code 56 the method returns. It does not
            // place the call once permission is granted, so the user has to trigger the action
            // again.
            PermissionUtils.requestPermissions(56, chatBaseFragment.getActivity(), Manifest.permission.CALL_PHONE);
            return;
        }

        // The number dialled is the username part of the chatbot URI. The activity is started from
        // the application context, not from the fragment.
        final Intent intent = IntentCreator.CallIntents.callNumber(uri.getUsername());
        COMLibApp.getContext().startActivity(intent);
    }

    /**
     * Start voice call action
     *
     * @param chatBaseFragment parent fragment
     * @param uri              phone number which wants to be contacted
     */
    @UiThread
    private static void startVoiceCall(@NonNull final ChatBaseFragment chatBaseFragment, @NonNull final ParcelableSuggestion phoneNumber, @NonNull final URI uri) {
        // Enriched Call?
        if (AccountManager.getInstance().isEnrichedCallAvailable()) {
            // Enriched voice calling is tried first. Only when it is unavailable do the account's
            // voice or IP call capabilities decide the next step.
            chatBaseFragment.startActivity(IntentCreator.EnrichedCallIntents.enrichedCall(chatBaseFragment.getContext(), uri, new EnrichedCallFragment.CallTypeWrapper(CallDefinitions.CallType.CALLTYPE_VOICE), false, phoneNumber.getDescription(), null, null, null));
            // VoIP calls?
        } else if (AccountManager.getInstance().getAccount().getAccountCapabilities().isVoiceCallEnabled() || AccountManager.getInstance().getAccount().getAccountCapabilities().isIpVoiceCallEnabled() || AccountManager.getInstance().getAccount().getAccountCapabilities().isIpCallEnabled()) {
            // Any one of three account capability flags is enough to take the IP route.
            startVoipCall(chatBaseFragment, phoneNumber, uri);
            // As last option default open GSM app.
        } else {
            UiLog.debug("ChatbotChatMessageHelper", "startVoiceCallAction. Voip call is not available. Starting CS call if possible.");
            // This is the last step of the voice chain; startVoiceCsCall itself may still fall
            // back to opening the URL.
            startVoiceCsCall(chatBaseFragment, phoneNumber, uri);
        }
    }

    @UiThread
    private static void startVoipCall(@NonNull final ChatBaseFragment chatBaseFragment, @NonNull final ParcelableSuggestion phoneNumber, @NonNull final URI uri) {
        // Same pattern as the IP video path: refresh capabilities, then queue a VoiceCallAction
        // through runWhenReady with the URI returned in the callback.
        CapabilitiesManager.getDefault().requestCapabilities(uri, updatedUri -> {
            UiLog.debug("ChatbotChatMessageHelper", "startVoiceOIPCallAction. on capabilities updated: " + String.valueOf(updatedUri));
            chatBaseFragment.runWhenReady(new VoiceCallAction(chatBaseFragment, updatedUri, chatBaseFragment, phoneNumber));
        }, true);
    }

    /**
     * Start enriched call action
     *
     * @param chatBaseFragment parent fragment
     * @param uri              phone number which wants to be contacted
     */
    @UiThread
    private static void startEnrichedCall(@NonNull ChatBaseFragment chatBaseFragment, @NonNull ParcelableSuggestion phoneNumber, @NonNull URI uri) {
        // Verify if it is possible to start an enriched call
        if (!AccountManager.getInstance().isEnrichedCallAvailable()) {
            // When enriched calling is unavailable, this path falls back to the suggestion's URL
            // and does not try voice or video.
            UiLog.debug("ChatbotChatMessageHelper", "startEnrichedCallAction. Enriched call is not available.");
            openUrlAction(chatBaseFragment, phoneNumber);
            return;
        }
        // The call type argument is null here, unlike the voice and video paths, which pass an
        // explicit type.
        chatBaseFragment.startActivity(IntentCreator.EnrichedCallIntents.enrichedCall(chatBaseFragment.getContext(), uri, null, false, phoneNumber.getDescription(), null, null, null));
    }

    /**
     * Bind title
     *
     * @param tvTitle title view
     * @param chatbot chatbot
     */
    @UiThread
    public static void bindTitle(@NonNull FontTextView tvTitle, @NonNull Chatbot chatbot) {
        // The shown title comes from ChatbotUsernameResolver via a lookup wrapping the chatbot,
        // not from getChatbotDisplayName as in bindText.
        ChatbotUsernameResolver.ChatbotLookup lookup = new ChatbotUsernameResolver.ChatbotLookup();
        lookup.setChatbot(chatbot);
        tvTitle.setText(ChatbotUsernameResolver.getUsername(lookup));
        // The verified icon goes in the right-hand compound drawable slot. Passing 0 for an
        // unverified chatbot clears any icon left by an earlier bind.
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, chatbot.isVerified() ? ThemeAttributes.INSTANCE.getResourceId(R.attr.chatbotStoreVerifiedIcon) : 0, 0);
    }

    /**
     * Show allow access dialog for shared device and app data
     */
    @UiThread
    private static void showAllowAccessDialog(@NonNull final ChatBaseFragment chatBaseFragment, @NonNull String serviceId) {
        // The chatbot is looked up by service id only so that its name can fill the dialog
        // message.
        final Chatbot chatbot = ChatbotsUtils.getChatbotForServiceId(serviceId);
        final ListItemConfig.Builder listBuilder = new ListItemConfig.Builder(0, 0);
        listBuilder.setPrefix("dialog_id_choose_ringtone_for_calls");
        listBuilder.setSubject(chatBaseFragment.getString(R.string.chatbot_allow_acces_device_model_dialog_title));
        listBuilder.setTitle(chatBaseFragment.getString(R.string.chatbot_allow_acces_device_model_dialog_message, chatbot.getName()));
        // Deny only closes the dialog, and nothing is sent back to the chatbot.
        listBuilder.addSecondaryItem(chatBaseFragment.getString(R.string.dialog_deny), 0, item -> DialogManager.get().removeDialog(item));
        listBuilder.addSecondaryItem(chatBaseFragment.getString(R.string.dialog_allow), 2, item -> {
            // Allow closes the dialog first and then sends the device data reply.
            DialogManager.get().removeDialog(item);
            // Prepare response
            final BotSharedClientData clientData = new BotSharedClientData(Build.MODEL,
                    Integer.toString(1), ConfigUtils.getVendorName(), AppUtils.getVersionNameOrDefault(),
                    -1);

            // The client data is built from the device model, the vendor name and the app version.
            // It is encoded by ChatbotFactory and sent through the fragment's send-as-SMS action
            // with the bot shared client data media type.
            chatBaseFragment.doSendAsSmsAction(ChatbotFactory.encodeSharedDataMessage(clientData), MediaTypeUtils.createBotSharedClientDataType());
        });
        DialogManager.get().createDialogFromRequest(listBuilder.build());
    }

    @UiThread
    static void loadAvatar(@NonNull ImageView ivAvatar, @NonNull Chatbot chatbot) {
        // The avatar is loaded by ImageLoader from a model carrying the chatbot icon as its key
        // and the target view. The placeholder resources are resolved from the current theme's
        // attributes.
        final ListItemModel.Builder listItemModelBuilder = new ListItemModel.Builder();
        listItemModelBuilder.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarBotPlaceholder));
        listItemModelBuilder.setTitleRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarBotErrorPlaceholder));
        listItemModelBuilder.setKey(chatbot.getIcon());
        listItemModelBuilder.setImageView(ivAvatar);
        final ListItemModel listItemModel = listItemModelBuilder.build();
        ImageLoader.getInstance().load(listItemModel);
    }

    /**
     * Load featured image
     *
     * @param ivFeaturedImage view
     * @param chatbot         chatbot
     */
    @UiThread
    static void loadFeaturedImage(@NonNull OverlayImageView ivFeaturedImage, @NonNull Chatbot chatbot) {
        // With no welcome image the view is hidden and no request is made.
        if (TextUtils.isEmpty(chatbot.getWelcomeImage())) {
            ivFeaturedImage.setVisibility(View.GONE);
            return;
        }
        // The overlay is disabled before loading; FeaturedImageCallback receives the view as the
        // request's listener.
        ivFeaturedImage.disableOverlay();
        ivFeaturedImage.setVisibility(View.VISIBLE);
        final RequestBuilder<Drawable> imageRequest = Glide.with(ivFeaturedImage.getContext())
                .load(chatbot.getWelcomeImage());
        // The placeholder comes from the theme. The image is centre-cropped and shown without a
        // transition, and into() starts the load into the view.
        imageRequest.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.chatbotStoreFeaturedPlaceholderIcon));
        imageRequest.listener(new FeaturedImageCallback(ivFeaturedImage));
        imageRequest.centerCrop();
        imageRequest.dontAnimate();
        imageRequest.into(ivFeaturedImage);
    }

    /**
     * Open browser with url
     */
    @UiThread
    static void openUrlAction(@NonNull BaseFragment baseFragment, @NonNull ParcelableSuggestion suggestion) {
        // The suggestion's subtitle is used as the URL, so every caller that falls back here
        // depends on the subtitle holding a URL.
        openUri(baseFragment, suggestion.getSubtitle());
    }

    /**
     * Handles media item action
     *
     * @param chatBaseFragment parent fragment
     * @param item             item
     * @param serviceId        chatbot service id
     */
    @UiThread
    public static void handleAction(@NonNull ChatBaseFragment chatBaseFragment, @NonNull String serviceId, @NonNull BaseMediaItem item) {
        // The numeric type decides which cast applies. Each case must match the item's concrete
        // class, otherwise the cast throws ClassCastException. Types outside 0 to 6 are ignored.
        switch (item.getType()) {
            case 0:
                createCalendarAction(chatBaseFragment, (CalendarActionItem) item);
                break;
            case 1:
                startCallAction(chatBaseFragment, (ParcelableSuggestion) item);
                break;
            case 2:
                // The allow access dialog uses only the service id; the item itself is not read.
                showAllowAccessDialog(chatBaseFragment, serviceId);
                break;
            case 3:
                startContactAction(chatBaseFragment, (MediaItem) item);
                break;
            case 4:
                startPlaceAction(chatBaseFragment, (MapActionItem) item, serviceId);
                break;
            case 5:
                handleNotificationAction(serviceId, (SettingsActionItem) item);
                break;
            case 6:
                startShareAction(chatBaseFragment, (PlainTextParcel) item);
                break;
            default:
                break;
        }
    }

    /**
     * Launch calendar action
     *
     * @param chatBaseFragment base fragment
     * @param calendarAction   action
     */
    @UiThread
    private static void createCalendarAction(@NonNull final ChatBaseFragment chatBaseFragment, @NonNull final CalendarActionItem calendarAction) {
        // Each unparseable time falls back to the current time in parseDate, so the dialog still
        // opens.
        final Date dtStart = parseDate(calendarAction.getStartTime());
        final Date dtEnd = parseDate(calendarAction.getEndTime());
        // Date strings
        final String longDateText = formatDate(dtStart, "E MMM d 'at' HH:mm", "E MMM d 'at' hh:mm aa");

        // The dialog offers two entries. Each one closes the dialog before acting.
        final ListItemConfig.Builder listBuilder = new ListItemConfig.Builder(1, 1);
        listBuilder.setPrefix("Chatbot calendar action");
        listBuilder.setSubject(longDateText);
        listBuilder.addEntryWithListener(chatBaseFragment.getString(R.string.calendar_event_create_an_event), item -> {
            DialogManager.get().removeDialog(item);
            // Start new intent
            final Intent intent = IntentCreator.CalendarIntents.insertEvent(dtStart.getTime(), dtEnd.getTime());
            if (!AppUtils.isIntentResolvable(intent)) {
                openCalendarEvent(chatBaseFragment, calendarAction);
            } else {
                chatBaseFragment.startActivity(intent);
            }
        });
        listBuilder.addEntryWithListener(chatBaseFragment.getString(R.string.calendar_event_show_in_calendar), item -> {
            DialogManager.get().removeDialog(item);
            // Start new intent
            final Intent intent = IntentCreator.CalendarIntents.viewTime(dtStart.getTime());
            if (!AppUtils.isIntentResolvable(intent)) {
                openCalendarEvent(chatBaseFragment, calendarAction);
            } else {
                chatBaseFragment.startActivity(intent);
            }
        });
        DialogManager.get().createDialogFromRequest(listBuilder.build());
    }

    /**
     * Parse a string date to a java.util.Date
     *
     * @param stringDate String with a date
     * @return The correspondent java.util.Date
     */
    @NonNull
    private static Date parseDate(final String stringDate) {
        // A new SimpleDateFormat is created on each attempt, since instances of that class are not
        // thread-safe and hold parse state.
        for (final String dateFormat : DATE_FORMATS) {
            try {
                final SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, LocaleManager.getInstance().getLocale());
                // GMT is set because the first two patterns treat the trailing Z as a literal, so
                // the text is read as UTC.
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date date = sdf.parse(stringDate);
                if (date != null) {
                    return date;
                }
            } catch (ParseException e) {
                // A failed pattern is only logged, and the loop moves on to the next one.
                UiLog.errorMessage("ChatbotChatMessageHelper", "parseDate | dateFormat=" + dateFormat + " stringDate=" + stringDate + " ParseException = " + e.getMessage());
            }
        }
        // When no pattern matches, the current time is returned, so callers always get a non-null
        // Date.
        return new Date();
    }

    /**
     * Format a date
     *
     * @param date Date to be formatted
     * @return The formatted string
     */
    public static String formatDate(final Date date, final String format24h, final String format12h) {
        // The device's 24-hour setting picks the pattern, and the app's locale, not the system
        // one, gives the day and month names.
        final boolean is24hr = DateFormat.is24HourFormat(COMLibApp.getContext());
        final Locale locale = LocaleManager.getInstance().getLocale();
        final String format = is24hr ? format24h : format12h;
        // No time zone is set, so the result is in the default zone. A value parsed as GMT in
        // parseDate is shown in local time.
        return new SimpleDateFormat(format, locale).format(date);
    }

    /**
     * Start a call action
     *
     * @param chatBaseFragment base fragment
     * @param phoneNumber      action
     */
    @UiThread
    private static void startCallAction(@NonNull ChatBaseFragment chatBaseFragment, @NonNull ParcelableSuggestion phoneNumber) {
        // Check if its a chatbot
        if (!ChatbotsUtils.isChatbotPhoneNumber(phoneNumber.getTitle())) {
            // A title that is not a chatbot phone number is not dialled; the subtitle is opened as
            // a URL instead.
            openUrlAction(chatBaseFragment, phoneNumber);
            return;
        }
        // Get uri for the specified phone number
        URI uri = UriManager.getInstance().makeUri(phoneNumber.getTitle());
        // The suggestion's priority picks the call kind: 0 voice, 1 enriched, 2 video. Any other
        // value does nothing.
        switch (phoneNumber.getPriority()) {
            case 0:
                // Voice call (default)
                startVoiceCall(chatBaseFragment, phoneNumber, uri);
                break;
            case 1:
                // Enriched call
                startEnrichedCall(chatBaseFragment, phoneNumber, uri);
                break;
            case 2:
                // Video call
                startVideoCall(chatBaseFragment, phoneNumber, uri);
                break;
        }
    }

    /**
     * Start a contact action
     *
     * @param chatBaseFragment base fragment
     * @param mediaItem        action
     */
    @UiThread
    private static void startContactAction(@NonNull ChatBaseFragment chatBaseFragment, @NonNull MediaItem mediaItem) {
        // Check if its a chatbot
        if (!ChatbotsUtils.isChatbotPhoneNumber(mediaItem.getLabel())) {
            // The label must be a chatbot phone number; otherwise a short error toast is shown and
            // nothing opens.
            ToastUtils.showShortToastResId(R.string.contacts_invalid_phone_number_action_cannot_be_started);
            return;
        }
        URI uri = UriManager.getInstance().makeUri(mediaItem.getLabel());
        Intent intent = null;
        // The item's count selects the chat variant. A value of 0 opens the chat prefilled with
        // the item's description. A value of 1 or 2 opens the chat with a share action extra of 7
        // or 1. Any other value returns without starting anything.
        switch (mediaItem.getCount()) {
            case 0:
                // Open chat
                intent = IntentCreator.ChatIntents.openChatWithMessage(chatBaseFragment.getContext(), uri, mediaItem.getDescription(), false);
                break;
            case 1:
                intent = IntentCreator.ChatIntents.openChat(chatBaseFragment.getContext(), uri);
                intent.putExtra("com.galsavik.join.intent.extra.EXTRA_OPEN_SHARE_ACTION", 7);
                break;
            case 2:
                intent = IntentCreator.ChatIntents.openChat(chatBaseFragment.getContext(), uri);
                intent.putExtra("com.galsavik.join.intent.extra.EXTRA_OPEN_SHARE_ACTION", 1);
                break;
            default:
                return;
        }
        chatBaseFragment.startActivity(intent);
    }

    /**
     * Start a place action
     *
     * @param chatBaseFragment base fragment
     * @param location         action
     */
    @UiThread
    private static void startPlaceAction(@NonNull ChatBaseFragment chatBaseFragment, @NonNull MapActionItem location, @NonNull String serviceId) {
        // Action type 0 shows a given place, and 1 requests and sends the user's current location.
        // Other values are ignored.
        switch (location.getActionType()) {
            case 0:
                // Show location
                String locationName = TextUtils.isEmpty(location.getName()) ? ResourceProviderImpl.get().getString(R.string.location_generic_name) : location.getName();
                Intent locationIntent = IntentCreator.LocationIntents.locationShow(chatBaseFragment.getContext(), locationName, null, location.getLatitude(), location.getLongitude());
                // When no app can display the location intent, the action's URL is opened as a
                // fallback.
                if (!AppUtils.isIntentResolvable(locationIntent)) {
                    openLocation(chatBaseFragment, location);
                } else {
                    chatBaseFragment.startActivity(locationIntent);
                }
                break;
            case 1:
                // Request current location
                startLocationAction(chatBaseFragment, serviceId);
                break;
        }
    }

    /**
     * Handle a notification action
     *
     * @param serviceId    chatbot
     * @param notification action
     */
    @UiThread
    private static void handleNotificationAction(@NonNull String serviceId, @NonNull SettingsActionItem notification) {
        // Type 0 shows the chatbot link dialog built for this service id. Type 1 enables read
        // notifications. Other values are ignored.
        switch (notification.getActionType()) {
            case 0:
                ListItemConfig config = ChatbotsUtils.createChatbotLinkDialog(serviceId);
                DialogManager.get().createDialogFromRequest(config);
                break;
            case 1:
                // SEND_READ_NOTIFICATION
                URI uri = ChatbotsConverter.getInstance().serviceIdToUri(serviceId);
                // Read notifications are turned on in two places: as a per-peer setting for the
                // chatbot URI and in the account settings API for the same URI.
                PeerSettingsManager.getInstance().setSetting(uri, "chatbot_send_read_notification", true);
                AccountManager.getInstance().getAccount().getSettingsApi().setValue(Settings.APPSETTINGS_SENDIMDISPLAYNOTIFICATIONENABLED, uri, true);
                break;
        }
    }

    /**
     * Start a share action
     *
     * @param chatBaseFragment base fragment
     * @param plainTextParcel  action
     */
    @UiThread
    private static void startShareAction(@NonNull ChatBaseFragment chatBaseFragment, @NonNull PlainTextParcel plainTextParcel) {
        // The parcel's display text and text are handed to an in-app web view screen, with the
        // flag set to true.
        chatBaseFragment.startActivity(IntentCreator.HomeIntents.webView(chatBaseFragment.getContext(), plainTextParcel.getDisplayText(), plainTextParcel.getText(), true));
    }

    // Open the url of the calendar action
    @UiThread
    private static void openCalendarEvent(@NonNull BaseFragment baseFragment, @NonNull CalendarActionItem action) {
        // The calendar item's URL, if empty, ends in openUri's error toast.
        openUri(baseFragment, action.getUrl());
    }

    // Open the url of the location action
    @UiThread
    private static void openLocation(@NonNull BaseFragment baseFragment, @NonNull MapActionItem action) {
        // As with calendar items, an empty URL ends in openUri's error toast.
        openUri(baseFragment, action.getUrl());
    }

    /**
     * Open a url
     *
     * @param baseFragment base fragment
     * @param stringUrl    valid url
     */
    @UiThread
    private static void openUri(@NonNull BaseFragment baseFragment, @Nullable String stringUrl) {
        // Null and empty strings both show the generic error toast instead of starting an
        // activity.
        if (TextUtils.isEmpty(stringUrl)) {
            ToastUtils.showShortToastResId(R.string.error_code_error);
            return;
        }
        Uri url = Uri.parse(stringUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, url);
        intent.setAction(Intent.ACTION_VIEW);
        // Checking that the intent resolves avoids starting an activity no installed app can
        // handle; in that case the same error toast is shown.
        if (!AppUtils.isIntentResolvable(intent)) {
            ToastUtils.showShortToastResId(R.string.error_code_error);
        } else {
            baseFragment.startActivity(intent);
        }
    }

    /**
     * Start location action
     *
     * @param chatBaseFragment base fragment
     * @param serviceId        service id
     */
    @UiThread
    private static void startLocationAction(@NonNull ChatBaseFragment chatBaseFragment, @NonNull String serviceId) {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        // ACCESS_FINE_LOCATION is required. Without it the permission is requested with code 56
        // and the method returns, so the user must trigger the action again after granting it.
        if (!PermissionUtils.areAllPermissionsGrantedFor(chatBaseFragment.getActivity(), permissions)) {
            PermissionUtils.requestPermissions(56, chatBaseFragment.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
            return;
        }
        // Request user current location; the listener obtains the address to be displayed on the message
        LocationManager.getInstance().requestLocation((currentLocationState, latitude, longitude, locationAddress, formattingAddress, portraitImagePath) -> {
            UiLog.debug("ChatbotChatMessageHelper", "startLocationAction. Location acquired | currentLocationState=" + currentLocationState + " latitude=" + latitude + " longitude=" + longitude);
            // Send location?
            if (currentLocationState != 4) {
                return;
            }
            // Prepare location is being sent
            String locationName = chatBaseFragment.getString(R.string.location_current_location_title);

            // The bundle carries the coordinates, a fixed "current location" title, the resolved
            // address and a map URL built from the coordinates.
            Bundle myLocationMessage = new Bundle(4);
            myLocationMessage.putDouble("com.galsavik.join.intent.extra.LOCATION_LATITUDE", latitude);
            myLocationMessage.putDouble("com.galsavik.join.intent.extra.LOCATION_LONGITUDE", longitude);
            myLocationMessage.putString("com.galsavik.join.intent.extra.LOCATION_NAME", locationName);
            myLocationMessage.putString("com.galsavik.join.intent.extra.EXTRA_LOCATION_ADDRESS", locationAddress);
            // The map URL is derived from latitude and longitude alone by
            // LocationUtils.getMapUrlForFtSize.
            myLocationMessage.putString("com.galsavik.join.intent.extra.EXTRA_LOCATION_URL", LocationUtils.getMapUrlForFtSize(latitude, longitude));
            // Send the current location
            LocationUtils.sendLocationFromBundle(ChatbotsConverter.getInstance().serviceIdToUri(serviceId), myLocationMessage);
        });
    }

}
