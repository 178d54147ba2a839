package unnamed;

/**
 * A Helper class for pairs of strings
 */
public class StringPair {

    /**
     * Never reassigned after construction; either value may be null.
     */
    private String first;
    private String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

}
