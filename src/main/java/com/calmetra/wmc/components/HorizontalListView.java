/*
 * Shows adapter items in one horizontal row, keeping as children only the views that overlap the
 * visible width. Gesture scroll and fling callbacks move nextX or start the Scroller and request
 * layout; onLayout then clamps nextX to 0..maxX, drops children that left the screen into a reuse
 * queue, adds new ones from the adapter at either edge and places them. leftViewIndex and
 * rightViewIndex bound the adapter positions on screen. reset, onLayout and the gesture updates
 * synchronize on the view.
 */
package com.calmetra.wmc.components;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * List that lays its items out in a row and scrolls and flings sideways. Items are taken from a
 * ListAdapter and views that leave the screen are reused.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private static final int FLING_VELOCITY_DIVISOR = 1;

    boolean dataChanged;
    boolean dataStateNotified;
    final GestureDetector gestureDetector;

    private final Scroller scroller;
    private final Queue<View> recycledViews = new ArrayDeque<>();
    private final DataSetObserver dataObserver = new HorizontalListDataObserver(this);
    private final Rect hitRect = new Rect();
    private ListAdapter adapter;
    /**
     * Adapter position just before the first child; -1 when the first item is shown, so the first
     * child's position is leftViewIndex + 1.
     */
    private int leftViewIndex = -1;
    /**
     * Adapter position the next child added on the right will show, one past the last child.
     */
    private int rightViewIndex;
    /**
     * Scroll offset reached at the last layout, while nextX is the offset the next layout should
     * reach.
     */
    private int currentX;
    private int nextX;
    /**
     * Largest scroll offset, unknown until the last item has been added.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left coordinate of the first child, zero or negative when it is partly scrolled off.
     */
    private int displayOffset;
    private boolean centerChilds;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new ListGestureListener());
        setOnTouchListener(new HorizontalListTouchListener(this));
    }

    /**
     * When every item fits on the screen, they are centred instead of starting at the left.
     */
    public void setCenterChilds(boolean centerChilds) {
        this.centerChilds = centerChilds;
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Items are not selectable; scrolling is done by touch.
    }

    /**
     * Forgets the scroll position and the laid out items.
     */
    synchronized void reset() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        // Stops a fling so its value does not overwrite nextX at the next layout.
        scroller.forceFinished(true);
        // Reused views came from the previous adapter, so they are dropped rather than handed to
        // the new one.
        recycledViews.clear();
        removeAllViewsInLayout();
        requestLayout();
    }

    void clearPressedState() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setPressed(false);
        }
    }

    private void addAndMeasureChild(View child, int viewPos) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Default params let the child wrap its width and fill the height.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        // Children are measured against the list's size at most, so an item is never wider than
        // the list.
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // After a data change every child is rebuilt from position 0, but nextX keeps the old
        // offset so this pass scrolls back to it; e.g. currentX 600 becomes nextX 600, dx -600,
        // and the rebuilt children are placed starting at -600.
        if (dataChanged) {
            int oldCurrentX = currentX;
            leftViewIndex = -1;
            rightViewIndex = 0;
            displayOffset = 0;
            currentX = 0;
            maxX = Integer.MAX_VALUE;
            removeAllViewsInLayout();
            nextX = oldCurrentX;
            dataChanged = false;
        }
        // A running fling supplies the target offset.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // Hitting either end of 0..maxX also stops a fling there.
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // dx is how far children move on screen: nextX 140 from currentX 100 gives dx -40,
        // shifting every child 40px left.
        int dx = currentX - nextX;
        // Removal runs before filling so freed views are reused by fillList.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;
        // Only a fling still running posts further work; a plain scroll needs just this pass.
        if (!scroller.isFinished()) {
            post(new HorizontalListLayoutRunnable(this));
        }
    }

    private void fillList(int dx) {
        int edge = 0;
        // Edges are the child bounds before the shift; the fill loops add dx to compare them with
        // the screen after it.
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, recycledViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1) {
                // maxX becomes the offset at which the last item's right edge meets the view's
                // right side; e.g. currentX 0, rightEdge 1500, width 1080 gives 420, and a list
                // narrower than the view gives 0.
                maxX = Math.max(0, currentX + rightEdge - getWidth());
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        // Adds earlier items while the shifted left edge is still past 0; each moves displayOffset
        // left by its width so positionItems starts further left.
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, recycledViews.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A child whose shifted right edge is at or left of 0 is off screen; its width moves into
        // displayOffset so the remaining children keep their positions.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            recycledViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // Children starting at or past the right side are dropped and rightViewIndex steps back so
        // they are added again when scrolled to.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            recycledViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() == 0) {
            return;
        }
        // displayOffset becomes the first child's new left coordinate.
        displayOffset += dx;
        int left = displayOffset;
        // Centring needs both the first and last items to be children, that is the whole list on
        // screen.
        if (centerChilds && leftViewIndex < 0 && rightViewIndex >= adapter.getCount()) {
            int total = 0;
            for (int i = 0; i < getChildCount(); i++) {
                total += getChildAt(i).getMeasuredWidth();
            }
            if (total < getWidth()) {
                // e.g. width 1080 and total 680 give left 200.
                left = (getWidth() - total) / 2;
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // Each child is centred vertically.
            int top = (getHeight() - height) / 2;
            child.layout(left, top, left + width, top + height);
            left += width;
        }
    }

    private boolean onFling(float velocityX) {
        synchronized (this) {
            // Content moves against the finger, so the velocity's sign is flipped; the fling stays
            // within 0..maxX horizontally and 0 vertically.
            scroller.fling(nextX, 0, (int) -velocityX / FLING_VELOCITY_DIVISOR, 0, 0, maxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    private boolean onScroll(float distanceX) {
        synchronized (this) {
            // distanceX is positive when the finger moves left, which raises the offset; onLayout
            // clamps it.
            nextX += (int) distanceX;
        }
        requestLayout();
        return true;
    }

    private void onSingleTap(MotionEvent event) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.getHitRect(hitRect);
            if (hitRect.contains((int) event.getX(), (int) event.getY())) {
                // e.g. leftViewIndex 4 and the third child (i 2) give position 7.
                int position = leftViewIndex + 1 + i;
                performItemClick(child, position, adapter.getItemId(position));
                break;
            }
        }
    }

    private final class ListGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // A touch stops a running fling so the finger takes over.
            scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return HorizontalListView.this.onFling(velocityX);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Keeps a scrolling parent from taking the gesture once a sideways scroll starts.
            getParent().requestDisallowInterceptTouchEvent(true);
            return HorizontalListView.this.onScroll(distanceX);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // GestureDetector reports a confirmed tap only when no double tap follows.
            onSingleTap(e);
            return true;
        }
    }
}
