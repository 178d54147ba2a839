package unnamed;

/** Callback that receives a result. */
public interface ResultDataCallback {
    /**
     * Hook for handling the result.
     */
    void onResult(ResultData result);
}
