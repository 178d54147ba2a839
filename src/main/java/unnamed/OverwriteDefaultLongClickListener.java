package unnamed;

import android.view.View;

import com.calmetra.wmc.components.SnackbarUtils;

/**
 * Long click on an overwrite box of a manual configuration field: shows the overwrite's default
 * value.
 */
class OverwriteDefaultLongClickListener implements View.OnLongClickListener {

    final ManualLoginFragment fragment;
    final String defaultValue;

    OverwriteDefaultLongClickListener(ManualLoginFragment fragment, String defaultValue) {
        this.fragment = fragment;
        this.defaultValue = defaultValue;
    }

    @Override
    public boolean onLongClick(View v) {
        SnackbarUtils.showShort(fragment.getView(), defaultValue);
        return true;
    }
}
