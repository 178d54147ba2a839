package unnamed;

/**
 * Told when the preview data of a link that was still loading is ready.
 */
public interface LinkDataListener {

    void onLinkDataLoaded(LinkPreview linkPreview);
}
