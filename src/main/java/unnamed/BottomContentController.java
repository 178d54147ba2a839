package unnamed;

/**
 * A fragment shown under a chatbot chat (its input or menu) that can be turned off while the
 * chatbot cannot be messaged.
 */
public interface BottomContentController {
    void setEnabledState(boolean enabled);
}
