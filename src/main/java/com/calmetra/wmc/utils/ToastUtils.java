/*
 * Shows toasts from string resources or text; each variant ends in showToast, which posts to the
 * UI handler so callers on any thread can use it.
 */
package com.calmetra.wmc.utils;

import android.widget.Toast;

import com.dortatra.wcl.COMLibApp;

import unnamed.TaskExecutors;

public class ToastUtils
{
    public static void showLongToastResId(int resId) {
        showLongToast(COMLibApp.getContext().getString(resId));
    }

    public static void showShortToastResId(int resId) {
        showShortToast(COMLibApp.getContext().getString(resId));
    }

    public static void show(int resId) {
        showShortToastResId(resId);
    }

    public static void showTextToast(final String msg) {
        showShortToast(msg);
    }

    public static void showLongToast(final String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    public static void showShortToast(final String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    private static void showToast(final String msg, int duration) {
        // Posting defers display to the UI thread; the toast appears after this method returns.
        TaskExecutors.getUiHandler().post(new TransientToast(msg, duration));
    }
}
