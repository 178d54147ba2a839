/*
 * Wraps the SupportMapFragment view in a FrameLayout that shows every touch event to a listener
 * before normal dispatch. getView returns the inner map view, not the wrapper.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.SupportMapFragment;

public class TouchInterceptMapFragment extends SupportMapFragment {
    private TouchInterceptLayout touchContainer;
    private View mapView;

    public static TouchInterceptMapFragment newInstance() {
        return new TouchInterceptMapFragment();
    }

    public void setTouchListener(View.OnTouchListener listener) {
        // touchContainer exists only after onCreateView, so the listener must be set after the
        // view is created.
        touchContainer.setOnTouchListener(listener);
    }

    @Nullable
    @Override
    public View getView() {
        return mapView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = super.onCreateView(inflater, container, savedInstanceState);
        touchContainer = new TouchInterceptLayout(getContext());
        touchContainer.addView(mapView);
        return touchContainer;
    }

    private static class TouchInterceptLayout extends FrameLayout {

        private View.OnTouchListener touchListener;

        public TouchInterceptLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (touchListener != null) {
                // The listener's return value is ignored, so the map always receives the event as
                // well.
                touchListener.onTouch(this, ev);
            }
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public void setOnTouchListener(OnTouchListener l) {
            // Stores the listener instead of passing it to View, so it is called only from
            // dispatchTouchEvent.
            touchListener = l;
        }
    }
}
