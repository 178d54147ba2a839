package unnamed;

import java.util.ArrayList;

/**
 * A category of sketch stickers: its name, its cover image (a file of the stickers folder) and its
 * stickers.
 */
public class StickerCategory {

    private final String name;

    private final String fileName;

    private final ArrayList<BackgroundItem> items;

    public StickerCategory(String name, String fileName, ArrayList<BackgroundItem> items) {
        this.name = name;
        this.fileName = fileName;
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    public ArrayList<BackgroundItem> getItems() {
        return items;
    }
}
