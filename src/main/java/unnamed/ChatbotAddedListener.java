/*
 * Callback that receives a non-null Chatbot result and is annotated to run on a worker thread.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ChatbotAddedListener
{
	@androidx.annotation.WorkerThread
    void onResult(@NonNull Chatbot result);
}
