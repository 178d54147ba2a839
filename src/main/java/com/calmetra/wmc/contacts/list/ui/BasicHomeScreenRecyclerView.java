package com.calmetra.wmc.contacts.list.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calmetra.wmc.components.GridRecyclerView;
import com.calmetra.wmc.utils.AnimationUtils;

/**
 * This layout is a specific implementation for the home screen
 * It has included a right footer which shows an icon at the end of the contact list
 */
public class BasicHomeScreenRecyclerView extends GridRecyclerView {
    private int bottomViewTop;
    private boolean bottomViewSelected;
    private View bottomView;

    /**
     * Constructor of class.
     *
     * @param context
     */
    public BasicHomeScreenRecyclerView(Context context) {
        super(context);
    }

    /**
     * Constructor of class.
     *
     * @param context
     * @param attrs
     */
    public BasicHomeScreenRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor of class.
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public BasicHomeScreenRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ContactListAdapter getAdapter() {
        // This assumes the adapter set on this view is a ContactListAdapter; a null adapter is
        // returned as null.
        return (ContactListAdapter) super.getAdapter();
    }

    /**
     * Updates the top view visual reference "bottomViewTop".
     * Uses the "bottomView" reference to calculate its top distance relative to
     * the RecyclerView's top
     */
    private void updateBottomViewTop() {
        if (bottomView != null) {
            // The threshold sits half a height above the view's top, e.g. top 900 and height 120
            // give 840.
            bottomViewTop = bottomView.getTop() - (bottomView.getHeight() / 2);
        }
    }

    /**
     * Updates the "selected" status of the bottom view item
     *
     * @param y,
     *            the y distance travelled by the list's thumb
     */
    public void updateBottomViewSelection(final float y) {
        // Zero means "not computed yet", so this call only computes the threshold and leaves the
        // selection as it is. A view that has not been laid out still yields 0, so the next call
        // tries again.
        if (bottomViewTop == 0) {
            updateBottomViewTop();
        } else if (bottomViewTop < y && !bottomViewSelected) {
            bottomView.setSelected(true);
            bottomViewSelected = true;
        } else if (bottomViewTop > y && bottomViewSelected) {
            bottomView.setSelected(false);
            bottomViewSelected = false;
        }
    }

    /**
     * Hides and resets the bottom view visual reference to its default state
     */
    public void resetBottomView() {
        // This needs setBottomView to have been called first, because only the adapter is checked.
        if (getAdapter() != null) {
            AnimationUtils.hide(bottomView);
            bottomView.setSelected(false);
            bottomViewSelected = false;
            // This uses the same threshold formula as updateBottomViewTop, taken from the view's
            // current geometry.
            bottomViewTop = bottomView.getTop() - (bottomView.getHeight() / 2);
        }
    }

    /**
     * Animates the visibility if the bottom view
     */
    public void animateBottomView() {
        if (getAdapter() != null) {
            AnimationUtils.show(bottomView, true);
        }
    }

    /**
     * Returns whether the bottom view is selected or not
     * @return True is the bottom view is selected, otherwise false
     */
    public boolean isBottomViewSelected() {
        return bottomViewSelected;
    }

    /**
     * Provides a visual reference to the bottom view
     *
     * @param bottomView
     *            visual reference to the bottom view
     */
    public void setBottomView(final View bottomView) {
        this.bottomView = bottomView;
    }
}
