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
   * @param s Chat bot
   * @param i Status to use, or -1 to derive it from the subscription
   */
  ChatbotItem(@NonNull Chatbot s, int i) {

    ChatbotUsernameResolver.ChatbotLookup chatbotLookup = new ChatbotUsernameResolver.ChatbotLookup();
    chatbotLookup.setChatbot(s);
    this.name = ChatbotUsernameResolver.getUsername(chatbotLookup);
    this.description = ChatbotsUtils.getChatbotDisplayName(s);

    this.subject = s.getIcon();
    this.messageId = s.getServiceId();
    // The service id is stored twice: converted into uri here, and as is in messageId, which getId
    // returns.
    this.uri = ChatbotsConverter.getInstance().serviceIdToUri(s.getServiceId());
    this.text = s.getFeaturedImage();
    this.starred = s.isVerified();
    this.read = s.isNew();
    this.delivered = s.isAllowSubscribers();
    this.enabled = s.isAllowOperatorMessaging();

    // A chatbot reported as enabled gets status 1 whatever i is. i, or the subscription when i is
    // -1, only decides the status otherwise.
    if (ChatbotsUtils.isChatbotEnabled(s)) {
      status = 1;

    } else if (i == -1) {
      this.status = s.isSubscribed() ? 1 : 3;

    } else {
      this.status = i;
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
