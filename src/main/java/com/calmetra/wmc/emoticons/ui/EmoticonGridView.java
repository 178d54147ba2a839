package com.calmetra.wmc.emoticons.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.galsavik.join.R;
import com.calmetra.wmc.emoticons.Emoticon;
import com.calmetra.wmc.emoticons.EmoticonManager;
import com.calmetra.wmc.emoticons.EmoticonPanelListener;
import com.calmetra.wmc.emoticons.EmoticonSelectionListener;
import com.calmetra.wmc.emoticons.EmoticonVisibilityListener;
import com.calmetra.wmc.utils.DeviceUtils;

import java.util.List;

import unnamed.KeyboardHeightStore;
import unnamed.KeyboardPanel;
import unnamed.KeyboardPanelCallback;
import unnamed.KeyboardPanelController;

/**
 * Emoticon keyboard panel: a ViewPager of emoticon categories, a category strip and a delete key
 * that repeats while held. Its height follows KeyboardHeightStore.
 */
public class EmoticonGridView extends RelativeLayout implements KeyboardPanel,
        KeyboardPanelCallback, ViewPager.OnPageChangeListener, EmoticonSelectionListener,
		EmoticonPanelListener {

    private EmoticonVisibilityListener listener;

    private EditText editText;

    private KeyboardPanelController emoticonController;

    private EmoticonSelectionListener selectionListener;
    /**
     * While false, dispatchTouchEvent consumes every touch before it reaches a child.
     */
    private boolean touchEnabled = true;
    /**
     * Cached pager child tagged 0, the page that shows recent emoticons. It is found lazily by
     * updateEmoticons.
     */
    private View categoryPage;
    /**
     * True when there were no recent emoticons at setup. It becomes false once the empty message
     * is hidden and never returns to true.
     */
    private boolean showEmptyMessage;
    private ViewPager viewPager;

    /*
     * Handler for continuous Erase key press and hold.
    */
    private Handler handler;
    /**
     * Delay for the first repeat.
     */
    public static final long DELAY_FIRST_REPEAT = 500;
    /**
     * Delay between following repeats.
     */
    public static final long DELAY_REPEAT = 100;

    /**
     * Default constructor
     *
     * @param context Context
     */
    public EmoticonGridView(Context context) {
        super(context);
        init();
    }

    /**
     * Default constructor
     *
     * @param context Context
     * @param attrs Attributes
     */
    public EmoticonGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Default constructor
     *
     * @param context Context
     * @param attrs Attributes
     * @param defStyle Default style
     */
    public EmoticonGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Sets up the layout
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.emoticons_grid, this, true);
        // With splitting off, all pointers of a gesture go to the child that got the first one.
        // Two children, such as the grid and the delete key, never handle touches at once.
        setMotionEventSplittingEnabled(false);
        setupViews();
    }

    /**
     * Setups views.
     */
    private void setupViews() {
        emoticonController = new KeyboardPanelController();
        handler = new Handler();
        viewPager = (ViewPager) findViewById(R.id.emoticons_view_pager);
        final EmoticonPagerAdapter adapter = new EmoticonPagerAdapter(this);
        viewPager.setAdapter(adapter);
        // Keeps every category page created, so updateEmoticons can find the tagged page among the
        // pager's children. With 8 categories, up to 8 pages on each side stay alive.
        viewPager.setOffscreenPageLimit(EmoticonManager.getInstance().getCategories().size());
        if (DeviceUtils.shouldDisablePagerStateSaving()) {
            viewPager.setSaveEnabled(false);
        }

        // Setup category view pager
        EmoticonGridCategoryView categoryView = (EmoticonGridCategoryView) findViewById(R.id.emoticons_scrollview_bullets);
        // Throws IllegalStateException if the pager has no adapter, so the adapter must be set
        // above first.
        categoryView.setViewPager(viewPager);

        // Used to establish when to hide the empty message of the category adapter
        showEmptyMessage = EmoticonManager.getInstance().getRecentEmoticonsCount() == 0;
        // With no recent emoticons, page 0 has nothing to show, so the panel opens on category 1.
        if (showEmptyMessage) {
            categoryView.setCurrentItem(1);
        }

        findViewById(R.id.iv_emoticon_delete).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Kick off the repeat mechanism:
                        handler.removeCallbacksAndMessages(null);
                        if ( editText != null ) {
                            // Process repeat delete of string:
                            editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                            EmoticonGridView.this.handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // If editText is cleared during the repeat, the chain stops
                                    // here.
                                    if ( editText != null) {
                                        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                                        EmoticonGridView.this.handler.postDelayed(this, DELAY_REPEAT);
                                    }
                                }
                            }, DELAY_FIRST_REPEAT);
                        }
                        // Consuming DOWN is what makes this listener receive the later UP or
                        // CANCEL.
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // This will cancel pending repeat calls:
                        handler.removeCallbacksAndMessages(null);
                        return true;
                }
                // Other actions, such as MOVE, are not consumed.
                return false;
            }
        });
    }

    /**
     * Called when there is a configuration change.
     *
     * @param newConfig New configuration
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        emoticonController.onConfigChanged();
    }

    /**
     * Called when the view is attached to a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each registration here is undone in onDetachedFromWindow.
        EmoticonManager.getInstance().registerListener(this);
        emoticonController.attach(this, this);
        emoticonController.setPanel(this);
        getLayoutParams().height = KeyboardHeightStore.getHeight();
        // Added alongside the category view's listener, so both receive page events.
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Called when the view is detached from a window.
     */
    @Override
    protected void onDetachedFromWindow() {
        // Reverses onAttachedToWindow and also calls clear on the shared EmoticonManager instance.
        super.onDetachedFromWindow();
        EmoticonManager.getInstance().unregisterListener(this);
        emoticonController.detach();
        emoticonController.release();
        EmoticonManager.getInstance().clear();
        viewPager.removeOnPageChangeListener(this);
    }

    /**
     * Sets the view visibility and notifies the visibility change listeners.
     *
     * @param visibility Visibility value
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (listener != null) {
            // Listeners get true only for VISIBLE; INVISIBLE and GONE both report false.
            listener.onVisibilityChanged(visibility == VISIBLE);
        }
    }

    /**
     * Intercepts touch events. If the touch is disabled then we won't dispatch
     * touch events to the view elements.
     *
     * @param ev Motion Event
     * @return True if the event was handled; false otherwise
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            // Returning true claims the event, so nothing below, the delete key included, receives
            // it.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sets an emoticon visibility listener.
     *
     * @param listener Emoticon visibility listener
     */
    public void setListener(EmoticonVisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the current emoticon visibility listener.
     */
    public void clearListener() {
        listener = null;
    }

    /**
     * Sets an emoticon selection listener.
     *
     * @param emoticonListener Emoticon selection listener
     */
    public void setSelectionListener(EmoticonSelectionListener emoticonListener) {
        selectionListener = emoticonListener;
    }

    /**
     * Clears the current emoticon selection listener.
     */
    public void clearSelectionListener() {
        selectionListener = null;
    }

    /**
     * Updates the emoticon list.
     */
    private void updateEmoticons() {
        // The cached page is reused only while its tag is still 0; otherwise the pager's current
        // children are searched. The (int) casts need every child to carry an Integer tag, since
        // unboxing a null tag throws.
        if (categoryPage == null || (int) categoryPage.getTag() != 0) {
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                View child = viewPager.getChildAt(i);
                if (child != null && (int) child.getTag() == 0) {
                    categoryPage = child;
                    break;
                }
            }
            // Page not created yet, so there is nothing to update.
            if (categoryPage == null) {
                return;
            }
        }

        List<Emoticon> emoticons = EmoticonManager.getInstance().getRecentEmoticons();
        // An empty list leaves the page and its empty message unchanged.
        if (emoticons.isEmpty()) {
            return;
        }

        // The empty message is hidden at most once; the flag stays false afterwards.
        if (showEmptyMessage) {
            View v = categoryPage.findViewById(R.id.tv_empty_message);
            if (v != null) {
                showEmptyMessage = false;
                v.setVisibility(GONE);
            }
        }

        // Assumes the page's grid uses an EmoticonGridAdapter.
        EmoticonGridAdapter adapter = (EmoticonGridAdapter) ((RecyclerView) categoryPage.findViewById(R.id.emoticons_grid)).getAdapter();
        adapter.setEmoticons(emoticons);
    }

    /**
     * Sets the edit text in the panel.
     *
     * @param editText Edit text
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * Invalidates this view.
     */
    @Override
    public void invalidateView() {
        // postInvalidate may be called from any thread, unlike invalidate.
        this.postInvalidate();
    }

    /**
     * Called when an emoticon was selected.
     *
     * @param emoticon Selected emoticon
     */
    @Override
    public void onEmoticonSelected(Emoticon emoticon) {
        if (selectionListener != null) {
            selectionListener.onEmoticonSelected(emoticon);
        }
    }

    /**
     * Updates the emoticons panel height with the value retrieved and saved.
     */
    @Override
    public void updateHeight() {
        getLayoutParams().height = KeyboardHeightStore.getHeight();
    }

    /**
     * Notify the keyboard controller that the panel was shown.
     */
    @Override
    public void onPanelShown() {
        // Do nothing
    }

    /**
     * Checks if the emoticons panel is visible.
     *
     * @return True if visible; false otherwise
     */
    @Override
    public boolean isPanelVisible() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Disabled/enables the panel touch interaction.
     *
     * @param disabled Disables/enables the touch interaction
     */
    @Override
    public void setTouchEnabled(boolean disabled) {
        // The parameter is inverted: true disables touch.
        this.touchEnabled = !disabled;
    }

    /**
     * Not used.
     *
     * @param arg0 Position Index of first page currently being displayed.
     *             Page position+1 will be visible if positionOffset is nonzero.
     * @param arg1 Value from [0, 1) indicating the offset from the page at
     *             position.
     * @param arg2 Value in pixels indicating the offset from position.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Do nothing
    }

    /**
     * This method will be invoked when a new page becomes selected.
     * Animation is not necessarily complete.
     */
    @Override
    public void onPageSelected(int pageIndicator) {
        // The recent page is refreshed only when it becomes selected.
        if (pageIndicator == 0) {
            updateEmoticons();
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
}
