// Stand-in for com.flipboard:bottomsheet-core (built on the old support library): a layout that shows one sheet view over its
// content, first peeking from the bottom, then expanded, until it is dismissed.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Unlike the library, which animates the sheet and lets it be dragged, this stub moves no view:
 * the sheet sits fully shown at the bottom in both PEEKED and EXPANDED, and each state change and
 * dismissal happens at once.
 */
public class BottomSheetLayout extends FrameLayout {

    public enum State {
        HIDDEN,
        PREPARING,
        PEEKED,
        EXPANDED
    }

    public interface OnSheetStateChangeListener {
        void onSheetStateChanged(State state);
    }

    private final CopyOnWriteArraySet<OnSheetStateChangeListener> stateListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<OnSheetDismissedListener> dismissedListeners = new CopyOnWriteArraySet<>();
    private State state = State.HIDDEN;
    private View sheetView;
    private float peekSheetTranslation = -1;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the view as the sheet, peeking. */
    public void showWithSheetView(View view) {
        // The library first dismisses a sheet that is showing and shows the new one after that;
        // this stub swaps the views at once and tells no dismissed listener about the old sheet.
        if (sheetView != null) {
            removeView(sheetView);
        }
        sheetView = view;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addView(view, params);
        setState(State.PREPARING);
        peekSheet();
    }

    public void peekSheet() {
        if (sheetView != null) {
            setState(State.PEEKED);
        }
    }

    public void expandSheet() {
        if (sheetView != null) {
            setState(State.EXPANDED);
        }
    }

    public void dismissSheet() {
        if (sheetView == null) {
            return;
        }
        removeView(sheetView);
        sheetView = null;
        setState(State.HIDDEN);
        for (OnSheetDismissedListener listener : dismissedListeners) {
            listener.onDismissed(this);
        }
    }

    public boolean isSheetShowing() {
        return state != State.HIDDEN;
    }

    public View getSheetView() {
        return sheetView;
    }

    public State getState() {
        return state;
    }

    public void setPeekSheetTranslation(float peekSheetTranslation) {
        this.peekSheetTranslation = peekSheetTranslation;
    }

    /** The height the sheet shows while peeking; by default half the layout. */
    public float getPeekSheetTranslation() {
        return peekSheetTranslation >= 0 ? peekSheetTranslation : getHeight() / 2f;
    }

    /** The height the sheet shows while expanded. */
    public float getMaxSheetTranslation() {
        return sheetView != null ? Math.min(sheetView.getHeight(), getHeight()) : getHeight();
    }

    public void addOnSheetStateChangeListener(OnSheetStateChangeListener listener) {
        stateListeners.add(listener);
    }

    public void removeOnSheetStateChangeListener(OnSheetStateChangeListener listener) {
        stateListeners.remove(listener);
    }

    public void addOnSheetDismissedListener(OnSheetDismissedListener listener) {
        dismissedListeners.add(listener);
    }

    public void removeOnSheetDismissedListener(OnSheetDismissedListener listener) {
        dismissedListeners.remove(listener);
    }

    private void setState(State newState) {
        if (newState == state) {
            return;
        }
        state = newState;
        for (OnSheetStateChangeListener listener : stateListeners) {
            listener.onSheetStateChanged(newState);
        }
    }
}
