package unnamed;

import java.util.List;

public interface StateListener3 {

    /**
     * Receives the previous and the new state on each transition.
     */
    @androidx.annotation.Z
    void onStateChanged(int oldState, int newState);

    @androidx.annotation.Z
    void onItemsChanged(List<Chatbot> list, int index, int count);
}
