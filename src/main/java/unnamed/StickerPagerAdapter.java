/*
 * Supplies the pages of a ViewPager of sticker sections, each page a grid of stickers with an
 * empty-state message, and forwards sticker picks from the grids to an outer callback. Sections
 * are held in a list; instantiateItem inflates a page, binds a grid adapter chosen by section type
 * and tags the view with its index. getItemPosition reads that tag and the replaceAllPages flag to
 * decide which pages the pager rebuilds after notifyDataSetChanged: every page after setSections,
 * only page 0 after refreshRecents.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.components.GridRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class StickerPagerAdapter extends androidx.viewpager.widget.PagerAdapter implements ContentCallback {
    private ContentCallback listener;
    /**
     * Scroll listener added to each page's grid when the page is bound and removed again in
     * destroyItem.
     */
    private RecyclerView.OnScrollListener itemDecoration;
    private List<StickerPackage> sections;
    /**
     * True only while setSections runs notifyDataSetChanged, so that getItemPosition reports every
     * page as gone.
     */
    private boolean replaceAllPages;

    public StickerPagerAdapter(ContentCallback onEmoticonPickerListener, RecyclerView.OnScrollListener stickerItemDecoration) {
        this.listener = onEmoticonPickerListener;
        this.itemDecoration = stickerItemDecoration;
        this.sections = new ArrayList<>();
    }

    private void bindStickerSection(TextView textView, GridRecyclerView gridRecyclerView, int position, List<Sticker> list) {
        updateEmptyMessage(textView, position, list != null ? list.size() : 0);
        gridRecyclerView.setAdapter(new StickerPickerAdapter(list, this));
        gridRecyclerView.addOnScrollListener(this.itemDecoration);
    }

    private void bindEmoticonSection(TextView textView, GridRecyclerView gridRecyclerView, int position, List<SelfieSticker> list) {
        updateEmptyMessage(textView, position, list != null ? list.size() : 0);
        gridRecyclerView.setAdapter(new StickerAdapter(list, this));
        gridRecyclerView.addOnScrollListener(this.itemDecoration);
    }

    private void updateEmptyMessage(TextView textView, int position, int count) {
        // Position 0 holds the recents section, so an empty page there gets its own message.
        if (count == 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(position == 0 ? R.string.chat_emoticons_keyboard_recents : R.string.chat_emoticons_keyboard);
            return;
        }
        textView.setVisibility(View.GONE);
    }

    public void setSections(List<StickerPackage> list) {
        this.sections = list;
        // The flag must be set before and cleared after the synchronous notifyDataSetChanged so
        // that only this update replaces all pages.
        this.replaceAllPages = true;
        notifyDataSetChanged();
        this.replaceAllPages = false;
    }

    public void refreshRecents() {
        // Requires at least one section, since index 0 is replaced in place; the recents page is
        // then rebuilt through its position tag.
        this.sections.set(0, StickerCameraHelper.createStickerPanel());
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.stickers_grid_container, container, false);
        GridRecyclerView gridRecyclerView = (GridRecyclerView) view.findViewById(R.id.rc_gridView);
        TextView textView = (TextView) view.findViewById(R.id.tv_empty_message);
        StickerPackage stickerPackage = this.sections.get(position);
        if (stickerPackage instanceof SelfiePackage) {
            bindEmoticonSection(textView, gridRecyclerView, position, ((SelfiePackage) stickerPackage).getStickers());
        } else if (stickerPackage instanceof StickerSet) {
            bindStickerSection(textView, gridRecyclerView, position, ((StickerSet) stickerPackage).getStickers());
        }
        // This position tag is what getItemPosition reads to single out page 0.
        view.setTag(Integer.valueOf(position));
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        List<StickerPackage> list = this.sections;
        return list != null ? list.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        if (this.replaceAllPages) {
            // -2 is PagerAdapter.POSITION_NONE, so the pager destroys this page and instantiates
            // it again.
            return -2;
        }
        if (object instanceof View) {
            Object tag = ((View) object).getTag();
            // the recents page is recreated on every data change
            if (tag != null && tag.equals(Integer.valueOf(0))) {
                return -2;
            }
        }
        // -1 is POSITION_UNCHANGED, which keeps the other pages as they are.
        return -1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ((GridRecyclerView) view.findViewById(R.id.rc_gridView)).removeOnScrollListener(this.itemDecoration);
        // Unregistering first keeps the shared scroll listener from staying attached to discarded
        // grids.
        container.removeView(view);
    }

    @Override
    public void onTertiaryEvent(Emoticon emoticon) {
    }

    @Override
    public void onSecondaryEvent(Sticker sticker) {
        ContentCallback onEmoticonPickerListener = this.listener;
        // Picks are forwarded only when an outer callback was given.
        if (onEmoticonPickerListener != null) {
            onEmoticonPickerListener.onSecondaryEvent(sticker);
        }
    }

    @Override
    public void onPrimaryEvent(SelfieSticker sticker) {
        ContentCallback onEmoticonPickerListener = this.listener;
        if (onEmoticonPickerListener != null) {
            onEmoticonPickerListener.onPrimaryEvent(sticker);
        }
    }

    @Override
    public void onPairReceived(String first, String second) {
    }
}
