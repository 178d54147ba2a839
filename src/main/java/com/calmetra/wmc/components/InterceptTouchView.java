/*
 * A FrameLayout that lets an outside listener decide whether it steals touch events from its
 * children. The listener is held only through a weak reference, so this view never keeps it alive;
 * when none is set or it has been collected, the default FrameLayout decision applies.
 */
package com.calmetra.wmc.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class InterceptTouchView extends FrameLayout {

  /**
   * Weak so the listener, often an owning screen, can be garbage collected while this view still
   * exists.
   */
  private WeakReference<InterceptTouchListener> listenerRef;

  public interface InterceptTouchListener {
    boolean shouldInterceptTouch();
  }

  public InterceptTouchView(Context context) {
    super(context);
  }

  public InterceptTouchView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public InterceptTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public InterceptTouchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    final boolean interceptTouchEvent;
    if (listenerRef != null && listenerRef.get() != null) {
      // The listener's answer replaces the default entirely, for every event in the gesture.
      interceptTouchEvent = listenerRef.get().shouldInterceptTouch();
    } else {
      interceptTouchEvent =  super.onInterceptTouchEvent(ev);
    }
    return interceptTouchEvent;
  }

  public void setInterceptTouchListener(InterceptTouchListener listener) {
    // Passing null empties the existing reference instead of discarding it, which makes
    // onInterceptTouchEvent fall back to the default behaviour.
    if (listener == null) {
      if (listenerRef != null) {
        listenerRef.clear();
      }
    } else {
      listenerRef = new WeakReference<>(listener);
    }
  }
}
