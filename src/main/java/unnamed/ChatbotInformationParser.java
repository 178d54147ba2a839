/*
 * Converts directory and profile schemas into Chatbot objects through Chatbot.ChatbotBuilder, and
 * decodes a stored persistent menu JSON into a tree of MenuItem2. The list parse maps each entry
 * field by field; the detailed parse walks the profile's organisation details, picking addresses
 * by uri prefix and media and web links by label; the menu parse recurses through nested sub
 * menus.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the directory's and the information service's schemas into Chatbot objects. Directory
 * entries give information status 1 (partial); a full profile gives status 2.
 */
public class ChatbotInformationParser {

    private static final String TAG = "ChatbotInformationParser";

    /**
     * Never returns null: a null input gives an empty list, and entries that are null or lack an
     * id are skipped with a warning, so the result can be shorter than the input.
     */
    @NonNull
    public static List<Chatbot> parseChatbotSimpleList(@Nullable List<ChatbotSimpleSchema> simpleSchemaList) {
        List<Chatbot> chatbots = new ArrayList<>();
        if (simpleSchemaList == null) {
            return chatbots;
        }
        for (ChatbotSimpleSchema schema : simpleSchemaList) {
            if (schema == null || schema.getId() == null) {
                AppLog.getLogger().warn(TAG, "parseChatbotSimpleList. entry without service id discarded");
                continue;
            }
            Chatbot.ChatbotBuilder builder = new Chatbot.ChatbotBuilder();
            builder.setServiceId(schema.getId());
            builder.setName(schema.getName());
            builder.setIcon(schema.getIcon());
            builder.setDescription(schema.getDescription());
            builder.setNickname(schema.getNickname());
            builder.setFeaturedImage(schema.getFeatureImage());
            builder.setNumberOfSubscribers(schema.getSubscribers());
            builder.setVerified(schema.isVerified());
            builder.setFeatured(schema.isFeatured());
            builder.setMarkedNew(schema.isNew());
            builder.setSubscribed(schema.isSubscribed());
            builder.setAllowCallABot(schema.isAllowCallABot());
            // Status 1 fits what is built here: no phone, sms, email, website or menu is set, and
            // only the detailed parse fills those.
            builder.setInformationStatus(1);
            chatbots.add(builder.build());
        }
        return chatbots;
    }

    /**
     * Returns null when the profile has no organisation details or no service id.
     */
    @Nullable
    public static Chatbot parseChatbotDetailed(@Nullable ProfileRoot profile) {
        // Each link of the chain is checked before use, so a profile missing any of them logs and
        // returns null rather than throwing.
        if (profile == null || profile.getPccInfo() == null || profile.getPccInfo().getOrgDetails() == null) {
            AppLog.getLogger().error(TAG, "parseChatbotDetailed. Invalid ProfileRoot object");
            return null;
        }
        ProfileRoot.OrgDetails details = profile.getPccInfo().getOrgDetails();
        Chatbot.ChatbotBuilder builder = new Chatbot.ChatbotBuilder();
        builder.setDescription(details.getOrgDescription());
        // The name is set only when both the name and its entry exist; otherwise the builder gets
        // no name.
        if (details.getName() != null && details.getName().getNameEntry() != null) {
            builder.setName(details.getName().getNameEntry().getDisplayName());
        }

        String serviceId = null;
        ProfileRoot.CommAddress address = details.getCommAddr();
        if (address != null) {
            if (address.getTel() != null && address.getTel().getTelNumber() != null) {
                builder.setPhoneNumber(address.getTel().getTelNumber().getTelStr());
            }
            if (address.getUriEntries() != null) {
                for (ProfileRoot.UriEntry entry : address.getUriEntries()) {
                    String uri = entry.getAddrUri();
                    if (uri == null) {
                        continue;
                    }
                    // Only the first sip: uri becomes the service id; a later sip: uri fails this
                    // test and also fails the sms and mailto tests, so it is dropped.
                    if (uri.startsWith("sip:") && serviceId == null) {
                        serviceId = uri;
                    } else if (uri.startsWith("sms:")) {
                        // substring(4) strips the "sms:" prefix, so "sms:12345" gives "12345".
                        builder.setSmsNumber(uri.substring(4));
                    } else if (uri.startsWith("mailto:")) {
                        // substring(7) strips "mailto:", so "mailto:abc" gives "abc".
                        builder.setEmailAddress(uri.substring(7));
                    }
                }
            }
        }
        // A profile with a phone, sms or mail address but no sip: uri still yields null.
        if (serviceId == null) {
            AppLog.getLogger().error(TAG, "parseChatbotDetailed. no service id found");
            return null;
        }
        builder.setServiceId(serviceId);

        if (details.getMediaList() != null && details.getMediaList().getMediaEntries() != null) {
            for (ProfileRoot.MediaItem media : details.getMediaList().getMediaEntries()) {
                // Entries without a label or media object are skipped; labels compare ignoring
                // case, so "icon" also sets the icon, and a later match overwrites an earlier one.
                if (media.getMedia() == null || media.getLabel() == null) {
                    continue;
                }
                if ("Icon".equalsIgnoreCase(media.getLabel())) {
                    builder.setIcon(media.getMedia().getMediaUrl());
                } else if ("BackgroundImage".equalsIgnoreCase(media.getLabel())) {
                    builder.setThemeBackgroundImage(media.getMedia().getMediaUrl());
                }
            }
        }

        if (details.getWebResources() != null && details.getWebResources().getWebEntries() != null) {
            for (ProfileRoot.WebEntry web : details.getWebResources().getWebEntries()) {
                // An entry with no label is taken as the website; with several website entries the
                // last one wins.
                if ("TCPage".equalsIgnoreCase(web.getLabel())) {
                    builder.setTermsAndConditionsUrl(web.getUrl());
                } else if (web.getLabel() == null || "Website".equalsIgnoreCase(web.getLabel())) {
                    builder.setWebsite(web.getUrl());
                }
            }
        }

        // Without external properties these fields are never set on the builder.
        ProfileRoot.BotProfile extra = details.getExternalProperties();
        if (extra != null) {
            builder.setAllowOperatorMessaging(extra.isAllowOperatorMessaging());
            builder.setAllowSubscribers(extra.isAllowSubscribers());
            builder.setAllowCallABot(extra.isAllowCallABot());
            builder.setAddress(extra.getAddress());
            builder.setAddressCoordinates(extra.getAddressCoordinates());
            builder.setFeaturedImage(extra.getFeatureImage());
            builder.setShortMessage(extra.getShortMessage());
            builder.setWelcomeImage(extra.getWelcomeImage());
            builder.setNickname(extra.getNickname());
            builder.setFirstMessage(extra.getFirstMessage());
            builder.setNumberOfSubscribers(extra.getSubscribers());
            // getFeatured and getVerified may be null; Boolean.TRUE.equals turns null into false
            // instead of unboxing and throwing.
            builder.setFeatured(Boolean.TRUE.equals(extra.getFeatured()));
            builder.setVerified(Boolean.TRUE.equals(extra.getVerified()));
            builder.setMarkedNew(extra.isNew());
            builder.setSubscribed(extra.isSubscribed());
            if (extra.getPersistentMenu() != null) {
                // The menu is serialized back to JSON, the form parsePersistentMenu reads.
                builder.setPersistentMenu(new Gson().toJson(extra.getPersistentMenu()));
            }
        }
        builder.setInformationStatus(2);
        return builder.build();
    }

    /**
     * Parses the stored menu JSON. Type 0 is a sub menu, 1 a reply and 2 an action, as
     * PersistentMenuAdapter shows them. Invalid JSON gives an empty list.
     */
    @NonNull
    public static List<MenuItem2> parsePersistentMenu(@NonNull String menuJson) {
        // Gson's JsonSyntaxException extends JsonParseException, so malformed text also lands in
        // the catch and gives an empty list.
        try {
            ChatbotPersistentMenuSchema schema = new Gson().fromJson(menuJson, ChatbotPersistentMenuSchema.class);
            // Gson returns null for empty input, which lands here as an empty list.
            if (schema == null || schema.getMenu() == null) {
                return new ArrayList<>();
            }
            return parseMenuEntries(schema.getMenu().getEntries());
        } catch (JsonParseException e) {
            AppLog.getLogger().error(TAG, "parsePersistentMenu. invalid menu: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Builds one menu level and recurses for each sub menu; a null entry list gives an empty list.
     */
    @NonNull
    private static List<MenuItem2> parseMenuEntries(@Nullable List<ChatbotPersistentMenuSchema.EntrySchema> entries) {
        List<MenuItem2> items = new ArrayList<>();
        if (entries == null) {
            return items;
        }
        for (ChatbotPersistentMenuSchema.EntrySchema entry : entries) {
            MenuItem2 item = new MenuItem2();
            // Branch order sets precedence: an entry with a menu is a sub menu even when it also
            // has a reply or an action.
            if (entry.getMenu() != null) {
                item.setType(0);
                // A missing display text becomes "", so sub menu titles are never null.
                item.setTitle(entry.getMenu().getDisplayText() == null ? "" : entry.getMenu().getDisplayText());
                item.setSubItems(parseMenuEntries(entry.getMenu().getEntries()));
            } else if (entry.getReply() != null) {
                item.setType(1);
                item.setAction(ChatbotFactory.parseTextCard(entry.getReply()));
            } else {
                // Anything with neither menu nor reply is tried as an action; when parseAction
                // gives null the entry is dropped instead of added as an empty item.
                BaseMediaItem action = ChatbotFactory.parseAction(entry.getAction());
                if (action == null) {
                    continue;
                }
                item.setType(2);
                item.setPayload(action);
            }
            items.add(item);
        }
        return items;
    }
}
