/*
 * Watches the root view's layout and draw passes to tell when the soft keyboard opens or closes
 * and to pause drawing around those changes. attach registers both observers and detach removes
 * them. onGlobalLayout compares the visible window frame with the screen height, reports a hidden
 * area to the callback, and on each keyboard change stores the new height and notifies the
 * PanelListener. onPreDraw reads the flags it leaves behind to cancel frames.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;

public class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnPreDrawListener {

    private View rootView;
    private Rect visibleFrame;
    private PanelListener listener;
    private KeyboardVisibilityCallback callback;
    private boolean keyboardVisible = false;
    private boolean hasHiddenArea;
    /**
     * One-shot flag that lets the next layout pass swallow a keyboard change; any layout pass
     * clears it.
     */
    private boolean suppressNextLayout;
    /**
     * Set on each keyboard change so that onPreDraw cancels exactly one frame.
     */
    private boolean skipNextDraw;

    public void attach(View rootView, PanelListener panelListener) {
        listener = panelListener;
        visibleFrame = new Rect();
        // Listeners go on the top-level root view so that the whole window's layout changes are
        // seen.
        this.rootView = rootView.getRootView();
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        this.rootView.getViewTreeObserver().addOnPreDrawListener(this);
    }

    public void suppressNextLayout() {
        suppressNextLayout = true;
    }

    public void clearCallback() {
        callback = null;
    }

    public void detach() {
        if (rootView == null) {
            return;
        }

        // The callback is left in place; clearCallback is separate. Once rootView is null,
        // onGlobalLayout returns early.
        CompatibilityUtils.removeGlobalLayoutListener(rootView.getViewTreeObserver(), this);
        rootView.getViewTreeObserver().removeOnPreDrawListener(this);
        rootView = null;
        listener = null;
        visibleFrame = null;
    }

    @Override
    public void onGlobalLayout() {
        if (rootView == null) {
            return;
        }

        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        int screenHeight = AppUtils.getScreenSize(rootView.getContext()).y;
        // Pixels between the bottom of the visible frame and the screen bottom. For example, a
        // 1920 screen with the frame ending at 1100 gives 820, which is above 200 and so counts as
        // the keyboard.
        int inputHeight = screenHeight - visibleFrame.bottom;
        boolean fullscreenMode = SoftKeyboardUtils.isFullscreenMode();
        boolean isKeyboard = inputHeight > 200 || fullscreenMode;
        boolean isPanelShowing = listener != null && listener.isPanelOpen();

        // The clamp comes after inputHeight is worked out, so it only affects the hidden-area test
        // below.
        if (screenHeight < visibleFrame.bottom) {
            screenHeight = visibleFrame.bottom;
        }

        // Calculate current state considering
        // panels currently visible/hidden
        hasHiddenArea = isPanelShowing && visibleFrame.bottom != screenHeight;

        if (callback != null) {
            callback.onVisibilityChanged(hasHiddenArea);
        }

        // A suppressed pass that would have changed state drops the change, leaving
        // keyboardVisible as it was.
        if (suppressNextLayout && isKeyboard != keyboardVisible) {
            suppressNextLayout = false;
            return;
        }

        suppressNextLayout = false;

        if (isKeyboard == keyboardVisible) {
            return;
        }

        keyboardVisible = isKeyboard;
        // The height is stored only on a change of state, so repeated layouts with the keyboard
        // open keep the first value.
        SoftKeyboardUtils.setKeyboardSize(inputHeight);

        if (keyboardVisible) {
            if (listener != null) {
                listener.onPanelHidden();
            }

            skipNextDraw = true;
        } else {
            if (listener != null) {
                listener.onPanelShown();
            }

            skipNextDraw = true;
        }
    }

    @Override
    public boolean onPreDraw() {
        // Drawing stays cancelled for as long as a panel is open and the frame doesn't reach the
        // screen bottom.
        if (hasHiddenArea) {
            return false;
        }

        if (skipNextDraw) {
            skipNextDraw = false;
            return false;
        }

        return true;
    }

    /**
     * Method to be passed in by the activity/fragment that will get notified
     * about the display state of the soft keyboard and bottom panel.
     *
     * @param callback Visibility changed callback
     */
    public void setCallback(KeyboardVisibilityCallback callback) {
        this.callback = callback;
    }

    /**
     * Indicates if the keyboard is currently visible or not.
     *
     * @return <code>true</code> if the keyboard is visible, <code>false</code>
     * otherwise
     */
    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

}
