/*
 * ViewPager whose swiping can be switched off, and whose touch and measure passes catch some
 * exceptions from the parent and report the event as unhandled. Added page-change listeners are
 * kept in a local list, while a dispatcher built with this pager is the one registered with the
 * parent.
 */
package com.calmetra.wmc.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class CustomViewPager extends ViewPager {

  List<OnPageChangeListener> pageChangeListeners = new ArrayList<>();
  private boolean swipeEnabled = true;
  private final OnPageChangeListener pageChangeDispatcher = new PageChangeDispatcher(this);

  public CustomViewPager(Context context) {
    super(context);
  }

  public CustomViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // At item 0 with no child pages yet, touches are refused before they reach the parent.
    if (this.getCurrentItem() == 0 && getChildCount() == 0) {
      return false;
    }
    try {
      // With swiping off, && skips the parent entirely, so the pager never takes the gesture and
      // its children receive it.
      return swipeEnabled && super.onInterceptTouchEvent(event);
    } catch (IllegalArgumentException e) {
      return false;
    } catch (IndexOutOfBoundsException e) {
      return false;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (this.getCurrentItem() == 0 && getChildCount() == 0) {
      return false;
    }
    try {
      return swipeEnabled && super.onTouchEvent(event);
    } catch (IllegalArgumentException e) {
      return false;
    } catch (IndexOutOfBoundsException e) {
      return false;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    try {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } catch (IllegalStateException e) {
      //ignore silently
    }
  }

  public void setAllowSwipe(boolean swipeEnabled) {
    this.swipeEnabled = swipeEnabled;
  }

  @Override
  public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
    // The listener is kept locally, and a dispatcher bound to this pager is registered with the
    // parent class. Only one dispatcher is ever registered.
    pageChangeListeners.add(listener);
    // Remove-then-add also moves the dispatcher to the end of the parent's listener order on every
    // call.
    super.removeOnPageChangeListener(pageChangeDispatcher);
    super.addOnPageChangeListener(pageChangeDispatcher);
  }

  @Override
  public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
    // The dispatcher stays registered with the parent even when the local list becomes empty.
    super.removeOnPageChangeListener(listener);
    pageChangeListeners.remove(listener);
  }

}
