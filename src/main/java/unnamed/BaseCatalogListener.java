package unnamed;

/**
 * Told the outcome of a chatbot store base catalog request: the catalog buckets, the raw data
 * and its eTag, or a failure.
 */
public interface BaseCatalogListener {
    void onBaseCatalogRequestSuccess(EntryBuckets baseCatalog, byte[] data, String eTag);

    void onBaseCatalogRequestFailed();
}
