/*
 * Receives error results on a worker thread, either a plain message or a type with a Chatbot.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface NicknameSearchCallback {
    @WorkerThread
    void onError(@NonNull String error);

    @WorkerThread
    void onErrorDetail(@NonNull String type, @NonNull Chatbot note);
}
