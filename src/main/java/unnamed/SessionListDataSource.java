package unnamed;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import com.calmetra.wmc.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/** List item that groups all stickers of a sticker set; it is never expanded initially. */
public class SessionListDataSource implements ParentListItem {
    /** The sticker set shown by this item. */
    private StickerSet session;

    public SessionListDataSource(StickerSet pack) {
        this.session = pack;
    }

    /**
     * Each call returns a new one-element list holding one group. The group has its own list of
     * the set's stickers, so changing that list leaves the set untouched.
     */
    @Override
    public List<?> getChildItemList() {
        List<Sticker> stickers = new ArrayList();
        stickers.addAll(this.session.getStickers());

        return CollectionUtils.newArrayList(
                new StickerGroup[] {new StickerGroup(stickers)});
    }

    public StickerPackage getSource() {
        return this.session;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
