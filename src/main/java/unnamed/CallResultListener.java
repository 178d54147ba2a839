package unnamed;

/**
 * Result of placing a call.
 */
public interface CallResultListener {

    void onMakeCallResult(boolean success);
}
