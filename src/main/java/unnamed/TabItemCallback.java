package unnamed;

class TabItemCallback implements SortableList.Callback<FontResourceParser.FontFile>
{
    final SortableList owner;

    TabItemCallback(SortableList list) {
        this.owner = list;
    }

    /**
     * Fonts are ordered by weight, and only italic fonts are visible.
     */
    @Override
    public int getOrder(FontResourceParser.FontFile fontFile) {
        return fontFile.getWeight();
    }

    @Override
    public boolean isVisible(FontResourceParser.FontFile fontFile) {
        return fontFile.isItalic();
    }
}
