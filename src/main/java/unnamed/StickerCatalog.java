package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The store catalog: the packages it lists, in file order.
 */
public class StickerCatalog {

    private final Set<StickerPackage> packages = new LinkedHashSet<>();

    public Set<StickerPackage> getPackages() {
        return packages;
    }

    private String name;

    /**
     * Descriptions by language code, as the catalog file gives them.
     */
    private final LocalizedStringSet descriptions = new LocalizedStringSet();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LocalizedStringSet getDescriptions() {
        return descriptions;
    }
}
