/*
 * Copies every field between the cache model Chatbot and the DbChatbot entity, in both directions,
 * without converting any value. The entity's new flag maps to the builder's setMarkedNew.
 * toDbChatbot fills the entity through its positional constructor, so a field added to the table
 * needs a change in both methods.
 */
package com.calmetra.botmanagement.db;

import unnamed.Chatbot;

/**
 * Converts between the cached Chatbot and its DB_CHATBOT row, field by field.
 */
public final class BotMapper {

    private BotMapper() {
    }

    public static Chatbot toChatbot(DbChatbot entity) {
        // A null entity throws NullPointerException on the first getter. Null string fields are
        // passed to the builder as they are.
        return new Chatbot.ChatbotBuilder()
                .setServiceId(entity.getServiceId())
                .setName(entity.getName())
                .setTermsAndConditionsUrl(entity.getTermsAndConditionsUrl())
                .setIcon(entity.getIcon())
                .setPhoneNumber(entity.getPhoneNumber())
                .setDescription(entity.getDescription())
                .setThemeBackgroundImage(entity.getThemeBackgroundImage())
                .setThemeColor(entity.getThemeColor())
                .setWebsite(entity.getWebsite())
                .setEmailAddress(entity.getEmailAddress())
                .setType(entity.getType())
                .setSmsNumber(entity.getSmsNumber())
                .setFeatured(entity.isFeatured())
                .setMarkedNew(entity.isNew())
                .setNickname(entity.getNickname())
                .setVerified(entity.isVerified())
                .setNumberOfSubscribers(entity.getNumberOfSubscribers())
                .setFeaturedImage(entity.getFeaturedImage())
                .setPersistentMenu(entity.getPersistentMenu())
                .setAddress(entity.getAddress())
                .setAddressCoordinates(entity.getAddressCoordinates())
                .setWelcomeImage(entity.getWelcomeImage())
                .setShortMessage(entity.getShortMessage())
                .setFirstMessage(entity.getFirstMessage())
                .setSubscribed(entity.isSubscribed())
                .setAllowCallABot(entity.isAllowCallABot())
                .setInformationStatus(entity.getInformationStatus())
                .setEtag(entity.getEtag())
                .setExpirationDate(entity.getExpirationDate())
                .setAllowSubscribers(entity.isAllowSubscribers())
                .setAllowOperatorMessaging(entity.isAllowOperatorMessaging())
                .build();
    }

    /**
     * Each constructor argument comes from one Chatbot getter, and none is checked or given a
     * default here.
     */
    public static DbChatbot toDbChatbot(Chatbot chatbot) {
        // The arguments are positional and many are Strings, so swapping two of them still
        // compiles but stores values in the wrong fields. The order must follow the DbChatbot
        // constructor, from serviceId first to allowOperatorMessaging last.
        return new DbChatbot(chatbot.getServiceId(), chatbot.getName(), chatbot.getTermsAndConditionsUrl(),
                chatbot.getIcon(), chatbot.getPhoneNumber(), chatbot.getDescription(),
                chatbot.getThemeBackgroundImage(), chatbot.getThemeColor(), chatbot.getWebsite(),
                chatbot.getEmailAddress(), chatbot.getType(), chatbot.getSmsNumber(), chatbot.isFeatured(),
                chatbot.isNew(), chatbot.getNickname(), chatbot.isVerified(), chatbot.getNumberOfSubscribers(),
                chatbot.getFeaturedImage(), chatbot.getPersistentMenu(), chatbot.getAddress(),
                chatbot.getAddressCoordinates(), chatbot.getWelcomeImage(), chatbot.getShortMessage(),
                chatbot.getFirstMessage(), chatbot.isSubscribed(), chatbot.isAllowCallABot(),
                chatbot.getInformationStatus(), chatbot.getEtag(), chatbot.getExpirationDate(),
                chatbot.isAllowSubscribers(), chatbot.isAllowOperatorMessaging());
    }
}
