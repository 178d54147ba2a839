/*
 * Dialog activity that pages through the manual provisioning screens in a ViewPager. There are
 * always a primary and a services page, plus a secondary page when
 * AccountStateHelper.isSupported() holds. applySettings tells each ManualLoginFragment page to
 * apply its settings, reloads the controller, marks the configuration as changed and finishes. The
 * onPause that follows sends the settings-update broadcast. ControllerHolder is created in
 * onCreate and driven from onResume, onPause and onDestroy.
 */
package com.calmetra.wmc.debugtools.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.galsavik.join.R;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.application.ui.BaseDialogActivity;
import com.calmetra.wmc.components.TabPagerAdapter;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.ToastUtils;

import java.util.LinkedList;
import java.util.List;

import unnamed.AccountStateHelper;
import unnamed.ControllerHolder;
import unnamed.DeviceIdentitiesFragment;
import unnamed.ManualLoginFragment;
import unnamed.UiLog;

/**
 * This activity is used to add settings for the manual provisioning
 * configuration file.
 */
public class ManualConfigurationActivity extends BaseDialogActivity {

    /**
     * Set only by applySettings. onPause broadcasts a settings update when it is true.
     */
    private boolean configChanged = false;

    private ControllerHolder lifecycleHelper;

    private ConfigPagerAdapter pagerAdapter;

    private ViewPager viewPager;

    public ManualConfigurationActivity() {
        TAG = "ManualConfigurationActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.manual_configurations_activity);

        lifecycleHelper = new ControllerHolder(this);
        pagerAdapter = new ConfigPagerAdapter(getSupportFragmentManager());

        viewPager = (ViewPager)findViewById(R.id.settings_viewpager);
        // The offscreen limit equals the page count, so every page fragment stays alive.
        // applySettings depends on this to find each ManualLoginFragment by tag.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (lifecycleHelper != null)
            lifecycleHelper.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (lifecycleHelper != null)
            lifecycleHelper.save();
    }

    @Override
    protected void onPause() {
        UiLog.debug(TAG, "onPause | Configuration changed: " + configChanged);

        // The broadcast runs before super.onPause. After applySettings calls finish(), this is the
        // point where the change is announced.
        if (configChanged) {
            sendBroadcast(IntentCreator.ConfigurationIntents.settingsUpdateConfig());
        }

        if (lifecycleHelper != null)
            lifecycleHelper.refresh();

        super.onPause();
    }

    @Override
    public boolean canShowDialog(int id, int dialogType) {
        // A finishing activity refuses every dialog request.
        if (isFinishing()) {
            UiLog.debug(TAG, "canShowDialog | Invalid Activity");
            return false;
        }

        // Only dialog id 2 is allowed, which is the id DebugServicesFragment gives its list
        // adapter.
        switch (id) {
            case 2:
                return true;

            default:
                return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is ignored, and all results go to PermissionUtils.
        PermissionUtils.onRequestPermissionsResult(this, permissions, grantResults);
    }

    /**
     * Apply all settings made in each of the fragments.
     * Fragments should have this method within their classes, if any is to be called.
     */
    public void applySettings() {
        // Once finishing, nothing is applied and no broadcast flag is set.
        if (isFinishing()) return;

        setConfigChanged(true);

        // Only ManualLoginFragment pages apply settings. The services page is skipped.
        for (int i = 0; i < pagerAdapter.getCount(); ++i) {
            String fragTag = pagerAdapter.getItemTag(i);
            Fragment fragment = pagerAdapter.findFragment(viewPager, fragTag);

            if (fragment instanceof ManualLoginFragment)
                ((ManualLoginFragment)fragment).applySettings();
        }

        // The reload runs after every page has written its settings, so it sees all of them.
        WmcApplication.getInstance().getController().reload();

        // Inform the user that all settings were applied to configuration files
        ToastUtils.showShortToastResId(R.string.setting_external_config_success);

        // Finish
        finish();
    }

    private void setConfigChanged(boolean configChanged) {
        this.configChanged = configChanged;
    }

    /**
     * Page kinds used by ConfigPage. ConfigPagerAdapter adds primary, secondary (when supported)
     * and services, in that order.
     */
    private @interface PageType {
        int primary = 0;
        int secondary = 1;
        int services = 2;
        int publicIds = 3;
    }

    /**
     * Pager adapter that builds its page list once, in the constructor. Position i maps to
     * pages.get(i), so titles and fragments follow the same order.
     */
    private class ConfigPagerAdapter extends TabPagerAdapter {

        private List<ConfigPage> pages = new LinkedList<>();

        public ConfigPagerAdapter(FragmentManager fm) {
            super(fm);

            // The secondary page is inserted between primary and services only when supported, so
            // the services page is at position 1 or 2.
            pages.add(new ConfigPage(PageType.primary, R.string.setting_external_configuration_primary));

            if (AccountStateHelper.isSupported())
                pages.add(new ConfigPage(PageType.secondary, R.string.setting_external_configuration_secundary));

            pages.add(new ConfigPage(PageType.services, R.string.setting_external_services));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getFragment(int position) {
            ConfigPage page = pages.get(position);

            // Both getFragment and getPageTitle guard against a null page; getPageTitle then falls
            // back to an empty title.
            if (page == null) return null;

            switch (page.pageType) {
                case PageType.primary:
                    return ManualLoginFragment.newInstance(
                            "comlib_config_jio",
                            "config_jio.xml",
                            "config_jio.cfg",
                            0);

                case PageType.secondary:
                    return ManualLoginFragment.newInstance(
                            "comlib_config_jse",
                            "config_jse.xml",
                            "config_jse.cfg",
                            1);

                case PageType.services:
                    return DebugServicesFragment.newInstance();

                case PageType.publicIds:
                    return DeviceIdentitiesFragment.newInstance();

                default:
                    break;
            }

            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            ConfigPage page = pages.get(position);
            return page != null ? page.title : "";
        }

        public class ConfigPage {

            @PageType
            private int pageType;

            private String title;

            /**
             * The resource id is resolved through the enclosing activity's getString, so pages can
             * only be built once the activity exists.
             */
            ConfigPage(@PageType int page, int title) {
                this(page, getString(title));
            }

            ConfigPage(@PageType int page, String title) {
                this.pageType = page;
                this.title = title;
            }

        }

    }

}
