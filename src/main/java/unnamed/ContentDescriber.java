package unnamed;

/**
 * Something a chatbot message carries: a text reply (kind 0, ParcelableStringPair) or an action
 * or card (kind 1, BaseMediaItem).
 */
public interface ContentDescriber {
    int getContentKind();
}
