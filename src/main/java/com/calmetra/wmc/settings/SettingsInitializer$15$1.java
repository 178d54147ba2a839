/*
 * Supplies the behavior of a clickable settings row that shows registration. The title joins a
 * string resource with the account username, and the subtitle is the current register status
 * message. Between onAttach and onDetach, a status listener kept in the enclosing factory's
 * one-slot array refreshes the adapter whenever the status changes. Tapping the row opens a
 * dismissible dialog with the full subtitle, but only when the shown subtitle is ellipsized.
 */
package com.calmetra.wmc.settings;

import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.dialogs.CustomDialogMenuButton;
import com.calmetra.wmc.dialogs.CustomDialogMeta;
import com.calmetra.wmc.dialogs.DialogManager;
import com.calmetra.wmc.dialogs.DialogParams;
import com.calmetra.wmc.notifications.RegisterNotificationManager;
import com.calmetra.wmc.notifications.RegisterStatusListener;
import com.calmetra.wmc.settings.entities.BaseSetting;
import com.calmetra.wmc.settings.entities.ClickableSetting;
import com.calmetra.wmc.utils.FileUtils;

import unnamed.UiLog;

class SettingsInitializer$15$1 extends ClickableSetting.ClickableSettingListener {
    /**
     * Enclosing factory whose statusListener array carries the listener from onAttach to onDetach.
     */
    final SettingsInitializer$15 this$0;

    SettingsInitializer$15$1(SettingsInitializer$15 factory) {
        this.this$0 = factory;
    }

    // see ClickableSetting.ClickableSettingListener.isSelectable()
    @Override
    public boolean isSelectable() {
        return true;
    }

    // see ClickableSetting.ClickableSettingListener.onItemClick(Fragment, BaseAdapter, ClickableSetting)
    @Override
    public void onItemClick(Fragment fragment,
                            BaseAdapter baseAdapter,
                            ClickableSetting settingRowData) {

    }

    // see ClickableSetting.ClickableSettingListener.onBindView(View)
    @Override
    public void onBindView(final View view) {
        if (view != null) {
            final TextView subtitle = (TextView) ((ViewGroup) view).findViewById(R.id.tv_subtitle);

            if (subtitle != null) {
                subtitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Below API 16 only the older removeGlobalOnLayoutListener name exists.
                        // Removing the listener inside its own callback means it runs on the first
                        // layout pass only.
                        if (android.os.Build.VERSION.SDK_INT < 16) {
                            subtitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            subtitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
    }

    // see ClickableSetting.ClickableSettingListener.getTitle(BaseSetting)
    @Override
    public String getTitle(BaseSetting settingRowData) {
        URI mSipUri = FileUtils.getAccountUri();
        // The title text is resolved through the application instance. For a title text T and
        // username u, the result is "T u".
        String registrationTag = WmcApplication.getInstance().getString(settingRowData.getTitleRes());
        // With no account URI, the row shows just the resource text.
        if (mSipUri != null) {
            return registrationTag + " " + mSipUri.getUsername();
        } else {
            return registrationTag;
        }
    }

    // see ClickableSetting.ClickableSettingListener.getSubtitle(BaseSetting)
    @Override
    public String getSubtitle(BaseSetting settingRowData) {
        // The status message is read on every call rather than cached, so each rebind reflects the
        // manager's latest status.
        String registerStatusMsg = RegisterNotificationManager.getInstance().getRegisterStatusMessage();
        UiLog.debug("SettingsInitializer", "current register status message: " + registerStatusMsg);
        return registerStatusMsg;
    }

    // see ClickableSetting.ClickableSettingListener.onAttach(Fragment, BaseAdapter)
    @Override
    public void onAttach(final Fragment fragment, final BaseAdapter settingsAdapter) {
        super.onAttach(fragment, settingsAdapter);
        // The new listener captures this fragment and adapter, so each status change asks
        // SettingsInitializer to refresh the same adapter the row lives in.
        this.this$0.statusListener[0] = new RegisterStatusListener() {
            @Override
            public void onRegisterStatusChanged() {
                SettingsInitializer.notifyAdapterChanged(fragment, settingsAdapter);
            }
        };
        // Registration happens only after the slot is filled, so onDetach can remove the exact
        // instance that was added.
        RegisterNotificationManager.getInstance().addRegisterStatusListener(this.this$0.statusListener[0]);
    }

    // see ClickableSetting.ClickableSettingListener.onDetach()
    @Override
    public void onDetach() {
        super.onDetach();
        // The same instance stored in onAttach must be passed here for removal to match.
        RegisterNotificationManager.getInstance().removeRegisterStatusListener(this.this$0.statusListener[0]);
        // Clearing the slot drops the listener and, with it, the captured fragment and adapter.
        this.this$0.statusListener[0] = null;
    }

    // see ClickableSetting.ClickableSettingListener.onViewClick(Fragment, BaseAdapter, ClickableSetting, View)
    @Override
    public void onViewClick(Fragment fragment,
                            BaseAdapter baseAdapter,
                            ClickableSetting setting,
                            View view) {
        // The base class handles the click first; the dialog below is extra behavior.
        super.onViewClick(fragment, baseAdapter, setting, view);

        // The subtitle can only be searched for inside a ViewGroup row.
        if (view != null && view instanceof ViewGroup) {
            final TextView tv_subtitle = (TextView) ((ViewGroup) view).findViewById(R.id.tv_subtitle);
            if (tv_subtitle != null) {
                // When the subtitle fits on screen, nothing more happens beyond the base handling.
                if (FileUtils.isEllipsized(tv_subtitle)) {
                    // The full text is taken from the TextView, because only the displayed form is
                    // truncated.
                    final String subTitleText = tv_subtitle.getText().toString();
                    // dialog params builder
                    DialogParams.Builder builder = new DialogParams.Builder(DialogParams.CustomDialogType.DIALOG_BUTTONS,
                            DialogParams.PriorityLevel.PRIORITY_HIGH).
                            setTag("DIALOG_FRAGMENT_REGISTER_MESSAGE").setSubtitle((CharSequence) subTitleText);

                    // The dialog has one positive dismiss button, and its bind callback adds
                    // nothing.
                    builder.addButton(WmcApplication.getContext().getString(R.string.dialog_dismiss),
                            CustomDialogMenuButton.ButtonType.BUTTON_POSITIVE, new CustomDialogMeta.BindListener() {

                                @Override
                                public void onBind(CustomDialogMeta dialogMeta) {

                                }
                            });

                    // The built dialog carries a high priority and a fixed tag that identifies
                    // this register message dialog.
                    DialogManager.show(builder.build());
                }
            }
        }
    }
}
