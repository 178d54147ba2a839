/*
 * Builds the pages of an emoticon picker: page 0 shows recently used emoticons and each later page
 * shows one list from EmoticonGridManager. Each page is a grid whose adapter reports picks to the
 * shared ContentCallback. Every grid also gets the same scroll listener, which destroyItem
 * detaches again. getCount signals a data change once, on its first call.
 */
package unnamed;

import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.galsavik.join.R;
import com.calmetra.wmc.components.GridRecyclerView;

import java.util.List;

/**
 * PagerAdapter implementation to create and manage all emoticons pages
 *
 */
public final class EmoticonsPagerAdapter extends PagerAdapter {

    private final LayoutInflater inflater;
    private final ContentCallback chatGridItemSelectedListener;
    /**
     * One listener instance is added to every page grid, so it has to be removed when a page is
     * destroyed.
     */
    private final RecyclerView.OnScrollListener onScrollListener;
    /**
     * True until the first getCount call.
     */
    private boolean firstLoad;

    public EmoticonsPagerAdapter(@NonNull LayoutInflater inflater, @NonNull ContentCallback chatGridItemSelectedListener,
                                 @NonNull RecyclerView.OnScrollListener onScrollListener) {
        this.inflater = inflater;
        this.chatGridItemSelectedListener = chatGridItemSelectedListener;
        this.onScrollListener = onScrollListener;

        firstLoad = true;
    }

    /**
     * Method to get the respective list of emoticons for a requested position
     *
     * @param position The position whose emoticons are being requested
     * @return List<Emoticon>
     */
    private List<Emoticon> getPageEmoticons(int position) {
        List<Emoticon> allEmoticons;

        // Position 0 maps to the recents list and position n to list n-1. A position past the list
        // count falls back to the first list, e.g. with 4 lists, position 5 gives list 0.
        if (position > EmoticonGridManager.getInstance().getEmoticonLists().size()) allEmoticons = EmoticonGridManager.getInstance().getEmoticonLists().get(0);
        else if (position == 0) allEmoticons = EmoticonGridManager.getInstance().getRecentEmoticons();
        else allEmoticons = EmoticonGridManager.getInstance().getEmoticonLists().get(position - 1);

        return allEmoticons;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final List<Emoticon> itemList = getPageEmoticons(position);
        // Inflated without attaching, because instantiateItem itself adds the page to the
        // container below.
        final View view = inflater.inflate(R.layout.emoticons_grid_container, container, false);

        final TextView tvEmptyMessage = view.findViewById(R.id.tv_empty_message);
        if (itemList.isEmpty()) {
            tvEmptyMessage.setVisibility(View.VISIBLE);
            // The empty-page text differs for the recents page.
            tvEmptyMessage.setText((position == 0) ? R.string.chat_emoticons_keyboard_recents : R.string.chat_emoticons_keyboard);
        } else tvEmptyMessage.setVisibility(View.GONE);

        final GridRecyclerView gridView = view.findViewById(R.id.rc_gridView);
        gridView.setAdapter(new EmoticonsGridAdapter(inflater, itemList, chatGridItemSelectedListener));
        gridView.addOnScrollListener(onScrollListener);

        // The returned view is also the page key that isViewFromObject checks.
        view.setTag(position);
        container.addView(view);

        return view;
    }

    @Override
    public int getCount() {
        // On the first access, notify the pager that the data set changed
        if (firstLoad) {
            // The flag is cleared before notifying, so a getCount call made while the pager
            // handles the change does not notify again.
            firstLoad = false;
            notifyDataSetChanged();
        }
        return EmoticonGridManager.getInstance().getRecentEmoticonIds().size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        final View view = (View) object;
        final GridRecyclerView gridView = view.findViewById(R.id.rc_gridView);
        // Detaches the shared listener so it stays attached only to pages that are still live.
        gridView.removeOnScrollListener(onScrollListener);

        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
