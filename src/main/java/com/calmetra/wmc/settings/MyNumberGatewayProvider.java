/*
 * Builds a single-line text item for the gateway number with a secondary title, cut with a
 * trailing ellipsis when too long, and attaches a MyNumberItemListener.
 */
package com.calmetra.wmc.settings;

import android.text.TextUtils;

import com.galsavik.join.R;

import unnamed.SettingItem;
import unnamed.TextStyle;

class MyNumberGatewayProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;
    final boolean showTitle;

    MyNumberGatewayProvider(SettingsInitializer settings, boolean showTitle) {
        this.settings = settings;
        this.showTitle = showTitle;
    }

    @Override
    public SettingItem createSetting() {
        TextStyle x = new TextStyle();
        x.setText("setting_my_number_gateway");
        x.setTitleResId(R.string.setting_my_number_secundary_title);
        x.setSingleLine(true);
        x.setEllipsize(TextUtils.TruncateAt.END);
        // The showTitle constructor argument decides whether the item is enabled, not whether the
        // title is shown.
        x.setEnabled(showTitle);
        x.setListener(new MyNumberItemListener(this));
        return x;
    }
}
