package com.calmetra.wmc.settings;

import android.text.TextUtils;

import com.galsavik.join.R;
import com.calmetra.wmc.notifications.RegisterStatusListener;
import com.calmetra.wmc.settings.entities.BaseSetting;
import com.calmetra.wmc.settings.entities.ClickableSetting;

/**
 * Factory for the "setting_my_number" row. statusListener is a one-element array so the row
 * listener can swap the registered callback in and out while the field stays final.
 */
final class SettingsInitializer$15 implements SettingDefinition.Factory {

    /**
     * Callback for fetching register status
     */
    final RegisterStatusListener[] statusListener = new RegisterStatusListener[1];

    /**
     * Creates a generic setting entry for setting.
     *
     * @return Populated object with setting details.
     */
    @Override
    public BaseSetting create() {
        return new ClickableSetting()
                .setKey("setting_my_number")
                .setTitleRes(R.string.setting_my_number_title)
                .setEnabled(true)
                .setEllipsize(TextUtils.TruncateAt.END)
                .setListener(new SettingsInitializer$15$1(this));
    }
}
