/*
 * Wraps the Google Maps fragment's view in a FrameLayout that watches every touch passing to the
 * map. The layout returned from onCreateView holds the map view as its only child, while getView
 * hands back the inner map view instead of the wrapper. On each ACTION_MOVE the wrapper forwards
 * the event to the fragment's touch listener, if one is set, and then lets normal dispatch
 * continue, so the map still pans and zooms.
 */
package com.calmetra.wmc.components;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

import java.lang.ref.WeakReference;

public class CustomSupportMapFragment extends SupportMapFragment {

  private View mapView;
  private TouchInterceptLayout wrapperLayout;
  private View.OnTouchListener touchListener = null;

  /**
   * @return {@link View.OnTouchListener}
   */
  public View.OnTouchListener getOnTouchListener() {
    return touchListener;
  }

  @Override
  public View getView() {
    return mapView;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Keeps the map's own view for getView to return; the framework receives the wrapper instead.
    mapView = super.onCreateView(inflater, container, savedInstanceState);

    wrapperLayout = new TouchInterceptLayout(getActivity(), this);
    wrapperLayout.addView(mapView);
    return wrapperLayout;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    wrapperLayout.clearFragment();
    wrapperLayout = null;
    touchListener = null;
  }

  /**
   * Layout to intercept TouchEvent's
   */
  private static class TouchInterceptLayout extends FrameLayout {

    /**
     * A WeakReference, so the layout does not keep the fragment from being garbage collected.
     */
    private WeakReference<CustomSupportMapFragment> fragmentRef;

    /**
     * Constructor.
     *
     * @param context  {@link Context}.
     * @param fragment {@link CustomSupportMapFragment} that receives the move events.
     */
    public TouchInterceptLayout(Context context, CustomSupportMapFragment fragment) {
      super(context);
      fragmentRef = new WeakReference<>(fragment);
    }

    public void clearFragment() {
      fragmentRef = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
      CustomSupportMapFragment f = fragmentRef.get();
      if (f != null && ev.getAction() == MotionEvent.ACTION_MOVE && f.getOnTouchListener() != null) {
        f.getOnTouchListener().onTouch(this, ev);
      }
      return super.dispatchTouchEvent(ev);
    }
  }
}
