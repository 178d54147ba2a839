package unnamed;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

final class NullAdapterHook extends SettingsActions.ToggleSettingBaseAction
{
    @Override
    public boolean shouldAttach()
    {
        // Never attaches, and the attach hook below does nothing either way.
        return false;
    }

    @Override
    protected void onAdapterAttached(Fragment fragment, BaseAdapter baseAdapter, boolean isLogged)
    {
    }
}
