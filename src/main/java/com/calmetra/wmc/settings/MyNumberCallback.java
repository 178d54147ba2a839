/*
 * Drives the my number settings row. It supplies the title text with the account number and the
 * subtitle with the registration startup status, and it colours both by service and registration
 * state. When the subtitle is cut off, it opens a dialog with the full status. onBind registers
 * one shared observer on the status handler and onUnbind removes it, so the two calls must come in
 * pairs for the observer to stop receiving updates. The row is selectable only while the cached
 * session is registered.
 */
package com.calmetra.wmc.settings;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.ViewUtils;

import unnamed.AccountLoginManager;
import unnamed.DialogManager;
import unnamed.ServiceStatusHelper;
import unnamed.ListItemConfig;
import unnamed.ProvisioningController;
import unnamed.RegisterNotificationManager;
import unnamed.SettingItem;
import unnamed.TextStyle;

/**
 * Class that handles my number setting.
 */
class MyNumberCallback extends TextStyle.ItemBinder {

    /**
     * The observer is created on the first bind and then reused, so repeated binds register
     * the same instance. onUnbind removes it.
     */
    private Observer<Integer> jioStatusObserver;

    final MyNumberItemFactory factory;

    MyNumberCallback(MyNumberItemFactory settings) {
        this.factory = settings;
    }

    @Override
    public void bindContent(Fragment fragment, BaseAdapter adapter, TextStyle item) {
    }

    @Override
    public String getSubtitle(SettingItem item) {
        // bind uses the same text for its full-status dialog, so the dialog shows exactly what the
        // subtitle truncates.
        return RegisterNotificationManager.getInstance().getStartupStatusText();
    }

    @Override
    public String getHintText(SettingItem item) {
        String prefix = "";
        int mode = PreferencesProvider.getDefaultPreferences().getMyNumberMode();
        // Modes 0 and 1 use the plain title and modes 3 and 4 the alternate title. Any other mode,
        // such as 2, leaves the prefix empty, so the hint starts with the colon.
        if (mode == 0 || mode == 1) {
            prefix = COMLibApp.getContext().getString(R.string.setting_my_number_title);
        } else if (mode == 3 || mode == 4) {
            prefix = COMLibApp.getContext().getString(R.string.setting_my_number_title_with_mifi);
        }
        String username = "";
        // A hidden number or a missing default account URI leaves the username empty; with mode 0
        // the result is then just the title followed by a colon and a space.
        if (!PreferencesProvider.getDefaultPreferences().isMyNumberHidden()) {
            final URI defaultAccount = UriManager.getInstance().getAccountUri(0);
            if (defaultAccount != null) {
                username = defaultAccount.getUsername();
            }
        }
        username = prefix + ": " + username;
        return username;
    }

    @Override
    public boolean isActivated() {
        return true;
    }

    @Override
    public void onUnbind(Fragment fragment, BaseAdapter adapter) {
        // Guarded because onUnbind can run before any onBind has created the observer; the field
        // is kept after removal so the next onBind reuses the same instance.
        if (jioStatusObserver != null) {
            RegisterNotificationManager.getInstance().getJioStatusHandler().removeObserver(jioStatusObserver);
        }
    }

    @Override
    public boolean isSelectable() {
        // Clicks are allowed only in the registered state; any other cached state makes the row
        // unselectable.
        return AccountLoginManager.getDefaultManager().getCachedSessionState() == Session.SessionState.REG_STATE_REGISTERED;
    }

    @Override
    public void onBind(Fragment fragment, BaseAdapter adapter) {
        // onBind may run more than once, but the observer keeps the fragment and adapter from the
        // first bind.
        if (jioStatusObserver == null) {
            jioStatusObserver = new JioStatusObserver(this, fragment, adapter);
        }
        // Registration happens on every bind, and only onUnbind in this class removes it.
        RegisterNotificationManager.getInstance().getJioStatusHandler().observeForever(jioStatusObserver);
    }

    @Override
    public void bind(Fragment fragment, BaseAdapter adapter, TextStyle item, View view) {
        super.bind(fragment, adapter, item, view);
        // A row that is not a view group cannot hold the subtitle view, so there is nothing to
        // check.
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup vg = (ViewGroup) view;
        TextView tvSubTitle = vg.findViewById(R.id.tv_subtitle);
        if (tvSubTitle == null) {
            return;
        }
        String text = RegisterNotificationManager.getInstance().getStartupStatusText();
        // Shows the full status text when it does not fit in the subtitle
        if (ViewUtils.isEllipsized(tvSubTitle) && !TextUtils.isEmpty(text)) {
            // The dialog has a single dismiss button. It is requested on each bind while the
            // subtitle stays ellipsized and the status text is non-empty.
            ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 2);
            builder.setKey("DIALOG_FRAGMENT_REGISTER_MESSAGE");
            builder.setMessage(text);
            builder.addSecondary(COMLibApp.getContext().getString(R.string.dialog_dismiss), 2);
            final ListItemConfig config = builder.build();
            DialogManager.get().createDialogFromRequest(config);
        }
    }

    @Override
    public void onViewClick(View view) {
        if (view == null) {
            return;
        }
        ViewGroup vg = (ViewGroup) view;
        TextView tvTitle = vg.findViewById(R.id.tv_title);
        TextView tvSubTitle = vg.findViewById(R.id.tv_subtitle);
        if (tvSubTitle != null && tvTitle != null) {
            final ProvisioningController plc = AccountLoginManager.getDefaultManager();
            // For modes 3 and 4 a registered session is enough; every other mode, for example 0,
            // also needs the session to be configured. So mode 0, registered but not configured,
            // falls through to the all-black branch.
            int mode = PreferencesProvider.getDefaultPreferences().getMyNumberMode();
            boolean isENodeOrRegisteredByJio = (mode == 3 || mode == 4) ?
                    plc.getCachedSessionState() == Session.SessionState.REG_STATE_REGISTERED
                    :
                    plc.getCachedSessionState() == Session.SessionState.REG_STATE_REGISTERED
                            && plc.isConfigured();
            // Service problems take priority: any one of these three conditions greys both texts,
            // even when the session is registered.
            if (ServiceStatusHelper.isNoActiveSimWithConfigDisabled()
                    || !ServiceStatusHelper.isServiceActive()
                    || ServiceStatusHelper.instance.isConnecting()) {
                int color = CompatibilityUtils.getColorCompat(R.color.grey_20_percent_black);
                tvTitle.setTextColor(color);
                tvSubTitle.setTextColor(color);
            } else if (isENodeOrRegisteredByJio) {
                tvTitle.setTextColor(CompatibilityUtils.getColorCompat(R.color.black));
                tvSubTitle.setTextColor(CompatibilityUtils.getColorCompat(R.color.wit_white_selfie_recognized_background_color));
            } else {
                int color = CompatibilityUtils.getColorCompat(R.color.black);
                tvTitle.setTextColor(color);
                tvSubTitle.setTextColor(color);
            }
        }
    }
}
