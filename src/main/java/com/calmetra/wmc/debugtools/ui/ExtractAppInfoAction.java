/*
 * Click binder for the extract-app-info row. It requests critical permissions when any are missing
 * and stops there. Otherwise it shows an "extracting" snackbar and asks the provider for the same
 * file set as the email row, handing the result to ExtractAppInfoCallback.
 */
package com.calmetra.wmc.debugtools.ui;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.utils.BitUtils;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.ProviderHolder;
import unnamed.TextStyle;
import unnamed.UiLog;

class ExtractAppInfoAction extends TextStyle.ItemBinder {

    final DebugServicesFragment fragment;

    ExtractAppInfoAction(DebugServicesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindContent(Fragment hostFragment, BaseAdapter baseAdapter, final TextStyle settingItem) {
        // Checks the critical permission set, not just storage write as EmailLogsAction does.
        if (PermissionUtils.hasMissingCriticalPermissions(COMLibApp.getContext())) {
            UiLog.warnMessage(fragment.logTag, "getSettingExtractAppInfo | onPress | Missing critical permissions");
            PermissionUtils.requestMissingCriticalPermissions(fragment.getActivity());
            return;
        }

        final Snackbar snackbar = SnackbarUtils.makeShortRes(fragment.getActivity().findViewById(android.R.id.content), R.string.setting_external_extracting_application_info);
        snackbar.show();

        // Same mask as in EmailLogsAction.bindContent.
        int fileTypesMask = BitUtils.bitOr(127, 16);
        ProviderHolder.getInstance().loadFiles(fileTypesMask, new ExtractAppInfoCallback(this));
    }
}
