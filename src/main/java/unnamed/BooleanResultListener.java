package unnamed;

/**
 * Interface to be used to get a boolean result.
 */
public interface BooleanResultListener {
    /**
     * @param result The result
     */
    public void onResult(boolean result);

}
