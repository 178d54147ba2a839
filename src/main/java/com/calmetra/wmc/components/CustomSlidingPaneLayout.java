/*
 * A sliding pane layout that can turn pane dragging off entirely and that leaves horizontal drags
 * to a ViewPager under the finger. On each move event it walks the view tree looking for a visible
 * pager that contains the touch point and has more than one page; if it finds one, the layout
 * declines to intercept so the pager gets the drag. All other events, and every event when the
 * layout is not slideable, go to the default handling.
 */
package com.calmetra.wmc.components;

import android.content.Context;
import android.graphics.Rect;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * This is subclass of {@link android.support.v4.widget.SlidingPaneLayout} class.
 */
public class CustomSlidingPaneLayout extends SlidingPaneLayout {

  /**
   * When false, onInterceptTouchEvent always returns false, so the pane cannot be dragged open or
   * closed by touch.
   */
  private boolean slideEnabled;
  /**
   * X position of the last ACTION_DOWN, used to compute the drag distance passed to
   * canChildrenScroll.
   */
  private float downX;

  public CustomSlidingPaneLayout(Context context) {
    super(context);
    initSlideState();
  }

  public CustomSlidingPaneLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initSlideState();
  }

  public CustomSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initSlideState();
  }

  private void initSlideState() {
    slideEnabled = true;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    if(slideEnabled) {
      if(isSlideable()) {
        float x;
        float y;
        switch(event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            x = event.getX();
            y = event.getY();

            downX = x;
            // The down event must still reach the superclass so it can track the start of a
            // possible slide.
            return super.onInterceptTouchEvent(event);
          case MotionEvent.ACTION_MOVE:
            // Raw screen coordinates are used because the pager hit-test compares them with
            // getLocationOnScreen.
            float curX = event.getRawX();
            float curY = event.getRawY();

            // Example: the finger is over a visible pager with 3 pages, so the check returns true
            // and the layout returns false, letting the pager page instead of the pane sliding.
            if(canChildrenScroll(this, false, Math.round(curX - downX), Math.round(curX), Math.round(curY))) {
              return false;
            } else {
              return super.onInterceptTouchEvent(event);
            }
          default:
            return super.onInterceptTouchEvent(event);
        }
      } else {
        return super.onInterceptTouchEvent(event);
      }
    } else {
      return false;
    }
  }

  /**
   * Searches children from the last index to the first (top of the drawing order first), recursing
   * into groups; the first pager that claims the point ends the search with true.
   */
  private boolean canChildrenScroll(View v, boolean checkV, int dx, int x, int y) {

    if(v instanceof ViewGroup) {
      final ViewGroup group = (ViewGroup) v;
      for(int i = group.getChildCount() - 1; i >= 0; i--) {
        View child = group.getChildAt(i);
        if(child instanceof ViewPager) {
          if(isPointInScrollablePager((ViewPager) child, x, y)) {
            return true;
          }
        } else {
          if(canChildrenScroll(child, checkV, dx, x, y)) {
            return true;
          }
        }
      }
    }

    // With checkV false, as in the only call from onInterceptTouchEvent and passed unchanged down
    // the recursion, this always yields false.
    return checkV && ViewCompat.canScrollHorizontally(v, -dx);
  }

  private boolean isPointInScrollablePager(ViewPager child, int x, int y) {
    final int[] loc = new int[2];
    child.getLocationOnScreen(loc);

    Rect childViewRect = new Rect(loc[0], loc[1], loc[0] + child.getWidth(), loc[1] + child.getHeight());
    if(childViewRect.contains(x, y) && child.isShown()) {
      // Expects each hit pager to have an adapter; a pager with a single page still lets the pane
      // slide.
      int pagerCount = child.getAdapter().getCount();
      return pagerCount > 1;
    } else {
      return false;
    }

  }

  public void setSlideEnable() {
    slideEnabled = true;
  }

  public void setSlideDisable() {
    slideEnabled = false;
  }
}
