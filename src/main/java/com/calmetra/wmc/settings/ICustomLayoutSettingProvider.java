package com.calmetra.wmc.settings;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.annotation.KeepName;
import unnamed.TextStyle;

import androidx.annotation.Keep;

/**
 * Provides the view of a custom layout setting.
 *
 */
@Keep
public interface ICustomLayoutSettingProvider {

    /**
     * Returns the view for the given custom layout setting
     *
     * @param parent parent the view is inflated into
     * @param setting setting to create the view for
     * @return the created view
     */
    @KeepName
    View getView(ViewGroup parent, TextStyle setting);
}
