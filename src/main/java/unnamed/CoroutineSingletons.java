/*
 * Three marker constants; the enum declares no fields or behavior.
 */
package unnamed;

@Fea
public enum CoroutineSingletons {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED
}
