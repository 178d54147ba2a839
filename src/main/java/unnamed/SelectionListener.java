package unnamed;

import androidx.annotation.NonNull;

/**
 * Callbacks for selections made by the user.
 */
public interface SelectionListener {

    /**
     * Callback to be called when an item is tapped.
     * @param botId The tapped item. Never null.
     */
    @androidx.annotation.WorkerThread
    void onItemSelected(@NonNull Chatbot botId);

    /**
     * Callback to be called when a text is submitted.
     * @param text The submitted text.
     */
    @androidx.annotation.WorkerThread
    void onTextSubmitted(@NonNull String text);
}
