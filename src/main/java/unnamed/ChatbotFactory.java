/*
 * Converts between chatbot JSON and the app's menu, suggestion and action objects, using a new
 * Gson instance on each call. An incoming message goes from parseMessage to parseRootMessage and
 * then to a general card or a carousel. collectCards fills each card with media, location, height
 * and suggestion data. Suggestions become ParcelableStringPair replies through parseTextCard or
 * BaseMediaItem actions through parseAction. parseMessage, parseResponse and parseSuggestions
 * catch any exception and fall back to a fixed error object or null. The encode methods build
 * nested schema objects for replies, action responses and device data, and every method is static,
 * so no state is shared between calls.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChatbotFactory {

    private static final String TAG = "ChatbotFactory";

    /**
     * The pair's first value becomes the button's display text and its second value the postback
     * data. They are nested as response, then button, then postback, which is the shape
     * parseResponse and extractResponseText read back.
     */
    @NonNull
    public static String encodeCardResponse(@NonNull ParcelableStringPair textCard) {
        Gson gson = new GsonBuilder().create();

        PostbackSchema postbackSchema = new PostbackSchema();
        postbackSchema.setData(textCard.getSecond());

        ReplySchema buttonSchema = new ReplySchema();
        buttonSchema.setDisplayText(textCard.getFirst());
        buttonSchema.setPostback(postbackSchema);

        ResponseMessageSchema.ResponseSchema responseSchema = new ResponseMessageSchema.ResponseSchema();
        responseSchema.setButton(buttonSchema);

        ResponseMessageSchema messageSchema = new ResponseMessageSchema();
        messageSchema.setResponse(responseSchema);

        String jsonMessage = gson.toJson(messageSchema);
        AppLog.getLogger().debug(TAG, "getResponse. generated json: " + jsonMessage);

        return jsonMessage;
    }

    /**
     * Any exception from Gson or from the parsing below is caught here and turned into the error
     * card, so callers always get a non-null menu. This includes a string switch on a missing
     * orientation or height.
     */
    @NonNull
    public static ChatbotMenu parseMessage(@NonNull String jsonMessage) {
        Gson gson = new Gson();
        try {
            return parseRootMessage(gson.fromJson(jsonMessage, RootMessageSchema.class));
        } catch (Exception e) {
            AppLog.getLogger().warn(TAG, "parseMessage. Exception e: " + e.getMessage());
            return createErrorMessage();
        }
    }

    /**
     * Returns null when the input is empty, has no response object, has no button, or fails to
     * parse. A response that holds only actions therefore gives null here, while
     * extractResponseText still reads its display text.
     */
    @Nullable
    public static ParcelableStringPair parseResponse(@NonNull String jsonResponse) {
        Gson gson = new Gson();
        try {
            ResponseMessageSchema messageSchema = gson.fromJson(jsonResponse, ResponseMessageSchema.class);
            // Gson returns null for empty input, so the result is checked before it is
            // dereferenced.
            if (messageSchema == null) {
                return null;
            }
            ResponseMessageSchema.ResponseSchema responseSchema = messageSchema.getResponse();
            if (responseSchema == null) {
                return null;
            }
            return parseTextCard(responseSchema.getButton());
        } catch (Exception e) {
            AppLog.getLogger().warn(TAG, "parseResponse. Exception e: " + e.getMessage());
            return null;
        }
    }

    /**
     * The fresh HistoryDetails only collects attachments. If Gson returns null, the
     * getSuggestionList call throws and the catch returns the single Error suggestion. A missing
     * or empty list just adds nothing.
     */
    @NonNull
    public static ItemHolder parseSuggestions(@NonNull String jsonSuggestions) {
        Gson gson = new Gson();
        try {
            SuggestionListSchema suggestionSchema = gson.fromJson(jsonSuggestions, SuggestionListSchema.class);
            HistoryDetails menuDetails = new HistoryDetails();
            parseSuggestionList(suggestionSchema.getSuggestionList(), menuDetails);
            // The ItemHolder wraps the collector's attachments in the order the suggestions
            // appeared.
            return new ItemHolder(menuDetails.getAttachments());
        } catch (Exception e) {
            AppLog.getLogger().warn(TAG, "parseSuggestions. Exception e: " + e.getMessage());
            return createErrorSuggestions();
        }
    }

    //==========================================//
    //===========Parsing from Schema============//
    //==========================================//

    @NonNull
    private static ChatbotMenu parseRootMessage(RootMessageSchema rootMessageSchema) {
        // The wrapper is checked before the inner message so that each missing level logs its own
        // warning before the fallback to the error card.
        if (isNull(rootMessageSchema)) {
            AppLog.getLogger().warn(TAG, "parseMessage. Invalid RootMessageSchema object");
            return createErrorMessage();
        }

        MessageSchema messageSchema = rootMessageSchema.getMessage();
        if (isNull(messageSchema)) {
            AppLog.getLogger().warn(TAG, "parseMessage. Invalid MessageSchema object");
            return createErrorMessage();
        }

        // A general card takes precedence, so when both a general card and a carousel are present
        // the carousel is ignored.
        if (messageSchema.getGeneralCard() != null) {
            return parseGeneralCard(messageSchema.getGeneralCard());
        } else if (messageSchema.getCarouselCard() != null) {
            return parseCarouselLayout(messageSchema.getCarouselCard());
        }

        AppLog.getLogger().warn(TAG, "parseMessage. MessageSchema does not contain a general purpose card");
        return createErrorMessage();
    }

    /**
     * The single content card is wrapped in a one-element list so it shares collectCards with
     * carousel contents. A missing layout leaves orientation and alignment at whatever a new
     * GeneralCardMenu starts with.
     */
    @NonNull
    private static GeneralCardMenu parseGeneralCard(@NonNull CardTemplate generalCard) {
        GeneralCardMenu chatbotMenu = new GeneralCardMenu();

        parseCardOrientation(generalCard.getLayout(), chatbotMenu);
        parseCardImageAlignment(generalCard.getLayout(), chatbotMenu);
        parseCardContent(Collections.singletonList(generalCard.getContent()), chatbotMenu);

        return chatbotMenu;
    }

    private static void parseCardOrientation(CardTemplate.Layout2 layoutSchema, GeneralCardMenu chatbotMenu) {
        if (isNull(layoutSchema)) {
            AppLog.getLogger().warn(TAG, "parseGeneralCardOrientation. Invalid LayoutSchema object");
            return;
        }

        // HORIZONTAL maps to 0 and VERTICAL to 1, and any other value only logs and leaves the
        // orientation unset. A null orientation makes this string switch throw, which parseMessage
        // catches.
        switch (layoutSchema.getCardOrientation()) {
            case "HORIZONTAL":
                chatbotMenu.setOrientation(0);
                break;
            case "VERTICAL":
                chatbotMenu.setOrientation(1);
                break;
            default:
                AppLog.getLogger().warn(TAG, "parseGeneralCardOrientation. Invalid card orientation: " + layoutSchema.getCardOrientation());
        }
    }

    private static void parseCardImageAlignment(CardTemplate.Layout2 layoutSchema, GeneralCardMenu chatbotMenu) {
        if (isNull(layoutSchema)) {
            AppLog.getLogger().warn(TAG, "parseGeneralCardImageAlignment. Invalid LayoutSchema object");
            return;
        }

        // Vertical cards ignore the imageAlignment field and get 0, the same code used for unknown
        // alignments below. For example, VERTICAL with RIGHT still yields 0.
        if ("VERTICAL".equals(layoutSchema.getCardOrientation())) {
            chatbotMenu.setImageAlignment(0);
            return;
        }

        // Only horizontal cards reach this point: LEFT gives 1 and RIGHT gives 2.
        switch (layoutSchema.getImageAlignment()) {
            case "LEFT":
                chatbotMenu.setImageAlignment(1);
                break;
            case "RIGHT":
                chatbotMenu.setImageAlignment(2);
                break;
            default:
                AppLog.getLogger().warn(TAG, "parseGeneralCardImageAlignment. Invalid card image alignment: "
                        + layoutSchema.getImageAlignment());
                chatbotMenu.setImageAlignment(0);
                break;
        }
    }

    @NonNull
    private static Counter parseCarouselLayout(@NonNull CarouselCardSchema carouselLayoutSchema) {
        // The Counter carries both the card items and the width code, and the contents are parsed
        // before the width.
        Counter items = new Counter();

        parseCardContent(carouselLayoutSchema.getContents(), items);
        parseCarouselCardWidth(carouselLayoutSchema.getLayout(), items);

        return items;
    }

    private static void parseCarouselCardWidth(CarouselCardSchema.CarouselLayoutSchema carouselCardSchema, Counter items) {
        if (isNull(carouselCardSchema)) {
            AppLog.getLogger().warn(TAG, "parseGeneralCardCarouselLayout. Invalid CarouselLayoutSchema object");
            return;
        }

        // SMALL_WIDTH is stored as count 0 and MEDIUM_WIDTH as 1. Any other width only logs and
        // keeps the Counter's initial count.
        switch (carouselCardSchema.getWidth()) {
            case "SMALL_WIDTH":
                items.setCount(0);
                break;
            case "MEDIUM_WIDTH":
                items.setCount(1);
                break;
            default:
                AppLog.getLogger().warn(TAG, "parseGeneralCardCarouselLayout. Invalid CardWith object");
        }
    }

    /**
     * A null or empty list logs and leaves the menu's items untouched instead of setting an empty
     * list.
     */
    private static void parseCardContent(List<RichCard> generalCardItems, ChatbotMenu chatbotMenu) {
        if (isEmptyList(generalCardItems)) {
            AppLog.getLogger().warn(TAG, "parseGeneralCardContent. No content found");
            return;
        }
        ArrayList<HistoryDetails> items = new ArrayList<>();
        collectCards(generalCardItems, items);
        chatbotMenu.setItems(items);
    }

    /**
     * Builds one HistoryDetails per RichCard in input order and appends each to the caller's list.
     */
    private static void collectCards(List<RichCard> generalCardItems, List<HistoryDetails> items) {
        for (RichCard generalCard : generalCardItems) {
            HistoryDetails cardStyle = new HistoryDetails();

            // Media is applied before location. When a card has both, parseCardHeight runs twice
            // and the location's height overwrites the media height in the type field.
            applyCardStyle(generalCard.getMedia(), cardStyle);
            applyCardText(generalCard.getLocation(), cardStyle);
            parseSuggestionList(generalCard.getSuggestions(), cardStyle);
            cardStyle.setPath(generalCard.getTitle());
            cardStyle.setExtra(generalCard.getDescription());

            items.add(cardStyle);
        }
    }

    private static void applyCardStyle(RichCard.MediaInfo richCardStyle, HistoryDetails historyDetails) {
        if (isNull(richCardStyle)) {
            return;
        }

        historyDetails.setName(richCardStyle.getMediaUrl());
        historyDetails.setDescription(richCardStyle.getMediaContentType());
        historyDetails.setMimeType(richCardStyle.getThumbnailContentType());
        historyDetails.setUrl(richCardStyle.getThumbnailUrl());

        parseCardHeight(richCardStyle.getHeight(), historyDetails);
    }

    private static void applyCardText(RichCard.LocationInfo richCardText, HistoryDetails historyDetails) {
        if (isNull(richCardText)) {
            return;
        }

        historyDetails.setLatitude(richCardText.getLatitude());
        historyDetails.setLongitude(richCardText.getLongitude());
        // The location's fallback URL is stored through setTimestamp, so readers of this
        // HistoryDetails find it in the timestamp field.
        historyDetails.setTimestamp(richCardText.getFallbackUrl());

        parseCardHeight(richCardText.getHeight(), historyDetails);
    }

    private static void parseCardHeight(String richCardHeightSchema, HistoryDetails historyDetails) {
        // SHORT_HEIGHT gives 0, MEDIUM_HEIGHT gives 1 and TALL_HEIGHT gives 2, and unknown values
        // log and leave the type unchanged. A null height throws from this switch and ends in
        // parseMessage's catch.
        switch (richCardHeightSchema) {
            case "SHORT_HEIGHT":
                historyDetails.setType(0);
                break;
            case "MEDIUM_HEIGHT":
                historyDetails.setType(1);
                break;
            case "TALL_HEIGHT":
                historyDetails.setType(2);
                break;
            default:
                AppLog.getLogger().warn(TAG, "parseHeight. Invalid Height type");
        }
    }

    /**
     * Each suggestion can add up to two attachments, a reply first and then an action, and parts
     * that parse to null are skipped. For example, one suggestion with both, one with only a dial
     * action and one whose action holds no known sub-action give three attachments.
     */
    private static void parseSuggestionList(List<SuggestionSchema> suggestionSchema, HistoryDetails historyDetails) {
        if (isEmptyList(suggestionSchema)) {
            AppLog.getLogger().warn(TAG, "parseSuggestions. Invalid SuggestionSchema list");
            return;
        }

        for (SuggestionSchema item : suggestionSchema) {
            ParcelableStringPair suggestionCard = parseTextCard(item.getTextCard());
            if (suggestionCard != null) {
                historyDetails.addAttachment(suggestionCard);
            }

            BaseMediaItem suggestionAction = parseAction(item.getAction());
            if (suggestionAction != null) {
                historyDetails.addAttachment(suggestionAction);
            }
        }
    }

    /**
     * Also used by parseResponse for the reply button. A missing postback yields a pair whose
     * second value is null.
     */
    @Nullable
    public static ParcelableStringPair parseTextCard(ReplySchema suggestionCardSchema) {
        if (suggestionCardSchema == null) {
            return null;
        }
        String suggestionCard = parsePostback(suggestionCardSchema.getPostback());
        return new ParcelableStringPair(suggestionCardSchema.getDisplayText(), suggestionCard);
    }

    /**
     * Display text and postback are read once and passed to whichever action parser matches. The
     * checks run in a fixed order and the first non-null action wins, so an item holding both a
     * calendar and a URL action becomes a CalendarActionItem. With no recognized action the result
     * is null.
     */
    @Nullable
    public static BaseMediaItem parseAction(SuggestionActions actionSchema) {
        if (actionSchema == null) {
            return null;
        }

        String displayText = actionSchema.getDisplayText();
        String postback = parsePostback(actionSchema.getPostback());

        if (actionSchema.getCalendarAction() != null) {
            return parseCalendarAction(displayText, postback, actionSchema.getCalendarAction());
        } else if (actionSchema.getComposeAction() != null) {
            return parseComposeAction(displayText, postback, actionSchema.getComposeAction());
        } else if (actionSchema.getDialerAction() != null) {
            return parseDialerAction(displayText, postback, actionSchema.getDialerAction());
        } else if (actionSchema.getDeviceAction() != null) {
            return parseDeviceAction(displayText, postback, actionSchema.getDeviceAction());
        } else if (actionSchema.getMapAction() != null) {
            return parseMapAction(displayText, postback, actionSchema.getMapAction());
        } else if (actionSchema.getSettingsAction() != null) {
            return parseSettingsAction(displayText, postback, actionSchema.getSettingsAction());
        } else if (actionSchema.getUrlAction() != null) {
            return parseUrlAction(displayText, postback, actionSchema.getUrlAction());
        }

        return null;
    }

    @Nullable
    private static BaseMediaItem parseCalendarAction(String displayText, String postback,
                                                     SuggestionActions.CalendarAction calendarActionSchema) {
        // Both the action and its createCalendarEvent object must be present; otherwise the
        // suggestion contributes no action.
        if (isNull(calendarActionSchema)) {
            AppLog.getLogger().warn(TAG, "parseCalendarAction. Invalid CalendarActionSchema object");
            return null;
        }

        SuggestionActions.CalendarEvent
                calendarEvenSchema = calendarActionSchema.getCreateCalendarEvent();
        if (isNull(calendarEvenSchema)) {
            AppLog.getLogger().warn(TAG, "parseCalendarAction. Invalid CreateCalendarEventSchema object");
            return null;
        }

        return new CalendarActionItem(displayText, postback, calendarEvenSchema.getStartTime(),
                calendarEvenSchema.getEndTime(), calendarEvenSchema.getTitle(),
                calendarEvenSchema.getDescription(), calendarEvenSchema.getFallbackUrl());
    }

    @Nullable
    private static BaseMediaItem parseComposeAction(String displayText, String postback,
                                                    SuggestionActions.ComposeAction composeActionSchema) {
        if (isNull(composeActionSchema)) {
            AppLog.getLogger().warn(TAG, "parseComposeAction. Invalid ComposeActionSchema object");
            return null;
        }

        // 0 = text message, 1 = audio recording, 2 = video recording
        int type;

        String phoneNumber;
        String messageBody;

        // A text message wins over a recording when both are set. Recordings carry no body, so
        // messageBody is null for types 1 and 2.
        if (composeActionSchema.getComposeTextMessage() != null) {
            type = 0;
            phoneNumber = composeActionSchema.getComposeTextMessage().getPhoneNumber();
            messageBody = composeActionSchema.getComposeTextMessage().getText();
        } else if (composeActionSchema.getComposeRecordingMessage() != null) {
            phoneNumber = composeActionSchema.getComposeRecordingMessage().getPhoneNumber();
            // A recording type other than AUDIO or VIDEO drops the whole action instead of falling
            // back to a default type.
            switch (composeActionSchema.getComposeRecordingMessage().getType()) {
                case "AUDIO":
                    type = 1;
                    break;
                case "VIDEO":
                    type = 2;
                    break;
                default:
                    AppLog.getLogger().warn(TAG, "parseComposeAction. Invalid Recording Message type");
                    return null;
            }
            messageBody = null;
        } else {
            AppLog.getLogger().warn(TAG, "parseDialerAction. No valid action found on the ComposeActionSchema");
            return null;
        }

        return new MediaItem(displayText, postback, phoneNumber, messageBody, type);
    }

    @Nullable
    private static BaseMediaItem parseDialerAction(String displayText, String postback,
                                                   SuggestionActions.DialerAction dialerActionSchema) {
        if (isNull(dialerActionSchema)) {
            AppLog.getLogger().warn(TAG, "parseDialerAction. Invalid DialerActionSchema object");
            return null;
        }

        String extra = null;
        // 0 = phone number, 1 = enriched call, 2 = video call
        int type;

        String phoneNumber;
        String text;

        // The branches are tried in order: plain dial, enriched call, then video call. The
        // fallback URL is passed as the text argument, and extra holds the subject only for
        // enriched calls and stays null otherwise.
        if (dialerActionSchema.getDialPhoneNumber() != null) {
            type = 0;
            phoneNumber = dialerActionSchema.getDialPhoneNumber().getPhoneNumber();
            text = dialerActionSchema.getDialPhoneNumber().getFallbackUrl();
        } else if (dialerActionSchema.getDialEnrichedCall() != null) {
            type = 1;
            phoneNumber = dialerActionSchema.getDialEnrichedCall().getPhoneNumber();
            text = dialerActionSchema.getDialEnrichedCall().getFallbackUrl();
            extra = dialerActionSchema.getDialEnrichedCall().getSubject();
        } else if (dialerActionSchema.getDialVideoCall() != null) {
            type = 2;
            phoneNumber = dialerActionSchema.getDialVideoCall().getPhoneNumber();
            text = dialerActionSchema.getDialVideoCall().getFallbackUrl();
        } else {
            AppLog.getLogger().warn(TAG, "parseDialerAction. No valid action found on the DialerActionSchema");
            return null;
        }

        return new ParcelableSuggestion(displayText, postback, text, phoneNumber, extra, type);
    }

    @Nullable
    private static BaseMediaItem parseDeviceAction(String displayText, String postback,
                                                   SuggestionActions.DeviceAction deviceActionSchema) {
        if (isNull(deviceActionSchema)) {
            AppLog.getLogger().warn(TAG, "parseDeviceAction. Invalid DeviceActionSchema object");
            return null;
        }

        // The item records only whether requestDeviceSpecifics was present; its contents are never
        // read.
        return new DeviceActionItem(displayText, postback, deviceActionSchema.getRequestDeviceSpecifics() != null);
    }

    @Nullable
    private static BaseMediaItem parseMapAction(String displayText, String postback,
                                                SuggestionActions.MapAction mapActionSchema) {
        if (isNull(mapActionSchema)) {
            AppLog.getLogger().warn(TAG, "parseMapAction. Invalid MapActionSchema object");
            return null;
        }

        // 0 = show location, 1 = request location push
        int mapActionType;

        Double latitude = null;
        Double longitude = null;
        String name = null;
        String fallbackUrl = null;
        boolean isPush = false;

        // Show location takes precedence over a location-push request. The push branch leaves
        // coordinates, name and fallback URL null and sets isPush, so type 1 always pairs with
        // isPush true and type 0 with false.
        if (mapActionSchema.getShowLocation() != null) {
            SuggestionActions.ShowLocation showLocationSchema = mapActionSchema.getShowLocation();
            if (isNull(showLocationSchema)) {
                AppLog.getLogger().warn(TAG, "parseMapAction. Invalid ShowLocationSchema object");
                return null;
            }

            SuggestionActions.GeoLocation locationSchema = showLocationSchema.getLocation();
            if (isNull(locationSchema)) {
                AppLog.getLogger().warn(TAG, "parseMapAction. Invalid LocationSchema object");
                return null;
            }

            mapActionType = 0;
            latitude = locationSchema.getLatitude();
            longitude = locationSchema.getLongitude();
            name = locationSchema.getLabel();
            fallbackUrl = showLocationSchema.getFallbackUrl();
        } else if (mapActionSchema.getRequestLocationPush() != null) {
            isPush = true;
            mapActionType = 1;
        } else {
            AppLog.getLogger().warn(TAG, "parseMapAction. No valid action found on the MapActionSchema");
            return null;
        }

        return new MapActionItem(displayText, postback, latitude, longitude, name,
                fallbackUrl, isPush, mapActionType);
    }

    @Nullable
    private static BaseMediaItem parseSettingsAction(String displayText, String postback,
                                                     SuggestionActions.SettingsAction settingsActionSchema) {
        if (isNull(settingsActionSchema)) {
            AppLog.getLogger().warn(TAG, "parseSettingsAction. Invalid SettingsActionSchema object");
            return null;
        }

        // 0 = disable anonymization, 1 = enable displayed notifications
        int settingsType;

        // Anonymization is checked first, so a schema with both settings yields type 0.
        if (settingsActionSchema.getDisableAnonymization() != null) {
            settingsType = 0;
        } else if (settingsActionSchema.getEnableDisplayedNotifications() != null) {
            settingsType = 1;
        } else {
            AppLog.getLogger().warn(TAG, "parseSettingsAction. Both settings actions are invalid");
            return null;
        }

        return new SettingsActionItem(displayText, postback, settingsType);
    }

    @Nullable
    private static BaseMediaItem parseUrlAction(String displayText, String postback,
                                                SuggestionActions.UrlAction urlActionSchema) {
        // Relies on parseAction having already checked getUrlAction for null; only the inner
        // openUrl object is checked here.
        SuggestionActions.OpenUrl openUrlSchema = urlActionSchema.getOpenUrl();
        if (isNull(openUrlSchema)) {
            AppLog.getLogger().warn(TAG, "parseUrlAction. Invalid UrlActionSchema object");
            return null;
        }

        return new PlainTextParcel(displayText, postback, openUrlSchema.getUrl());
    }

    @Nullable
    private static String parsePostback(PostbackSchema postbackSchema) {
        // Returns null instead of throwing, so replies and actions without a postback are still
        // built, with a null postback value.
        if (isNull(postbackSchema)) {
            AppLog.getLogger().warn(TAG, "parsePostback. Invalid PostbackSchema object");
            return null;
        }

        return postbackSchema.getData();
    }

    @NonNull
    private static ChatbotMenu createErrorMessage() {
        // Orientation 0 and alignment 0 match the HORIZONTAL code and the fallback alignment code
        // used by the layout parsers. The single item carries the error text in the path and extra
        // fields, which collectCards fills from title and description.
        GeneralCardMenu menu = new GeneralCardMenu();
        menu.setOrientation(0);
        menu.setImageAlignment(0);

        List<HistoryDetails> items = new ArrayList<>();
        HistoryDetails item = new HistoryDetails();
        item.setPath("Error");
        item.setExtra("This general card is not supported");
        items.add(item);
        menu.setItems(items);

        return menu;
    }

    @NonNull
    private static ItemHolder createErrorSuggestions() {
        // Yields exactly one attachment: a reply labeled Error whose postback data is an empty
        // string.
        HistoryDetails historyDetails = new HistoryDetails();
        historyDetails.addAttachment(new ParcelableStringPair("Error", ""));
        return new ItemHolder(historyDetails.getAttachments());
    }

    //==========================================//
    //===========Encoding to Schema=============//
    //==========================================//

    @NonNull
    public static String encodeActionResponse(@NonNull BaseMediaItem mediaItem) {
        // Only the item's display text and postback are serialized, under the response's actions
        // field. Type-specific data such as phone numbers or coordinates is not included, and
        // extractResponseText reads this display text back.
        Gson gson = new GsonBuilder().create();

        PostbackSchema postbackSchema = new PostbackSchema();
        postbackSchema.setData(mediaItem.getPostback());

        SuggestionActions actionSchema = new SuggestionActions();
        actionSchema.setDisplayText(mediaItem.getDisplayText());
        actionSchema.setPostback(postbackSchema);

        ResponseMessageSchema.ResponseSchema responseSchema = new ResponseMessageSchema.ResponseSchema();
        responseSchema.setActions(actionSchema);

        ResponseMessageSchema messageSchema = new ResponseMessageSchema();
        messageSchema.setResponse(responseSchema);

        String jsonResponse = gson.toJson(messageSchema);
        AppLog.getLogger().debug(TAG, "getResponse. generated json: " + jsonResponse);

        return jsonResponse;
    }

    @NonNull
    public static String encodeSharedDataMessage(@NonNull BotSharedClientData data) {
        Gson gson = new GsonBuilder().create();

        // Copies exactly five device fields. A new field in BotSharedClientData must be added here
        // to be sent.
        ClientPayload.DeviceDetails deviceSpecifics = new ClientPayload.DeviceDetails();
        deviceSpecifics.setDeviceModel(data.getDeviceModel());
        deviceSpecifics.setPlatformVersion(data.getPlatformVersion());
        deviceSpecifics.setClientVendor(data.getClientVendor());
        deviceSpecifics.setBatteryRemainingMinutes(data.getBatteryRemainingMinutes());
        deviceSpecifics.setClientVersion(data.getClientVersion());

        ClientPayload.SharedData sharedDataSchema = new ClientPayload.SharedData();
        sharedDataSchema.setDeviceSpecifics(deviceSpecifics);

        ClientPayload clientPayloadSchema = new ClientPayload();
        clientPayloadSchema.setSharedData(sharedDataSchema);

        // A Gson built with default settings omits null fields, so any device value that is null
        // is left out of the JSON instead of being sent as null.
        String jsonSharedData = gson.toJson(clientPayloadSchema);
        AppLog.getLogger().debug(TAG, "getSharedDataMessage. generated json: " + jsonSharedData);

        return jsonSharedData;
    }

    /**
     * Unlike parseResponse, this method does not catch Gson exceptions, so malformed JSON reaches
     * the caller. The button's display text is preferred over the actions' display text, and empty
     * input, a missing response or neither part gives an empty string.
     */
    @NonNull
    public static String extractResponseText(@NonNull String jsonResponse) {
        Gson gson = new Gson();

        ResponseMessageSchema messageSchema = gson.fromJson(jsonResponse, ResponseMessageSchema.class);
        if (messageSchema == null) {
            return "";
        }

        ResponseMessageSchema.ResponseSchema responseSchema = messageSchema.getResponse();
        if (responseSchema == null) {
            return "";
        }

        if (responseSchema.getButton() != null) {
            return responseSchema.getButton().getDisplayText();
        }

        if (responseSchema.getActions() != null) {
            return responseSchema.getActions().getDisplayText();
        }

        return "";
    }

    //==========================================//
    //==============Private Methods=============//
    //==========================================//

    private static boolean isEmptyList(List<?> list) {
        // Null and empty lists are treated alike, so callers log the same warning for both.
        return list == null || list.isEmpty();
    }

    private static boolean isNull(Object object) {
        return object == null;
    }
}
