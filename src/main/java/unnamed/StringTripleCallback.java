package unnamed;

/**
 * Callback receiving three string results.
 */
public interface StringTripleCallback {
    /**
     * Delivers the results.
     *
     * @param first first result.
     * @param second second result.
     * @param third third result.
     */
    void onResult(String first, String second, String third);
}
