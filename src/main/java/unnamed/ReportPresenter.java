package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a screen's root view for the soft keyboard: when the visible part of the window
 * shrinks by more than a quarter of the root's height the keyboard counts as shown, and the
 * attached view is told each change.
 */
public class ReportPresenter implements ViewTreeObserver.OnGlobalLayoutListener {

    private View root;
    private ReportView view;
    private boolean keyboardVisible;

    public void attach(View root, ReportView view) {
        detach();
        if (root == null) {
            return;
        }
        this.root = root;
        this.view = view;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void detach() {
        if (root != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        root = null;
        view = null;
    }

    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    @Override
    public void onGlobalLayout() {
        if (root == null) {
            return;
        }
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getRootView().getHeight();
        boolean shown = height > 0 && height - visible.height() > height / 4;
        if (shown == keyboardVisible) {
            return;
        }
        keyboardVisible = shown;
        if (view != null) {
            if (shown) {
                view.onPanelShown();
            } else {
                view.onPanelHidden();
            }
        }
    }
}
