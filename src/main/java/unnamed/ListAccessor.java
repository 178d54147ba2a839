/*
 * Lets indexed-access code read an ia list's items and size by delegating both calls to that list.
 */
package unnamed;

final class ListAccessor implements IndexedAccess.Adapter<ia<ListItem>, ListItem> {
    @Override
    public ListItem get(ia<ListItem> list, int index) {
        return list.e(index);
    }

    @Override
    public int size(ia<ListItem> list) {
        return list.b();
    }
}
