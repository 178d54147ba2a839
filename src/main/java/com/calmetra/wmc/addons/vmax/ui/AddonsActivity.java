/*
 * Abstract dialog activity base whose bottom banner setup hook accepts a fragment frame and does
 * nothing with it.
 */
package com.calmetra.wmc.addons.vmax.ui;

import android.annotation.SuppressLint;
import android.view.View;

import com.calmetra.wmc.application.ui.BaseDialogActivity;

@SuppressLint("Registered")
public abstract class AddonsActivity extends BaseDialogActivity {

    public void setupVmaxBottomBannerAddons(View fragmentFrame) {
    }
}
