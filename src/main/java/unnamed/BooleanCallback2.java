package unnamed;

public interface BooleanCallback2 {
    /**
     * Called with the new on or off value.
     */
    void onChanged(boolean on);
}
