package unnamed;

import androidx.fragment.app.FragmentActivity;

/**
 * Host interface of the chat components.
 */
public interface ChatHost {

	void close();

	void showSheet(Contact contact);

	/**
	 * Runs the task whenever its host chat fragment is ready to execute a task.
	 * @param task runnable to execute when host is ready
	 */
	void runWhenReady(Runnable task);

	FragmentActivity getActivity();
	
	/**
	 * The timeout is given in milliseconds.
	 */
	void setTimeout(long millis);
	
}
