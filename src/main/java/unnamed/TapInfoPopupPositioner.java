package unnamed;

import android.view.View;

/**
 * Once the quick share view is measured, centres the info popup over the tapped action, kept
 * inside the view's width.
 */
class TapInfoPopupPositioner implements SizeChangeListener {

    final QuickShareFragment fragment;
    final View anchor;

    TapInfoPopupPositioner(QuickShareFragment fragment, View anchor) {
        this.fragment = fragment;
        this.anchor = anchor;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        View root = fragment.getView();
        View popup = fragment.infoToastContainer;
        if (root == null || popup == null || anchor == null) {
            return;
        }
        int[] rootPos = new int[2];
        int[] anchorPos = new int[2];
        root.getLocationOnScreen(rootPos);
        anchor.getLocationOnScreen(anchorPos);
        float x = anchorPos[0] - rootPos[0] + (anchor.getWidth() - popup.getWidth()) / 2f;
        popup.setX(Math.max(0, Math.min(x, width - popup.getWidth())));
    }
}
