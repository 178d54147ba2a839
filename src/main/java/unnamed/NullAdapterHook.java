/*
 * Toggle setting action that always reports unchecked and ignores state changes.
 */
package unnamed;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

final class NullAdapterHook extends ToggleSettingAction.ToggleSettingBaseAction
{
    @Override
    public boolean isChecked()
    {
        return false;
    }

    @Override
    protected void onStateChanged(Fragment fragment, BaseAdapter baseAdapter, boolean isLogged)
    {
    }
}
