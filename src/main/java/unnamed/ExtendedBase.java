/*
 * Subclass of FacadeBase that declares no members of its own.
 */
package unnamed;

class ExtendedBase extends FacadeBase {
}
