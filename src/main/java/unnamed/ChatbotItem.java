package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.wmc.chatbots.ChatbotUsernameResolver;
import com.calmetra.wmc.chatbots.ChatbotsConverter;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.util.JavaUtils;

/**
 * Chat bot item.
 *
 */
public class ChatbotItem implements StoreListItem {

  /**
   * Chat item name
   */
  private String name;

  /**
   * Chat bot featured image
   */
  private String text;

  /**
   * Chat bot icon
   */
  private String subject;

  /**
   * Chat bot service identifier
   */
  private String messageId;

  /**
   * Chat bot display name
   */
  private String description;

  /**
   * Chat bot identifier
   */
  private URI uri;

  /**
   * Chat bot status
   */
  private int status;

  /**
   * Verified flag
   */
  private boolean starred;

  /**
   * Whether the chat bot is new
   */
  private boolean read;

  /**
   * Whether the chat bot allows subscribers
   */
  private boolean delivered;

  /**
   * Whether the chat bot allows operator messaging
   */
  private boolean enabled;

  /**
   * Chat Item constructor.
   *
   * @param chatbot Chat bot
   * @param requestedStatus Status to use, or -1 to derive it from the subscription
   */
  ChatbotItem(@NonNull Chatbot chatbot, int requestedStatus) {

    ChatbotUsernameResolver.ChatbotLookup chatbotLookup = new ChatbotUsernameResolver.ChatbotLookup();
    chatbotLookup.setChatbot(chatbot);
    this.name = ChatbotUsernameResolver.getUsername(chatbotLookup);
    this.description = ChatbotsUtils.getChatbotDisplayName(chatbot);

    this.subject = chatbot.getIcon();
    this.messageId = chatbot.getServiceId();
    // The service id is stored twice: converted into uri here, and as is in messageId, which getId
    // returns.
    this.uri = ChatbotsConverter.getInstance().serviceIdToUri(chatbot.getServiceId());
    this.text = chatbot.getFeaturedImage();
    this.starred = chatbot.isVerified();
    this.read = chatbot.isNew();
    this.delivered = chatbot.isAllowSubscribers();
    this.enabled = chatbot.isAllowOperatorMessaging();

    // A chatbot reported as enabled gets status 1 whatever requestedStatus is. requestedStatus, or the subscription when requestedStatus is
    // -1, only decides the status otherwise.
    if (ChatbotsUtils.isChatbotEnabled(chatbot)) {
      status = 1;

    } else if (requestedStatus == -1) {
      this.status = chatbot.isSubscribed() ? 1 : 3;

    } else {
      this.status = requestedStatus;
    }
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  public boolean isDelivered()
  {
    return delivered;
  }

  public String getName()
  {
    return name;
  }

  public String getText()
  {
    return text;
  }

  public String getSubject()
  {
    return subject;
  }

  /**
   * Equality and hashCode both rest on messageId alone, so items for the same service id are equal
   * even when status or flags differ.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (o == null || ChatbotItem.class != o.getClass()) {
      return false;
    } else {
      ChatbotItem chatItem = (ChatbotItem) o;
      return getId().equals(chatItem.getId());
    }
  }

  @Nullable
  public String getDescription()
  {
    return description;
  }

  public int getStatus()
  {
    return status;
  }

  @Override
  public String getId()
  {
    return messageId;
  }

  @Override
  public int getType()
  {
    return 7;
  }

  public URI getUri()
  {
    return uri;
  }

  @Override
  public int hashCode() {
    return JavaUtils.hashCode(messageId);
  }

  public boolean isRead() {
    return this.read;
  }

  public boolean isStarred() {
    return this.starred;
  }
}
