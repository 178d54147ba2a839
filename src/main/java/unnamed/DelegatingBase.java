/*
 * Package-private subclass that adds nothing to DelegatingBaseParent.
 */
package unnamed;

class DelegatingBase extends DelegatingBaseParent {
}
