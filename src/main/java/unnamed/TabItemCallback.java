/*
 * Gives a SortableList the order and visibility of font file entries: the order is the entry's
 * weight, and an entry counts as visible only when it is italic.
 */
package unnamed;

class TabItemCallback implements SortableList.Callback<androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry>
{
    final SortableList owner;

    TabItemCallback(SortableList list) {
        this.owner = list;
    }

    @Override
    public int getOrder(androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry fontFile) {
        return fontFile.getWeight();
    }

    @Override
    public boolean isVisible(androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry fontFile) {
        return fontFile.isItalic();
    }
}
