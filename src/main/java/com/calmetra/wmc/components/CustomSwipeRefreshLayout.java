/*
 * A SwipeRefreshLayout whose pull-to-refresh check can be driven by a chosen view instead of the
 * default one. The base class asks canChildScrollUp whether content can still scroll up; only when
 * it cannot does the pull start a refresh.
 */
package com.calmetra.wmc.components;

import android.content.Context;
import android.os.Build;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

  private View activeChild;

  public CustomSwipeRefreshLayout(Context context) {
    super(context);
  }

  public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomSwipeRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs);
  }


  @Override
  public boolean canChildScrollUp() {
    return activeChild == null ? super.canChildScrollUp() : canScrollUp();
  }

  /**
   * Passing null restores the default check.
   */
  public void setActiveChild(View child) {
    activeChild = child;
  }

  /**
   * Direction -1 means upward. Below ICE_CREAM_SANDWICH, a list counts as scrollable when it has
   * children and either its first visible position is past 0 or its first child's top sits above
   * the top padding. Any other view counts when it reports upward scroll or its scrollY is above
   * 0.
   */
  private boolean canScrollUp() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      if (activeChild instanceof AbsListView) {
        final AbsListView absListView = (AbsListView) activeChild;
        return absListView.getChildCount() > 0
            && (absListView.getFirstVisiblePosition() > 0 || absListView
            .getChildAt(0)
            .getTop() < absListView.getPaddingTop());
      } else {
        return ViewCompat.canScrollVertically(activeChild, -1) || activeChild.getScrollY() > 0;
      }
    } else {
      return ViewCompat.canScrollVertically(activeChild, -1);
    }
  }
}
