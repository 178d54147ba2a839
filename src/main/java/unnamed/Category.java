package unnamed;

/**
 * A chatbot store category from the discovery server: its id, name, description and icon url.
 */
public class Category {

    private final int id;
    private final String name;
    private final String description;
    private final String icon;

    public Category(int id, String name, String description, String icon) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.icon = icon;
    }

    public int getIndex() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /** Url of the category icon. */
    public String getPath() {
        return icon;
    }

    /** Bots in the category, when the server tells; 0 when it does not. */
    public int getCount() {
        return 0;
    }
}
