/*
 * Maps the four chatbot lists of the directory overview, each under its JSON key, onto
 * ServerResponse fields that the getters return as read.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The directory overview (base catalog): four chatbot lists, read into EntryBuckets.
 */
public class OverviewSchema {

    /**
     * A key absent from the JSON leaves its field null.
     */
    @SerializedName("received")
    private ServerResponse received;
    @SerializedName("drafts")
    private ServerResponse drafts;
    @SerializedName("pending")
    private ServerResponse pending;
    @SerializedName("sent")
    private ServerResponse sent;

    public ServerResponse getReceived() {
        return received;
    }

    public ServerResponse getDrafts() {
        return drafts;
    }

    public ServerResponse getPending() {
        return pending;
    }

    public ServerResponse getSent() {
        return sent;
    }
}
