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
}
