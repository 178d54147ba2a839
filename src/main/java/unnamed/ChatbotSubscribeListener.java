/*
 * Declares a one-method callback, dismiss(), for implementers to supply.
 */
package unnamed;

public interface ChatbotSubscribeListener {
    void dismiss();
}
