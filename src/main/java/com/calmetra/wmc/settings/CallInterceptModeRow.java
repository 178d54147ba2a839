/*
 * Selectable action behind the default call app row; CallReceiverUtils stores the chosen kind and
 * supplies both the current kind and the hint text. onExecute records an intercept timestamp for
 * the chosen kind and shows a warning dialog when the user switches to kind 1 or 2. It then clears
 * the pending settings-update notification and asks the owning factory's settings to refresh the
 * adapter. isSelectable follows the settings' isRingtoneSettingEnabled flag, and onBind resets the
 * default login manager whenever the stored intercept mode is 1.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.galsavik.join.R;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.AccountLoginManager;
import unnamed.Builder;
import unnamed.CallReceiverUtils;
import unnamed.CallSettings;
import unnamed.CallUtils;
import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.SettingItem;
import unnamed.UiLog;

/**
 * Action to choose the default call app
 */
class CallInterceptModeRow extends Builder.Action {

    final DefaultCallAppItemFactory owner;

    CallInterceptModeRow(DefaultCallAppItemFactory factory) {
        this.owner = factory;
    }

    @Override
    protected void onExecute(androidx.fragment.app.Fragment from, BaseAdapter parent, int kind) {
        // Read before setDefaultCallAction below overwrites it, so that the dialog branches can
        // tell whether the selection actually changed.
        int oldSelection = CallReceiverUtils.getDefaultCallAction();
        switch (kind) {
            // Kinds 0 and 1 and any unknown value reset the timestamp to -1; only kind 2 stores
            // the current time.
            case 0:
                PreferencesProvider.getDefaultPreferences().setCallInterceptTimestamp(-1L);
                break;
            case 1:
                PreferencesProvider.getDefaultPreferences().setCallInterceptTimestamp(-1L);
                // Picking kind 1 again skips the dialog: old 0 and new 1 shows it, while old 1 and
                // new 1 does not.
                if (oldSelection != kind) {
                    ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
                    builder.setPrefix("dialog_fragment_call_intercept_app_dialer_warning_message");
                    builder.setPriority(true, 1);
                    builder.setSubject(WmcApplication.getInstance().getString(R.string.call_default_app_title));
                    builder.setTitle(WmcApplication.getInstance().getString(R.string.call_default_app_dialer_warning_message));
                    builder.addSecondary(WmcApplication.getInstance().getString(R.string.dialog_ok), 2);
                    DialogManager.get().createDialogFromRequest(builder.build());
                }
                break;
            case 2:
                // Kind 2 stamps the moment it was chosen; its dialog is built the same way as in
                // kind 1 but with its own prefix and warning message.
                PreferencesProvider.getDefaultPreferences().setCallInterceptTimestamp(System.currentTimeMillis());
                if (oldSelection != kind) {
                    ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
                    builder.setPrefix("dialog_fragment_call_intercept_native_dialer_warning_message");
                    builder.setPriority(true, 1);
                    builder.setSubject(WmcApplication.getInstance().getString(R.string.call_default_app_title));
                    builder.setTitle(WmcApplication.getInstance().getString(R.string.call_default_native_dialer_warning_message));
                    builder.addSecondary(WmcApplication.getInstance().getString(R.string.dialog_ok), 2);
                    DialogManager.get().createDialogFromRequest(builder.build());
                }
                break;
            default:
                PreferencesProvider.getDefaultPreferences().setCallInterceptTimestamp(-1L);
                break;
        }

        // The notification id is the hashCode of a fixed string, so only a notification posted
        // under that same computed id is cancelled here.
        NotificationHelper.getManager().cancel(0, "notification_smart_calling_setting_update".hashCode());
        PreferencesProvider.getDefaultPreferences().setCallInterceptChanged(false);
        // Stored after the switch so that oldSelection above still holds the previous choice;
        // getKind and getHintText read this value back.
        CallReceiverUtils.setDefaultCallAction(kind);
        // Refreshes the list so the row shows the hint for the new kind.
        owner.settings.runAdapterUpdate(from, parent);
    }

    @Override
    public String getHintText(SettingItem setting) {
        CallSettings.RoutingMode selectedDialerMode = CallReceiverUtils.getCallAppMode();
        String hint;
        // With AUTOMATIC routing and a row that cannot be selected, a fixed string replaces the
        // per-kind label; otherwise the label is looked up by the stored kind in the default app
        // options.
        if (selectedDialerMode == CallSettings.RoutingMode.AUTOMATIC && !isSelectable()) {
            hint = WmcApplication.getInstance().getString(R.string.call_default_app_rcs);
        } else {
            hint = CallUtils.CallActions.getDefaultAppOptions().get(CallReceiverUtils.getDefaultCallAction());
        }
        return hint;
    }

    @Override
    public int getKind() {
        return CallReceiverUtils.getDefaultCallAction();
    }

    @Override
    public boolean isSelectable() {
        // Because the hint above depends on this flag, toggling it changes both whether the row
        // can be picked and what it shows.
        return this.owner.settings.isRingtoneSettingEnabled();
    }

    @Override
    public void onBind(androidx.fragment.app.Fragment from, BaseAdapter parent) {
        // The base binding runs first; the intercept-mode check follows it.
        super.onBind(from, parent);

        // When the call intercept mode is 1, update the call intercept status preemptively
        if (PreferencesProvider.getDefaultPreferences().getCallInterceptMode() == 1) {
            UiLog.debug("SettingsInitializer", "update call intercept setting");
            AccountLoginManager.getDefaultManager().reset();
        }
    }
}
