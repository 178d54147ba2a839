package unnamed;

import android.widget.BaseAdapter;

/**
 * A forward action that does nothing and has no title.
 *
 */
final class NullAdapterCallback extends ForwardSettingAction.BaseForwardAction {

    /**
     * Does nothing. getTitle returns null, so code that shows the title must accept null.
     */
    @Override
    protected void performAction(androidx.fragment.app.Fragment activity, BaseAdapter baseAdapter, String contactNumber) {
    }

    @Override
    public String getTitle() {
        return null;
    }

}
