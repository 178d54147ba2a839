/*
 * Builds the quick share photo camera choice row offering front and back camera, active when quick
 * share type 1 or 2 is available and enabled when either camera preference is on; selection goes
 * to a QuickSharePhotoCameraOption holding both lists.
 */
package com.calmetra.wmc.settings;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.media.camera.CameraController;
import com.calmetra.wmc.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.Builder;
import unnamed.QuickShareSettings;
import unnamed.SettingItem;

/**
 * Setting item factory for the quick share photo camera row
 */
class QuickSharePhotoCameraProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    QuickSharePhotoCameraProvider(SettingsInitializer aSettingsInitializer) {
        owner = aSettingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        // Front comes before back, and the labels on the next line keep that order, so index 0
        // pairs CAMERA_FRONT with the front camera string.
        List options = new ArrayList<>(Arrays.asList(CameraController.CameraState.CAMERA_FRONT, CameraController.CameraState.CAMERA_BACK));
        List labels = new ArrayList<>(Arrays.asList(COMLibApp.getContext().getResources().getString(R.string.setting_quick_share_photo_front_camera), COMLibApp.getContext().getResources().getString(R.string.setting_quick_share_photo_back_camera)));
        Builder builder = new Builder();
        builder.setKey("setting_select_quick_share_photo_camera");
        builder.setActive(QuickShareSettings.isTypeAvailable(1) || QuickShareSettings.isTypeAvailable(2));
        // Enabled is set apart from active, so the row can be active yet disabled when neither
        // photo preference is on.
        builder.setEnabled(AppPreferences.getDefaultPreferences().isQuickSharePhotoFrontEnabled() || AppPreferences.getDefaultPreferences().isQuickSharePhotoBackEnabled());
        builder.setTags(labels);
        builder.setAction(new QuickSharePhotoCameraOption(this, options, labels));
        return builder;
    }
}
