package unnamed;

/**
 * Marks the int call-state values that CallUtils.getCallState returns (0 or 1, or 2 for device
 * mode 2 with subscription mode 2).
 */
public @interface CallAttribute {}
