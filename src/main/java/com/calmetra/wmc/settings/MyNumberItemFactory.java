/*
 * Builds the my number text row: a single-line title truncated at the end, visible only when there
 * is a current account. A MyNumberCallback bound to this factory supplies its texts, colours and
 * status dialog.
 */
package com.calmetra.wmc.settings;

import android.text.TextUtils;

import com.galsavik.join.R;
import com.calmetra.wmc.accounts.AccountManager;

import unnamed.SettingItem;
import unnamed.TextStyle;

/**
 * Specialised {@link TextStyle} to show my number setting.
 */
class MyNumberItemFactory implements SettingsManagerImpl.SettingProvider {

    final SettingsInitializer settings;

    MyNumberItemFactory(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        final TextStyle item = new TextStyle();
        item.setText("setting_my_number_default");
        item.setTitleResId(R.string.setting_my_number_title);
        item.setSingleLine(true);
        item.setEllipsize(TextUtils.TruncateAt.END);
        // With no current account the whole row is hidden, not just disabled.
        item.setVisible(AccountManager.getInstance().getCurrentAccount() != null);
        item.setListener(new MyNumberCallback(this));
        return item;
    }
}
