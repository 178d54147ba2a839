/*
 * Package-private subclass that adds nothing to DelegatingBaseAltParent.
 */
package unnamed;

class DelegatingBaseAlt extends DelegatingBaseAltParent {

}
