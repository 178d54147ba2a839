package unnamed;

/**
 * The id of a contact's photo in the contacts provider, as text.
 */
public class PhotoId {

    private final String id;

    public PhotoId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PhotoId && (id == null ? ((PhotoId) o).id == null : id.equals(((PhotoId) o).id));
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
