/*
 * Forwards refresh and save to a dialog store fetched once in the constructor, passing the
 * presenter to save; after clear nulls both references, both calls do nothing.
 */
package unnamed;

public class ControllerHolder {

    private MultiSelectListener presenter;

    private DialogManagerApi store;

    public ControllerHolder(MultiSelectListener presenter) {
        this.presenter = presenter;

        store = DialogManager.get();
    }

    public void refresh() {
        if (store != null) {
            store.refresh();
        }
    }

    public void save() {
        if (store != null) {
            store.save(presenter);
        }
    }

    public void clear() {
        store = null;
        presenter = null;
    }
}
