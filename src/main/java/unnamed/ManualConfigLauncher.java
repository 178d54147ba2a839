package unnamed;

import android.app.Activity;

import com.calmetra.wmc.debugtools.ui.ManualConfigurationActivity;

/**
 * Apply button of a manual configuration page: has the hosting activity apply the settings of
 * every page, on its UI thread.
 */
class ManualConfigLauncher implements Runnable {

    final ManualLoginFragment fragment;

    ManualConfigLauncher(ManualLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final Activity activity = fragment.getActivity();
        if (activity instanceof ManualConfigurationActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ManualConfigurationActivity) activity).applySettings();
                }
            });
        }
    }
}
