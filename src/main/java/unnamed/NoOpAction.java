/*
 * Builder action of kind 0 whose execution does nothing, whatever fragment, adapter or position it
 * receives.
 */
package unnamed;

import android.widget.BaseAdapter;

final class NoOpAction extends Builder.Action {

    @Override
    protected void onExecute(androidx.fragment.app.Fragment fragmentManager, BaseAdapter adapter, int position) {
        // No-op
    }

    @Override
    public int getKind() {
        return 0;
    }
}
