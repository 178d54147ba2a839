package com.calmetra.wmc.components.recyclerview.fastscroll;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SectionIndexer;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.components.recyclerview.ListRecyclerView;

/**
 * Vertical fast scroller beside a list: its handle follows the list, and dragging it jumps the
 * list to the same proportion of its items, showing the section of that position.
 */
public class FastScrollVerticalView extends View implements FastScrollListener {
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF handleRect = new RectF();
    private final float handleHeight;
    private final float handleWidth;
    private RecyclerView recyclerView;
    private FastScrollSectionIndicatorView sectionIndicator;
    private Activity activity;
    private float handleTop;
    private boolean dragging;

    public FastScrollVerticalView(Context context) {
        this(context, null);
    }

    public FastScrollVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        handleHeight = 48 * density;
        handleWidth = 6 * density;
        handlePaint.setColor(0x99000000);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (!dragging) {
                    updateHandle();
                }
            }
        });
        if (recyclerView instanceof ListRecyclerView) {
            ((ListRecyclerView) recyclerView).setFastScrollListener(this);
        }
    }

    /**
     * The listener also hears the list's scrolls.
     */
    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        if (recyclerView != null && listener != null) {
            recyclerView.addOnScrollListener(listener);
        }
    }

    /**
     * The activity whose soft keyboard closes when the user starts dragging.
     */
    public void setActivityComponents(Activity activity) {
        this.activity = activity;
    }

    public void setSectionIndicator(FastScrollSectionIndicatorView sectionIndicator) {
        this.sectionIndicator = sectionIndicator;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        setVisibility(visibility);
    }

    private void updateHandle() {
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        float proportion = range > 0 ? (float) recyclerView.computeVerticalScrollOffset() / range : 0f;
        handleTop = proportion * (getHeight() - handleHeight);
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                hideKeyboard();
                // fall through
            case MotionEvent.ACTION_MOVE:
                scrollTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (sectionIndicator != null) {
                    sectionIndicator.showSection(null, 0f);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollTo(float y) {
        int itemCount = recyclerView.getAdapter().getItemCount();
        if (itemCount == 0 || getHeight() == 0) {
            return;
        }
        float proportion = Math.max(0f, Math.min(1f, y / getHeight()));
        int position = Math.min(itemCount - 1, (int) (proportion * itemCount));
        recyclerView.scrollToPosition(position);
        handleTop = proportion * (getHeight() - handleHeight);
        invalidate();
        if (sectionIndicator != null) {
            Object section = null;
            if (recyclerView.getAdapter() instanceof SectionIndexer) {
                SectionIndexer indexer = (SectionIndexer) recyclerView.getAdapter();
                Object[] sections = indexer.getSections();
                int index = indexer.getSectionForPosition(position);
                if (sections != null && index >= 0 && index < sections.length) {
                    section = sections[index];
                }
            }
            sectionIndicator.showSection(section, y);
        }
    }

    private void hideKeyboard() {
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getWidth() - handleWidth;
        handleRect.set(left, handleTop, getWidth(), handleTop + handleHeight);
        canvas.drawRoundRect(handleRect, handleWidth / 2f, handleWidth / 2f, handlePaint);
    }
}
