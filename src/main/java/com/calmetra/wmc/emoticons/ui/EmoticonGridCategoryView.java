package com.calmetra.wmc.emoticons.ui;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.calmetra.wmc.components.CategoryViewContract;
import com.calmetra.wmc.emoticons.EmoticonCategoryListener;
import com.calmetra.wmc.emoticons.EmoticonManager;

import java.util.List;

/**
 * Horizontal one-row strip of category indicators that follows a bound ViewPager. Selecting a page
 * selects and scrolls to the matching category.
 */
public class EmoticonGridCategoryView extends RecyclerView implements CategoryViewContract, EmoticonCategoryListener {

    /**
     * The pager view.
     */
    private ViewPager viewPager;

    /**
     * Position of the currently selected category.
     */
    private int currentCategory;

    /**
     * The layout manager.
     */
    private GridLayoutManager layoutManager;

    /**
     * Runnable to scroll to a specific category position. It is posted again when the view is attached to the
     * window.
     */
    private Runnable pendingScroll;

    /**
     * Default constructor.
     *
     * @param context Context
     */
    public EmoticonGridCategoryView(Context context) {
        super(context);
        setupLayout(context);
    }

    /**
     * Default constructor.
     *
     * @param context Context
     * @param attrs   Attributes
     */
    public EmoticonGridCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayout(context);
    }

    /**
     * Default constructor.
     *
     * @param context      Context
     * @param attrs        Attributes
     * @param defStyleAttr Default style attribute
     */
    public EmoticonGridCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayout(context);
    }

    /**
     * Setup layout.
     *
     * @param context Context
     */
    private void setupLayout(Context context) {
        // Setup layout manager
        layoutManager = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
        // scrollToCategory drives this same layoutManager instance, so it must be the one
        // installed here.
        setLayoutManager(layoutManager);
    }

    /**
     * Called when the view is attached to a window. Posts the pending scroll, if there is one.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pendingScroll != null) {
            // A scroll queued while detached was removed from the queue on detach. Posting it
            // again here lets it run once the view is in a window.
            post(pendingScroll);
        }
    }

    /**
     * Called when the view is detached from a window. Called to cancel the pending scroll runnable that is being posted.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pendingScroll != null) {
            // Only the queued callback is removed. The reference is kept so onAttachedToWindow can
            // post it again.
            removeCallbacks(pendingScroll);
        }
    }

    /**
     * Not used.
     *
     * @param state The new scroll state.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // Do nothing
    }

    /**
     * When a page of the ViewPager is selected, the corresponding category is selected as well.
     *
     * @param position Index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    /**
     * Not used.
     *
     * @param position             Position index of first page currently being displayed. Page position+1 will be
     *                             visible if positionOffset is nonzero.
     * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do nothing
    }

    /**
     * Bind the indicators to the {@code ViewPager}.
     *
     * @param view The ViewPager to attach to.
     */
    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing. Otherwise the old pager's listener is cleared
        // first so it no longer drives this view.
        if (viewPager != view) {
            if (viewPager != null) {
                viewPager.setOnPageChangeListener(null);
            }
            if (view.getAdapter() == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }
            viewPager = view;
            // setOnPageChangeListener replaces the pager's single listener. Listeners added with
            // addOnPageChangeListener, such as EmoticonGridView's, keep receiving events.
            viewPager.setOnPageChangeListener(this);
            refreshCategories();
        }
    }

    /**
     * Set the current page to display. This method is equivalent to
     * {@link #setPagerItem(int)} except that it also show the indicators.
     *
     * @param item Index of the page to display. The indicator with this item index will also be selected.
     */
    @Override
    public void setCurrentItem(int item) {
        // Throws until setViewPager has succeeded.
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // Order: highlight, then pager page, then strip scroll. viewPager.setCurrentItem can call
        // back onPageSelected, which re-enters here with the same item.
        getEmoticonCategoryAdapter().setSelectedPosition(item);
        viewPager.setCurrentItem(item);
        // Posted rather than run directly, so the scroll happens after pending layout.
        scrollToCategory(item);
    }

    /**
     * Refreshes categories data.
     */
    @Override
    public void refreshCategories() {
        // Fill data
        setAdapter(getEmoticonCategoryAdapter());

        // Clamps the stored selection to the last category when it lies past the list. For
        // example, 5 categories and currentCategory 7 gives 4.
        List<Integer> categoriesList = EmoticonManager.getInstance().getCategories();
        if (currentCategory > categoriesList.size()) {
            currentCategory = categoriesList.size() - 1;
        }

        getEmoticonCategoryAdapter().setSelectedPosition(currentCategory);
        setCurrentItem(currentCategory);
    }


    /**
     * Scrolls to an emoticon category that is specified by its position. If this view is not yet attached to the
     * window, this view will scroll later on {@link #onAttachedToWindow()}.
     *
     * @param position Position of the category to which this view must scroll to
     */
    private void scrollToCategory(final int position) {
        // Only the latest request survives: an earlier queued scroll is cancelled before it is
        // replaced.
        if (pendingScroll != null) {
            removeCallbacks(pendingScroll);
        }
        pendingScroll = new Runnable() {
            @Override
            public void run() {
                layoutManager.scrollToPosition(position);
                // Clearing the field marks the scroll as done, so a later attach does not repeat
                // it.
                pendingScroll = null;
            }
        };
        post(pendingScroll);
    }

    /**
     * Gets the emoticon category adapter.
     *
     * @return Category adapter
     */
    private EmoticonCategoryAdapter getEmoticonCategoryAdapter() {
        EmoticonCategoryAdapter adapter;
        Adapter ad = getAdapter();
        // Returns the adapter already set on this view. Otherwise it builds a new one from the
        // current categories without installing it; only refreshCategories calls setAdapter.
        if (ad == null || !(ad instanceof EmoticonCategoryAdapter)) {
            adapter = new EmoticonCategoryAdapter(EmoticonManager.getInstance().getCategories(), this);
        } else {
            adapter = (EmoticonCategoryAdapter) ad;
        }
        return adapter;
    }

    /**
     * Moves only the pager. Selection and scrolling follow through onPageSelected, because this
     * view is the pager's listener.
     */
    @Override
    public void setPagerItem(int position) {
        viewPager.setCurrentItem(position);
    }
}
