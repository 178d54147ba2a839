/*
 * Holds one chatbot's 31 values as a plain mutable object. BotMapper fills it through the
 * all-fields constructor and reads it back through the getters, and BotDatabase loads and saves it
 * as table rows. No method checks or converts a value: the strings may be null, while the boolean
 * and number fields always hold whatever the caller passed.
 */
package com.calmetra.botmanagement.db;

/**
 * Entity for table "DB_CHATBOT": one row per chatbot, in the column order of DbChatbotDao.Properties.
 * Booleans are stored as INTEGER 0 or 1 by the DAO.
 */
public class DbChatbot {

    /**
     * Under BotDatabase.saveBot's replace rule, a second entity with the same value overwrites the
     * first one's row.
     */
    private String serviceId;
    private String name;
    /**
     * The URL and image fields (terms, icon, theme background, website, featured and welcome
     * images) are plain strings, and no format is checked.
     */
    private String termsAndConditionsUrl;
    private String icon;
    private String phoneNumber;
    private String description;
    private String themeBackgroundImage;
    private String themeColor;
    private String website;
    private String emailAddress;
    private String type;
    private String smsNumber;
    private boolean featured;
    /**
     * A field cannot be named new in Java, so this one is isNew. Its accessors are isNew() and
     * setNew(), and BotMapper passes it to the builder's setMarkedNew.
     */
    private boolean isNew;
    private String nickname;
    private boolean verified;
    /**
     * Because this is an int, a count above Integer.MAX_VALUE cannot be held.
     */
    private int numberOfSubscribers;
    private String featuredImage;
    /**
     * persistentMenu and addressCoordinates are each kept as a single string, and this class never
     * parses what they hold.
     */
    private String persistentMenu;
    private String address;
    private String addressCoordinates;
    private String welcomeImage;
    private String shortMessage;
    private String firstMessage;
    /**
     * subscribed and the allow flags below are independent booleans with no enforced link; for
     * example, allowSubscribers false together with subscribed true can be stored.
     */
    private boolean subscribed;
    private boolean allowCallABot;
    /**
     * This is a plain int that BotMapper copies unchanged, and this class gives its values no
     * meaning.
     */
    private int informationStatus;
    /**
     * Kept as a string and copied through unchanged; nothing here compares it.
     */
    private String etag;
    /**
     * A long whose unit is set by whoever fills it; BotMapper copies it to and from Chatbot
     * without conversion.
     */
    private long expirationDate;
    private boolean allowSubscribers;
    private boolean allowOperatorMessaging;

    /**
     * The parameters follow the field order exactly, and BotMapper.toDbChatbot depends on that
     * order, so adding, removing or reordering a parameter must be matched there.
     */
    public DbChatbot(String serviceId, String name, String termsAndConditionsUrl, String icon, String phoneNumber, String description, String themeBackgroundImage, String themeColor, String website, String emailAddress, String type, String smsNumber, boolean featured, boolean isNew, String nickname, boolean verified, int numberOfSubscribers, String featuredImage, String persistentMenu, String address, String addressCoordinates, String welcomeImage, String shortMessage, String firstMessage, boolean subscribed, boolean allowCallABot, int informationStatus, String etag, long expirationDate, boolean allowSubscribers, boolean allowOperatorMessaging) {
        this.serviceId = serviceId;
        this.name = name;
        this.termsAndConditionsUrl = termsAndConditionsUrl;
        this.icon = icon;
        this.phoneNumber = phoneNumber;
        this.description = description;
        this.themeBackgroundImage = themeBackgroundImage;
        this.themeColor = themeColor;
        this.website = website;
        this.emailAddress = emailAddress;
        this.type = type;
        this.smsNumber = smsNumber;
        this.featured = featured;
        this.isNew = isNew;
        this.nickname = nickname;
        this.verified = verified;
        this.numberOfSubscribers = numberOfSubscribers;
        this.featuredImage = featuredImage;
        this.persistentMenu = persistentMenu;
        this.address = address;
        this.addressCoordinates = addressCoordinates;
        this.welcomeImage = welcomeImage;
        this.shortMessage = shortMessage;
        this.firstMessage = firstMessage;
        this.subscribed = subscribed;
        this.allowCallABot = allowCallABot;
        this.informationStatus = informationStatus;
        this.etag = etag;
        this.expirationDate = expirationDate;
        this.allowSubscribers = allowSubscribers;
        this.allowOperatorMessaging = allowOperatorMessaging;
    }

    public String getServiceId() {
        return serviceId;
    }

    /**
     * Setters change only this object; the table changes only when the object is written again, as
     * BotDatabase.saveBot does. If the id of a loaded object is changed and the object saved, a
     * row is written under the new id and the row under the old id stays.
     */
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTermsAndConditionsUrl() {
        return termsAndConditionsUrl;
    }

    public void setTermsAndConditionsUrl(String termsAndConditionsUrl) {
        this.termsAndConditionsUrl = termsAndConditionsUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThemeBackgroundImage() {
        return themeBackgroundImage;
    }

    public void setThemeBackgroundImage(String themeBackgroundImage) {
        this.themeBackgroundImage = themeBackgroundImage;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSmsNumber() {
        return smsNumber;
    }

    public void setSmsNumber(String smsNumber) {
        this.smsNumber = smsNumber;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * Returns the stored count as it is, and setNumberOfSubscribers makes no negative check
     * either.
     */
    public int getNumberOfSubscribers() {
        return numberOfSubscribers;
    }

    public void setNumberOfSubscribers(int numberOfSubscribers) {
        this.numberOfSubscribers = numberOfSubscribers;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public void setFeaturedImage(String featuredImage) {
        this.featuredImage = featuredImage;
    }

    public String getPersistentMenu() {
        return persistentMenu;
    }

    public void setPersistentMenu(String persistentMenu) {
        this.persistentMenu = persistentMenu;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returned as stored; splitting it into numbers is left to callers.
     */
    public String getAddressCoordinates() {
        return addressCoordinates;
    }

    public void setAddressCoordinates(String addressCoordinates) {
        this.addressCoordinates = addressCoordinates;
    }

    public String getWelcomeImage() {
        return welcomeImage;
    }

    public void setWelcomeImage(String welcomeImage) {
        this.welcomeImage = welcomeImage;
    }

    public String getShortMessage() {
        return shortMessage;
    }

    public void setShortMessage(String shortMessage) {
        this.shortMessage = shortMessage;
    }

    public String getFirstMessage() {
        return firstMessage;
    }

    public void setFirstMessage(String firstMessage) {
        this.firstMessage = firstMessage;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean isAllowCallABot() {
        return allowCallABot;
    }

    public void setAllowCallABot(boolean allowCallABot) {
        this.allowCallABot = allowCallABot;
    }

    public int getInformationStatus() {
        return informationStatus;
    }

    public void setInformationStatus(int informationStatus) {
        this.informationStatus = informationStatus;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    /**
     * Returns the raw value, and deciding whether that moment has passed is left to callers.
     */
    public long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public boolean isAllowSubscribers() {
        return allowSubscribers;
    }

    public void setAllowSubscribers(boolean allowSubscribers) {
        this.allowSubscribers = allowSubscribers;
    }

    public boolean isAllowOperatorMessaging() {
        return allowOperatorMessaging;
    }

    /**
     * This is the last field in the constructor and in BotMapper's argument list, so a field added
     * after it extends both lists at the end.
     */
    public void setAllowOperatorMessaging(boolean allowOperatorMessaging) {
        this.allowOperatorMessaging = allowOperatorMessaging;
    }
}
