/*
 * Click binder for the dump-file row. A tap asks the library for a core dump, then shows a short
 * confirmation snackbar on the activity's content view. The fragment, adapter and item passed in
 * are not used.
 */
package com.calmetra.wmc.debugtools.ui;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.Debug;
import com.calmetra.wmc.components.SnackbarUtils;

import unnamed.TextStyle;

class CoreDumpAction extends TextStyle.ItemBinder {

    final DebugServicesFragment fragment;

    CoreDumpAction(DebugServicesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindContent(Fragment hostFragment, BaseAdapter baseAdapter, TextStyle settingItem) {
        Debug.coredump();
        SnackbarUtils.showShort(fragment.getActivity().findViewById(android.R.id.content), "Core dumped created with success!");
    }
}
