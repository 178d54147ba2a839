/*
 * On each size change, places the quick share action so its centre sits over the touched view's
 * centre. It does this with right and bottom margins measured from the screen edges, then calls
 * handleLongPress.
 */
package unnamed;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.calmetra.wmc.utils.AppUtils;

class SharePopupPositioner implements SizeChangeListener {
    final QuickShareFragment originObject;
    final View layout;

    SharePopupPositioner(QuickShareFragment quickshareFragment, View view) {
        originObject = quickshareFragment;
        layout = view;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        int[] touchLocation = new int[2];
        originObject.touchView.getLocationOnScreen(touchLocation);
        Point screenSize = AppUtils.getScreenSize(originObject.getActivity());
        int w = screenSize.x;
        int h = screenSize.y;

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) originObject.quickShareAction.getLayoutParams();
        // E.g. screen width 1080, touch view at x 500 with width 100, and action width 60 give
        // rightMargin = 1080 - (500 + 50 + 30) = 500. bottomMargin follows the same rule
        // vertically.
        params.rightMargin = w - (touchLocation[0] + originObject.touchView.getWidth() / 2 + params.width / 2);
        params.bottomMargin = h - (touchLocation[1] + originObject.touchView.getHeight() / 2 + params.height / 2);
        originObject.quickShareAction.setLayoutParams(params);
        originObject.handleLongPress();
    }
}
