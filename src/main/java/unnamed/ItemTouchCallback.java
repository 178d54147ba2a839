/*
 * Decides whether dragging is allowed and is told when item views are bound or unbound, per
 * QuickShareType.
 */
package unnamed;

import android.view.View;

public interface ItemTouchCallback {

    boolean isDragEnabled();
    void onViewBound(View itemView, QuickShareType quickShareType);
    void onViewUnbound(View itemView, QuickShareType quickShareType);
}
