package unnamed;

/**
 * Rich card content that shows a chatbot's profile card; its cards bind in the profile layout.
 */
public class ProfileCardMenu extends ChatbotMenu {
}
