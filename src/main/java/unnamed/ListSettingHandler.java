package unnamed;

import android.widget.BaseAdapter;

/**
 * Default action of a list setting read from the settings file: remembers the entry the user
 * picked, so the dialog shows it as selected; -1 until one is picked.
 */
public class ListSettingHandler extends Builder.Action {

    private int selected = -1;

    @Override
    public int getKind() {
        return selected;
    }

    @Override
    protected void onExecute(androidx.fragment.app.Fragment fm, BaseAdapter adapter, int itemPosition) {
        selected = itemPosition;
    }
}
