/*
 * Worker-thread callbacks that report a state transition and a changed range of Chatbot items.
 */
package unnamed;

import java.util.List;

public interface CategoryChatbotsListener {

    @androidx.annotation.WorkerThread
    void onStateChanged(int oldState, int newState);

    @androidx.annotation.WorkerThread
    void onItemsChanged(List<Chatbot> list, int index, int count);
}
