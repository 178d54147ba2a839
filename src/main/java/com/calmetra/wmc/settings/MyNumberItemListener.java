/*
 * Drives the gateway-number settings row. While the row is bound, it observes the connection
 * status handler so that each status change reruns the settings adapter update, and unbinding
 * removes that observer. The row is selectable only when the session is registered and zero
 * configuration is unavailable. Its subtitle is the current connection status text, and its hint
 * adds the username from a URI supplied by UriManager. A click recolours the title and subtitle
 * according to the login state. Binding opens a dialog with the full status text when the subtitle
 * is ellipsized.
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
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.AccountLoginManager;
import unnamed.DialogManager;
import unnamed.ExtensionLoginManager;
import unnamed.ListItemConfig;
import unnamed.RegisterNotificationManager;
import unnamed.SettingItem;
import unnamed.TextStyle;

class MyNumberItemListener extends TextStyle.ItemBinder {
    final MyNumberGatewayProvider owner;
    /**
     * The observer is created on the first bind and then reused, so observeForever never sees a
     * second instance. It keeps the fragment and adapter from that first bind.
     */
    private Observer<Integer> observer;

    MyNumberItemListener(MyNumberGatewayProvider owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean isSelectable() {
        // Both conditions must hold: the session is registered, and isZeroConfigurationAvailable
        // returns false when called with the same arguments that onViewClick uses.
        ExtensionLoginManager extLoginManager = AccountLoginManager.getPrimaryManager();
        return
            extLoginManager.getSessionState() == Session.SessionState.REG_STATE_REGISTERED &&
                !extLoginManager.isZeroConfigurationAvailable(true, true, false);
    }

    @Override
    public void onBind(final Fragment fragment, final BaseAdapter adapter) {
        if (observer == null) {
            observer = new SettingsExtensionObserver(this, fragment, adapter);
        }
        // observeForever is not tied to a lifecycle, so the observer stays registered until
        // onUnbind removes it.
        RegisterNotificationManager.getInstance().getConnectionStatusHandler().observeForever(observer);
    }

    @Override
    public void onUnbind(Fragment fragment, BaseAdapter adapter) {
        // There is nothing to remove if onBind never ran. The observer field is kept so the next
        // bind can reuse it.
        if (observer != null) {
            RegisterNotificationManager.getInstance().getConnectionStatusHandler().removeObserver(observer);
        }
    }

    /**
     * This row has no content action, unlike RingtoneItemListener, which opens a picker.
     */
    @Override
    public void bindContent(Fragment fragment, BaseAdapter adapter, TextStyle item) {

    }

    @Override
    public boolean isActivated() {
        return true;
    }

    @Override
    public void onViewClick(View view) {
        // A null view, or one that lacks either text view, leaves the colours unchanged.
        if (view == null) {
            return;
        }
        // The clicked view must be a ViewGroup for this cast to succeed.
        ViewGroup vg = (ViewGroup) view;
        TextView tvTitle = vg.findViewById(R.id.tv_title);
        TextView tvSubtitle = vg.findViewById(R.id.tv_subtitle);
        if (tvTitle == null || tvSubtitle == null) {
            return;
        }

        ExtensionLoginManager extLoginManager = AccountLoginManager.getPrimaryManager();
        // The first matching case wins. If the extension feature is inactive, zero configuration
        // is available, or provisioning is in progress, both texts are greyed.
        if (!PreferencesProvider.getExtPreferences().isFeatureActive() || extLoginManager.isZeroConfigurationAvailable(true, true, false) || extLoginManager.isProvisioningOngoing()) {
            int color = CompatibilityUtils.getColorCompat(R.color.grey_20_percent_black);
            tvTitle.setTextColor(color);
            tvSubtitle.setTextColor(color);
        } else if (extLoginManager.getSessionState() == Session.SessionState.REG_STATE_REGISTERED && !extLoginManager.isLimitedConnected() && extLoginManager.isGatewayNetwork()) {
            tvTitle.setTextColor(CompatibilityUtils.getColorCompat(R.color.black));
            tvSubtitle.setTextColor(CompatibilityUtils.getColorCompat(R.color.wit_white_selfie_recognized_background_color));
        } else {
            int color = CompatibilityUtils.getColorCompat(R.color.black);
            tvTitle.setTextColor(color);
            tvSubtitle.setTextColor(color);
        }
    }

    @Override
    public void bind(Fragment fragment, BaseAdapter adapter, TextStyle x, View view) {
        super.bind(fragment, adapter, x, view);
        // A view that is not a ViewGroup gets only the base bind, with no dialog check.
        if (!(view instanceof ViewGroup)) {
            return;
        }
        TextView subtitle = view.findViewById(R.id.tv_subtitle);
        if (subtitle == null) {
            return;
        }
        // The status text is read once and used both for the emptiness check and as the dialog
        // title.
        String text = RegisterNotificationManager.getInstance().getConnectionStatusText();
        // Show the full status text in a dialog when the subtitle is cut off
        if (AppUtils.isEllipsized(subtitle) && !TextUtils.isEmpty(text)) {
            // The dialog has the status text as its title and a single dismiss action.
            ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 2);
            builder.setPrefix("DIALOG_FRAGMENT_REGISTER_MESSAGE");
            builder.setTitle(text);
            builder.addSecondary(COMLibApp.getContext().getString(R.string.dialog_dismiss), 2);
            DialogManager.get().createDialogFromRequest(builder.build());
        }
    }

    @Override
    public String getSubtitle(SettingItem x) {
        return RegisterNotificationManager.getInstance().getConnectionStatusText();
    }

    @Override
    public String getHintText(SettingItem x) {
        ExtensionLoginManager extLoginManager = AccountLoginManager.getPrimaryManager();
        String userName = "";
        // userName stays empty when no URI of type 1 exists, so the hint then ends in ": " with
        // nothing after it.
        URI uri = UriManager.getInstance().getUriByType(1);
        if (uri != null) {
            userName = uri.getUsername();
        }
        // When there is no primary manager, the colon and username are dropped and only the title
        // string is returned.
        if (extLoginManager == null) {
            return COMLibApp.getContext().getString(R.string.setting_my_number_secundary_title);
        } else {
            return COMLibApp.getContext().getString(R.string.setting_my_number_secundary_title) + ": " + userName;
        }
    }
}
