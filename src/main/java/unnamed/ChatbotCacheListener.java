/*
 * Listener that receives a non-null Chatbot result, annotated for worker-thread delivery.
 */
package unnamed;

public interface ChatbotCacheListener {

	@androidx.annotation.WorkerThread
	public void onResult(@androidx.annotation.NonNull Chatbot chatbot);

}
