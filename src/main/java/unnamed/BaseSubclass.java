/*
 * Declares a package-private subclass of BaseClass that adds no members.
 */
package unnamed;

class BaseSubclass extends BaseClass {
}
