/*
 * Worker-thread callback reporting either an error string, or a message with a non-null chatbot
 * list.
 */
package unnamed;

import java.util.List;

public interface StatusListener {
    @androidx.annotation.WorkerThread
    public abstract void onError(String result);

    @androidx.annotation.WorkerThread
    public abstract void onSuccess(String message, @androidx.annotation.NonNull List<Chatbot> status);
}
