/*
 * Stores the chosen default quick share camera and reports the current one. The camera is saved as
 * its CameraState ordinal under "default_quick_share_photo_camera" and read back as a position in
 * options, which also picks the hint label.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.media.camera.CameraController;
import com.calmetra.wmc.utils.AppPreferences;

import java.util.List;

import unnamed.Builder;
import unnamed.SettingItem;

/**
 * Click listener for default photo camera setting
 */
class QuickSharePhotoCameraOption extends Builder.Action {
    final QuickSharePhotoCameraProvider provider;
    final List options;
    /**
     * labels must line up with options position by position, because getHintText indexes labels
     * with getKind.
     */
    final List labels;

    QuickSharePhotoCameraOption(QuickSharePhotoCameraProvider aProvider, List anOptions, List aLabels) {
        provider = aProvider;
        options = anOptions;
        labels = aLabels;
    }

    @Override
    public void onExecute(androidx.fragment.app.Fragment activity, BaseAdapter adapter, int position) {
        CameraController.CameraState camera = (CameraController.CameraState)options.get(position);
        // Saving the ordinal ties the stored int to the order in which CameraState declares its
        // values.
        AppPreferences.getDefaultPreferences().setInt(COMLibApp.getContext(), "default_quick_share_photo_camera", camera.ordinal());
        provider.owner.runAdapterUpdate(activity, adapter);
    }

    @Override
    public String getHintText(SettingItem setting) {
        // If the stored camera is not in options, getKind returns -1 and this get throws
        // IndexOutOfBoundsException.
        return (String)labels.get(getKind());
    }

    @Override
    public int getKind() {
        // Defaults to CAMERA_BACK when nothing is stored. A stored ordinal outside values() throws
        // ArrayIndexOutOfBoundsException.
        CameraController.CameraState camera = CameraController.CameraState.values()[AppPreferences.getDefaultPreferences().getInt(COMLibApp.getContext(), "default_quick_share_photo_camera", CameraController.CameraState.CAMERA_BACK.ordinal())];
        return options.indexOf(camera);
    }
}
