package unnamed;

/**
 * The chatbot's persistent menu, as the chat screen drives it.
 */
public interface PersistentMenuController {

    /**
     * Enables or disables the menu's items (e.g. while the chatbot can not be reached).
     */
    void setInteractionEnabled(boolean enabled);
}
