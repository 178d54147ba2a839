/*
 * Declares a package-private subclass that adds no behavior of its own to BaseAdapter2.
 */
package unnamed;

class BaseDefaultAdapter extends BaseAdapter2 {
}
