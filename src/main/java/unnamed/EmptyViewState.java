/*
 * A ParcelableViewState subclass that adds nothing beyond the superclass's no-argument
 * constructor.
 */
package unnamed;

final class EmptyViewState extends ParcelableViewState {

    EmptyViewState() {
        super();
    }

}
