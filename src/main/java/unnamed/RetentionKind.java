/*
 * Three retention levels. Their ordinals follow the declared order SOURCE, BINARY, RUNTIME.
 */
package unnamed;

public enum RetentionKind {
    SOURCE,
    BINARY,
    RUNTIME
}
