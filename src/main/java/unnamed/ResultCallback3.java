package unnamed;

/** Callback that receives a result. */
public interface ResultCallback3 {
    /**
     * Hook for handling the result.
     */
    void onResult(ResultData result);
}
