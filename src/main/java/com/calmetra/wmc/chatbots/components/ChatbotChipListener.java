package com.calmetra.wmc.chatbots.components;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/**
 * Events from ChatbotTextWatcher. When no listener is set, chips are always allowed and candidate
 * events are skipped. onCandidateCleared may repeat on every text change without a candidate.
 */
public interface ChatbotChipListener {

    /**
     * Called when a candidate to chip is found.
     * @param candidate the name of the chipping candidate.
     */
    @UiThread
    void onCandidateFound(@NonNull String candidate);

    /**
     * Called when there's no available candidate.
     */
    @UiThread
    void onCandidateCleared();

    /**
     * Method to retrieve if a {@link ChatbotChip} is able or not to be added.
     * @return true if a {@link ChatbotChip} can be added to the EditText.
     */
    @UiThread
    boolean isChipActive();
}
