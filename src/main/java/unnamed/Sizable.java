package unnamed;

/**
 * Model for a class that returns the size of its collection items
 */
public interface Sizable {

    /**
     * @return the collection size
     */
    int size();

}
