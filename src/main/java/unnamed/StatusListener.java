package unnamed;

import java.util.List;

/**
 * Reports either an error text or a success message with its chatbots.
 */
public interface StatusListener {
    @androidx.annotation.Z
    public abstract void onError(String result);

    @androidx.annotation.Z
    public abstract void onSuccess(String message, @androidx.annotation.H List<Chatbot> status);
}
