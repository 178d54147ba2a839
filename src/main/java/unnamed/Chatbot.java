/*
 * Holds the profile of one chatbot as a value object that can only be created through the nested
 * ChatbotBuilder, because the constructor is private. A caller sets fields on the builder, or
 * seeds all of them from an existing instance with copyFrom, and then calls build. build rejects a
 * null serviceId and passes every builder field to the constructor by position. After construction
 * only etag and expirationDate can change, through the two setters on Chatbot. equals, hashCode
 * and toString each cover all 31 fields, including the two mutable ones.
 */
package unnamed;

import androidx.annotation.NonNull;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * build is the only path to an instance. It guarantees that serviceId is non-null but checks no
 * other field, so any other String getter may return null.
 */
public class Chatbot {
  /**
   * This is the one field that build refuses when null. It is also the first value folded into
   * hashCode.
   */
  private final String serviceId;
  private final String name;
  private final String termsAndConditionsUrl;
  private final String icon;
  private final String phoneNumber;
  private final String description;
  private final String themeBackgroundImage;
  private final String themeColor;
  private final String website;
  private final String emailAddress;
  private final String type;
  private final String smsNumber;
  private final boolean featured;
  private final boolean markedNew;
  private final String nickname;
  private final boolean verified;
  private final int numberOfSubscribers;
  private final String featuredImage;
  private final String persistentMenu;
  private final String address;
  private final String addressCoordinates;
  private final String welcomeImage;
  private final String shortMessage;
  private final String firstMessage;
  private final boolean subscribed;
  private final boolean allowCallABot;
  private final int informationStatus;
  /**
   * This field is not final, unlike most fields here. setEtag can replace it after construction,
   * and that changes what equals and hashCode return for this instance.
   */
  private String etag;
  /**
   * This field is also mutable, through setExpirationDate. hashCode folds this long into an int by
   * XORing its high and low 32-bit halves.
   */
  private long expirationDate;
  private final boolean allowSubscribers;
  private final boolean allowOperatorMessaging;

  /**
   * Every getter returns its field as stored. None of them substitutes a default for null.
   */
  public String getWelcomeImage() {
    return welcomeImage;
  }

  public boolean isFeatured() {
    return featured;
  }

  public boolean isNew() {
    return markedNew;
  }

  public boolean isSubscribed() {
    return subscribed;
  }

  public boolean isVerified() {
    return verified;
  }

  public boolean isAllowCallABot() {
    return allowCallABot;
  }

  public boolean isAllowOperatorMessaging() {
    return allowOperatorMessaging;
  }

  public boolean isAllowSubscribers() {
    return allowSubscribers;
  }

  public String getAddress() {
    return address;
  }

  public String getAddressCoordinates() {
    return addressCoordinates;
  }

  public String getDescription() {
    return description;
  }

  public String getEmailAddress() {
    return emailAddress;
  }

  /**
   * Returns the current value, which differs from the one given to the builder if setEtag has run
   * since.
   */
  public String getEtag() {
    return etag;
  }

  /**
   * Returns the current value, which may have been replaced by setExpirationDate after build.
   */
  public long getExpirationDate() {
    return expirationDate;
  }

  public String getFeaturedImage() {
    return featuredImage;
  }

  public String getFirstMessage() {
    return firstMessage;
  }

  public String getIcon() {
    return icon;
  }

  /**
   * The int passes through unchanged from the builder, and no range is enforced anywhere in this
   * class, so negatives can appear.
   */
  public int getInformationStatus() {
    return informationStatus;
  }

  /**
   * Compares every field, checking the primitive ones first so that a mismatch returns before any
   * String comparison. getClass is used rather than instanceof, so only objects of exactly the
   * same runtime class can be equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Chatbot chatbot = (Chatbot) o;

    if (featured != chatbot.featured) return false;
    if (markedNew != chatbot.markedNew) return false;
    if (verified != chatbot.verified) return false;
    if (numberOfSubscribers != chatbot.numberOfSubscribers) return false;
    if (subscribed != chatbot.subscribed) return false;
    if (allowCallABot != chatbot.allowCallABot) return false;
    if (allowSubscribers != chatbot.allowSubscribers) return false;
    if (allowOperatorMessaging != chatbot.allowOperatorMessaging) return false;
    if (expirationDate != chatbot.expirationDate) return false;
    if (informationStatus != chatbot.informationStatus) return false;
    // Each String check counts two nulls as equal and a null against a non-null as different. For
    // example, serviceId null against "x" returns false without calling equals on the null side.
    if (serviceId != null ? !serviceId.equals(chatbot.serviceId) : chatbot.serviceId != null)
      return false;
    if (name != null ? !name.equals(chatbot.name) : chatbot.name != null) return false;
    if (termsAndConditionsUrl != null
        ? !termsAndConditionsUrl.equals(chatbot.termsAndConditionsUrl)
        : chatbot.termsAndConditionsUrl != null) return false;
    if (icon != null ? !icon.equals(chatbot.icon) : chatbot.icon != null) return false;
    if (phoneNumber != null
        ? !phoneNumber.equals(chatbot.phoneNumber)
        : chatbot.phoneNumber != null) return false;
    if (description != null
        ? !description.equals(chatbot.description)
        : chatbot.description != null) return false;
    if (themeBackgroundImage != null
        ? !themeBackgroundImage.equals(chatbot.themeBackgroundImage)
        : chatbot.themeBackgroundImage != null) return false;
    if (themeColor != null ? !themeColor.equals(chatbot.themeColor) : chatbot.themeColor != null)
      return false;
    if (website != null ? !website.equals(chatbot.website) : chatbot.website != null)
      return false;
    if (emailAddress != null
        ? !emailAddress.equals(chatbot.emailAddress)
        : chatbot.emailAddress != null) return false;
    if (type != null ? !type.equals(chatbot.type) : chatbot.type != null) return false;
    if (smsNumber != null
        ? !smsNumber.equals(chatbot.smsNumber)
        : chatbot.smsNumber != null) return false;
    if (nickname != null ? !nickname.equals(chatbot.nickname) : chatbot.nickname != null)
      return false;
    if (featuredImage != null
        ? !featuredImage.equals(chatbot.featuredImage)
        : chatbot.featuredImage != null) return false;
    if (persistentMenu != null
        ? !persistentMenu.equals(chatbot.persistentMenu)
        : chatbot.persistentMenu != null) return false;
    if (address != null ? !address.equals(chatbot.address) : chatbot.address != null)
      return false;
    if (addressCoordinates != null
        ? !addressCoordinates.equals(chatbot.addressCoordinates)
        : chatbot.addressCoordinates != null) return false;
    if (welcomeImage != null
        ? !welcomeImage.equals(chatbot.welcomeImage)
        : chatbot.welcomeImage != null) return false;
    if (shortMessage != null
        ? !shortMessage.equals(chatbot.shortMessage)
        : chatbot.shortMessage != null) return false;
    if (firstMessage != null
        ? !firstMessage.equals(chatbot.firstMessage)
        : chatbot.firstMessage != null) return false;
    // etag is compared last. Because both etag and expirationDate are mutable, two instances that
    // are equal now can stop being equal after either setter runs.
    return etag != null ? etag.equals(chatbot.etag) : chatbot.etag == null;
  }

  /**
   * Combines exactly the fields that equals compares, using the multiply-by-31 scheme, so equal
   * objects get equal hashes. A null String adds 0 and a boolean adds 1 or 0. For example,
   * serviceId "a" gives 97, and a null name then gives 31*97+0 = 3007. int overflow simply wraps
   * around.
   */
  @Override
  public int hashCode() {
    int result = serviceId != null ? serviceId.hashCode() : 0;
    result = 31 * result + (name != null ? name.hashCode() : 0);
    result = 31 * result + (termsAndConditionsUrl != null ? termsAndConditionsUrl.hashCode() : 0);
    result = 31 * result + (icon != null ? icon.hashCode() : 0);
    result = 31 * result + (phoneNumber != null ? phoneNumber.hashCode() : 0);
    result = 31 * result + (description != null ? description.hashCode() : 0);
    result = 31 * result + (themeBackgroundImage != null ? themeBackgroundImage.hashCode() : 0);
    result = 31 * result + (themeColor != null ? themeColor.hashCode() : 0);
    result = 31 * result + (website != null ? website.hashCode() : 0);
    result = 31 * result + (emailAddress != null ? emailAddress.hashCode() : 0);
    result = 31 * result + (type != null ? type.hashCode() : 0);
    result = 31 * result + (smsNumber != null ? smsNumber.hashCode() : 0);
    result = 31 * result + (featured ? 1 : 0);
    result = 31 * result + (markedNew ? 1 : 0);
    result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
    result = 31 * result + (verified ? 1 : 0);
    result = 31 * result + numberOfSubscribers;
    result = 31 * result + (featuredImage != null ? featuredImage.hashCode() : 0);
    result = 31 * result + (persistentMenu != null ? persistentMenu.hashCode() : 0);
    result = 31 * result + (address != null ? address.hashCode() : 0);
    result = 31 * result + (addressCoordinates != null ? addressCoordinates.hashCode() : 0);
    result = 31 * result + (welcomeImage != null ? welcomeImage.hashCode() : 0);
    result = 31 * result + (shortMessage != null ? shortMessage.hashCode() : 0);
    result = 31 * result + (firstMessage != null ? firstMessage.hashCode() : 0);
    result = 31 * result + (subscribed ? 1 : 0);
    result = 31 * result + (allowCallABot ? 1 : 0);
    result = 31 * result + (allowSubscribers ? 1 : 0);
    result = 31 * result + (allowOperatorMessaging ? 1 : 0);
    // etag and expirationDate feed the hash, so neither may change while the instance is a key in
    // a hash-based collection. If one does, the entry stays filed under the old hash and lookups
    // no longer find it.
    result = 31 * result + (etag != null ? etag.hashCode() : 0);
    // Folds 64 bits into 32 by XORing the high half into the low half before the cast. For
    // example, 2^32 + 5 becomes (2^32 + 5) ^ 1 = 2^32 + 4, which casts to 4.
    result = 31 * result + (int) (expirationDate ^ (expirationDate >>> 32));
    result = 31 * result + informationStatus;
    return result;
  }

  /**
   * The annotation is a contract for callers and static checkers. build itself performs no null
   * check on name.
   */
  @NonNull
  public String getName() {
    return name;
  }

  public String getNickname() {
    return nickname;
  }

  public int getNumberOfSubscribers() {
    return numberOfSubscribers;
  }

  public String getPersistentMenu() {
    return persistentMenu;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  /**
   * This is non-null for any instance made by build, because build throws IllegalStateException
   * otherwise.
   */
  @NonNull
  public String getServiceId() {
    return serviceId;
  }

  public String getShortMessage() {
    return shortMessage;
  }

  public String getSmsNumber() {
    return smsNumber;
  }

  public String getTermsAndConditionsUrl() {
    return termsAndConditionsUrl;
  }

  public String getThemeBackgroundImage() {
    return themeBackgroundImage;
  }

  public String getThemeColor() {
    return themeColor;
  }

  public String getType() {
    return type;
  }

  public String getWebsite() {
    return website;
  }

  /**
   * Prints all 31 fields in hashCode order. String values appear inside single quotes, and a null
   * renders as 'null' through string concatenation. The labels use an m prefix and IsX forms, such
   * as mIsNew for markedNew, so they do not match the field names when searching output.
   */
  @Override
  public String toString() {
    return "Chatbot{"
        + "mServiceId='"
        + serviceId
        + '\''
        + ", mName='"
        + name
        + '\''
        + ", mTermsAndConditionsUrl='"
        + termsAndConditionsUrl
        + '\''
        + ", mIcon='"
        + icon
        + '\''
        + ", mPhoneNumber='"
        + phoneNumber
        + '\''
        + ", mDescription='"
        + description
        + '\''
        + ", mThemeBackgroundImage='"
        + themeBackgroundImage
        + '\''
        + ", mThemeColor='"
        + themeColor
        + '\''
        + ", mWebsite='"
        + website
        + '\''
        + ", mEmailAddress='"
        + emailAddress
        + '\''
        + ", mType='"
        + type
        + '\''
        + ", mSmsNumber='"
        + smsNumber
        + '\''
        + ", mIsFeatured="
        + featured
        + ", mIsNew="
        + markedNew
        + ", mNickname='"
        + nickname
        + '\''
        + ", mIsVerified="
        + verified
        + ", mNumberOfSubscribers="
        + numberOfSubscribers
        + ", mFeaturedImage='"
        + featuredImage
        + '\''
        + ", mPersistentMenu='"
        + persistentMenu
        + '\''
        + ", mAddress='"
        + address
        + '\''
        + ", mAddressCoordinates='"
        + addressCoordinates
        + '\''
        + ", mWelcomeImage='"
        + welcomeImage
        + '\''
        + ", mShortMessage='"
        + shortMessage
        + '\''
        + ", mFirstMessage='"
        + firstMessage
        + '\''
        + ", mIsSubscribed="
        + subscribed
        + ", mAllowCallABot="
        + allowCallABot
        + ", mAllowSubscribers="
        + allowSubscribers
        + ", mAllowOperatorMessaging="
        + allowOperatorMessaging
        + ", mEtag='"
        + etag
        + '\''
        + ", mExpirationDate="
        + expirationDate
        + ", mInformationStatus="
        + informationStatus
        + '}';
  }

  /**
   * Parameters follow the field declaration order, which is not the builder's field order. The
   * only call shown is in build.
   */
  private Chatbot(
      String serviceId,
      String name,
      String termsAndConditionsUrl,
      String icon,
      String phoneNumber,
      String description,
      String themeBackgroundImage,
      String themeColor,
      String website,
      String emailAddress,
      String type,
      String smsNumber,
      boolean featured,
      boolean markedNew,
      String nickname,
      boolean verified,
      int numberOfSubscribers,
      String featuredImage,
      String persistentMenu,
      String address,
      String addressCoordinates,
      String welcomeImage,
      String shortMessage,
      String firstMessage,
      boolean subscribed,
      boolean allowCallABot,
      int informationStatus,
      String etag,
      long expirationDate,
      boolean allowSubscribers,
      boolean allowOperatorMessaging) {
    // Assigns each argument directly with no validation. The only check on any value happens
    // earlier, in build.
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
    this.markedNew = markedNew;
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

  /**
   * This is one of only two mutators on Chatbot. Unlike the builder setters, it returns void and
   * changes this instance in place.
   */
  public void setEtag(String etag) {
    this.etag = etag;
  }

  /**
   * Changes the value in place. A Chatbot already built from a copyFrom snapshot keeps the old
   * value.
   */
  public void setExpirationDate(long expirationDate) {
    this.expirationDate = expirationDate;
  }

  /**
   * A mutable accumulator for Chatbot fields. Any field never set keeps its Java default (null,
   * false, 0 or 0L) and reaches the constructor as such. Each setter returns this so calls can be
   * chained. The builder can be reused, and each build call makes a new Chatbot from the values
   * held at that moment.
   */
  public static class ChatbotBuilder {
    /**
     * Field order here differs from Chatbot's. The mapping to the constructor is fixed by argument
     * position in build, not by this order.
     */
    private int informationStatus;
    private String etag;
    private long expirationDate;
    private boolean allowSubscribers;
    private boolean allowOperatorMessaging;
    private String serviceId;
    private String name;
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
    private boolean markedNew;
    private String nickname;
    private boolean verified;
    private int numberOfSubscribers;
    private String featuredImage;
    private String persistentMenu;
    private String address;
    private String addressCoordinates;
    private String welcomeImage;
    private String shortMessage;
    private String firstMessage;
    private boolean subscribed;
    private boolean allowCallABot;

    /**
     * Overwrites every builder field with the value read through the source's getters, including
     * the current etag and expirationDate. Calling a few setters afterwards and then build
     * therefore yields a modified copy, while the source stays unchanged. A null argument throws
     * NullPointerException at the first getter call.
     */
    public ChatbotBuilder copyFrom(Chatbot chatbot) {
      this.serviceId = chatbot.getServiceId();
      this.name = chatbot.getName();
      this.termsAndConditionsUrl = chatbot.getTermsAndConditionsUrl();
      this.icon = chatbot.getIcon();
      this.phoneNumber = chatbot.getPhoneNumber();
      this.description = chatbot.getDescription();
      this.themeBackgroundImage = chatbot.getThemeBackgroundImage();
      this.themeColor = chatbot.getThemeColor();
      this.website = chatbot.getWebsite();
      this.emailAddress = chatbot.getEmailAddress();
      this.type = chatbot.getType();
      this.smsNumber = chatbot.getSmsNumber();
      this.featured = chatbot.isFeatured();
      this.markedNew = chatbot.isNew();
      this.nickname = chatbot.getNickname();
      this.verified = chatbot.isVerified();
      this.numberOfSubscribers = chatbot.getNumberOfSubscribers();
      this.featuredImage = chatbot.getFeaturedImage();
      this.persistentMenu = chatbot.getPersistentMenu();
      this.address = chatbot.getAddress();
      this.addressCoordinates = chatbot.getAddressCoordinates();
      this.welcomeImage = chatbot.getWelcomeImage();
      this.shortMessage = chatbot.getShortMessage();
      this.firstMessage = chatbot.getFirstMessage();
      this.subscribed = chatbot.isSubscribed();
      this.allowCallABot = chatbot.isAllowCallABot();
      this.informationStatus = chatbot.getInformationStatus();
      this.etag = chatbot.getEtag();
      this.expirationDate = chatbot.getExpirationDate();
      this.allowSubscribers = chatbot.isAllowSubscribers();
      this.allowOperatorMessaging = chatbot.isAllowOperatorMessaging();

      return this;
    }

    /**
     * No validation happens, so a negative count is stored as given.
     */
    public ChatbotBuilder setNumberOfSubscribers(int numberOfSubscribers) {
      this.numberOfSubscribers = numberOfSubscribers;
      return this;
    }

    public ChatbotBuilder setDescription(String description) {
      this.description = description;
      return this;
    }

    public ChatbotBuilder setEmailAddress(String emailAddress) {
      this.emailAddress = emailAddress;
      return this;
    }

    public ChatbotBuilder setMarkedNew(boolean markedNew) {
      this.markedNew = markedNew;
      return this;
    }

    public ChatbotBuilder setFeaturedImage(String featuredImage) {
      this.featuredImage = featuredImage;
      return this;
    }

    public ChatbotBuilder setVerified(boolean verified) {
      this.verified = verified;
      return this;
    }

    public ChatbotBuilder setIcon(String icon) {
      this.icon = icon;
      return this;
    }

    public ChatbotBuilder setName(String name) {
      this.name = name;
      return this;
    }

    public ChatbotBuilder setNickname(String nickname) {
      this.nickname = nickname;
      return this;
    }

    public ChatbotBuilder setPersistentMenu(String persistentMenu) {
      this.persistentMenu = persistentMenu;
      return this;
    }

    public ChatbotBuilder setPhoneNumber(String phoneNumber) {
      this.phoneNumber = phoneNumber;
      return this;
    }

    /**
     * Not checked here. A null is rejected only when build runs, so this setter may be called in
     * any order relative to the others.
     */
    public ChatbotBuilder setServiceId(String serviceId) {
      this.serviceId = serviceId;
      return this;
    }

    public ChatbotBuilder setShortMessage(String shortMessage) {
      this.shortMessage = shortMessage;
      return this;
    }

    public ChatbotBuilder setSmsNumber(String smsNumber) {
      this.smsNumber = smsNumber;
      return this;
    }

    public ChatbotBuilder setTermsAndConditionsUrl(String termsAndConditionsUrl) {
      this.termsAndConditionsUrl = termsAndConditionsUrl;
      return this;
    }

    public ChatbotBuilder setThemeBackgroundImage(String themeBackgroundImage) {
      this.themeBackgroundImage = themeBackgroundImage;
      return this;
    }

    public ChatbotBuilder setThemeColor(String themeColor) {
      this.themeColor = themeColor;
      return this;
    }

    public ChatbotBuilder setType(String type) {
      this.type = type;
      return this;
    }

    public ChatbotBuilder setWebsite(String website) {
      this.website = website;
      return this;
    }

    public ChatbotBuilder setWelcomeImage(String welcomeImage) {
      this.welcomeImage = welcomeImage;
      return this;
    }

    public ChatbotBuilder setAddressCoordinates(String addressCoordinates) {
      this.addressCoordinates = addressCoordinates;
      return this;
    }

    public ChatbotBuilder setAllowSubscribers(boolean allowSubscribers) {
      this.allowSubscribers = allowSubscribers;
      return this;
    }

    public ChatbotBuilder setFeatured(boolean featured) {
      this.featured = featured;
      return this;
    }

    /**
     * Sets only the starting value. The built Chatbot can later replace it through its own
     * setEtag.
     */
    public ChatbotBuilder setEtag(String etag) {
      this.etag = etag;
      return this;
    }

    public ChatbotBuilder setSubscribed(boolean subscribed) {
      this.subscribed = subscribed;
      return this;
    }

    public ChatbotBuilder setFirstMessage(String firstMessage) {
      this.firstMessage = firstMessage;
      return this;
    }

    public ChatbotBuilder setAllowOperatorMessaging(boolean allowOperatorMessaging) {
      this.allowOperatorMessaging = allowOperatorMessaging;
      return this;
    }

    public ChatbotBuilder setAddress(String address) {
      this.address = address;
      return this;
    }

    public ChatbotBuilder setAllowCallABot(boolean allowCallABot) {
      this.allowCallABot = allowCallABot;
      return this;
    }

    /**
     * The parameter named status is stored in informationStatus, and any int is accepted.
     */
    public ChatbotBuilder setInformationStatus(int status) {
      this.informationStatus = status;
      return this;
    }

    /**
     * Sets the initial value. The built instance may later change it through setExpirationDate.
     */
    public ChatbotBuilder setExpirationDate(long expirationDate) {
      this.expirationDate = expirationDate;
      return this;
    }

    /**
     * Validates only serviceId, so every other field, name included, may still be null or a
     * default. A missing serviceId throws IllegalStateException rather than returning null, so
     * code building from partial data must set it first or catch the exception.
     */
    public Chatbot build() {
      if (serviceId == null) {
        throw new IllegalStateException("Chatbot Builder. Service Id cannot be null");
      }

      // Arguments are positional and must stay in the constructor's parameter order. Many
      // neighbours share a type, such as featured and markedNew, so swapping two would compile and
      // silently exchange their values.
      return new Chatbot(
          serviceId,
          name,
          termsAndConditionsUrl,
          icon,
          phoneNumber,
          description,
          themeBackgroundImage,
          themeColor,
          website,
          emailAddress,
          type,
          smsNumber,
          featured,
          markedNew,
          nickname,
          verified,
          numberOfSubscribers,
          featuredImage,
          persistentMenu,
          address,
          addressCoordinates,
          welcomeImage,
          shortMessage,
          firstMessage,
          subscribed,
          allowCallABot,
          informationStatus,
          etag,
          expirationDate,
          allowSubscribers,
          allowOperatorMessaging);
    }
  }

  /**
   * SOURCE retention means the compiler discards this annotation, so it is absent from class files
   * and invisible to runtime reflection. It declares no elements.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ChatbotMarker {}
}
