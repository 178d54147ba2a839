package unnamed;

/**
 * Declares no fields or methods.
 */
class EmptyClass {
}
