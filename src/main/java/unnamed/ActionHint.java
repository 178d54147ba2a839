package unnamed;

/**
 * Marks an int as the call-direction hint of the internet telephony call warning: 0 before a call,
 * 1 for an incoming call, 2 for an outgoing one (see CallWarningsKt).
 */
public @interface ActionHint {
}
