package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Class used to store chatbot entries divided in several buckets.
 */
public class EntryBuckets {

    /**
     * Chatbot entries from received bucket
     */
    private final List<Chatbot> received = new ArrayList<>();

    /**
     * Chatbot entries from draft bucket
     */
    private final List<Chatbot> drafts = new ArrayList<>();

    /**
     * Chatbot entries from pending bucket
     */
    private final List<Chatbot> pending = new ArrayList<>();

    /**
     * Chatbot entries from sent bucket
     */
    private final List<Chatbot> sent = new ArrayList<>();

    /**
     * Add chatbots entries to the received bucket list
     * @param chatbots chatbots entries to add
     */
    public void addReceived(@NonNull final List<Chatbot> chatbots) {
        // Appends without removing duplicates, so adding the same entries twice keeps both copies.
        // Nothing here ever clears a bucket, so lists only grow. A null argument makes addAll
        // throw NullPointerException.
        received.addAll(chatbots);
    }

    /**
     * Add chatbots entries to the sent bucket list
     * @param chatbots chatbots entries to add
     */
    public void addSent(@NonNull final List<Chatbot> chatbots) {
        sent.addAll(chatbots);
    }

    /**
     * Add chatbots entries to the drafts bucket list
     * @param chatbots chatbots entries to add
     */
    public void addDrafts(@NonNull final List<Chatbot> chatbots) {
        drafts.addAll(chatbots);
    }

    /**
     * Add chatbots entries to the pending bucket list
     * @param chatbots chatbots entries to add
     */
    public void addPending(@NonNull final List<Chatbot> chatbots) {
        pending.addAll(chatbots);
    }

    /**
     * Retrieve the chatbot entries from received bucket
     * @return received bucket list
     */
    @NonNull
    public List<Chatbot> getReceived() {
        // Returns the internal list itself, not a copy, so a caller that modifies it changes this
        // bucket. The other getters behave the same way.
        return received;
    }

    /**
     * Retrieve the chatbot entries from sent bucket
     * @return sent bucket list
     */
    @NonNull
    public List<Chatbot> getSent() {
        return sent;
    }

    /**
     * Retrieve the chatbot entries from draft bucket
     * @return draft bucket list
     */
    @NonNull
    public List<Chatbot> getDrafts() {
        return drafts;
    }

    /**
     * Retrieve the chatbot entries from pending bucket
     * @return pending bucket list
     */
    @NonNull
    public List<Chatbot> getPending() {
        return pending;
    }

}
