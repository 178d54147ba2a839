/*
 * Click binder for the email-logs row. It first makes sure storage write permission is granted,
 * otherwise it requests it and stops. It then shows a "compressing" snackbar and asks the provider
 * for log files, passing EmailLogsCallback. That callback zips the files and calls back into
 * sendEmail. sendEmail builds the email intent with device info in the body and a timestamped
 * subject, and starts it.
 */
package com.calmetra.wmc.debugtools.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.galsavik.join.R;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.BitUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;

import java.io.File;
import java.util.ArrayList;

import unnamed.ProviderHolder;
import unnamed.TextStyle;
import unnamed.UiLog;

class EmailLogsAction extends TextStyle.ItemBinder {

    final DebugServicesFragment fragment;

    EmailLogsAction(DebugServicesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindContent(Fragment hostFragment, BaseAdapter baseAdapter, final TextStyle settingItem) {
        // Without the permission the tap only triggers a request with code 56. The user has to tap
        // again after granting it.
        if (!PermissionUtils.areAllPermissionsGrantedFor(fragment.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            UiLog.warnMessage(fragment.logTag, "getSettingEmailLogs | onPress | No storage permissions");
            PermissionUtils.requestPermissions(56, fragment.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }

        final Snackbar snackbar = SnackbarUtils.makeShortRes(fragment.getActivity().findViewById(android.R.id.content), R.string.setting_external_compressing_logs);
        snackbar.show();

        // The same file-type mask is used by ExtractAppInfoAction, so both rows collect the same
        // set of files.
        int fileTypesMask = BitUtils.bitOr(127, 16);
        ProviderHolder.getInstance().loadFiles(fileTypesMask, new EmailLogsCallback(this));
    }

    /**
     * The subject is built from the app name, " V", the version name and a space, then the
     * timestamped name with underscores turned into spaces. "LOGS" is appended straight after,
     * with no separator.
     */
    private String buildEmailSubject() {
        String subject = AppUtils.createTimestampedFileName();
        if (!subject.isEmpty())
            subject = subject.replace("_", " ");

        subject = fragment.getString(R.string.app_name) + " V" + AppUtils.getVersionName() + " " + subject + "LOGS";
        return subject;
    }

    /**
     * Spaces are stripped and the string is split on commas, so "a, b" yields two recipients. An
     * empty string yields an empty array.
     */
    private String[] getToRecipients() {
        String emailTo = "helpdesk@mail.example";
        return !TextUtils.isEmpty(emailTo)
                ? emailTo.replace(" ", "").split(",") : new String[]{};
    }

    private String[] getBccRecipients() {
        String beta = "";
        return !TextUtils.isEmpty(beta)
                ? beta.replace(" ", "").split(",") : new String[]{};
    }

    void sendEmail(Uri attachment) {
        // sendEmail is reached from the file-loading callback, which may arrive after the fragment
        // is gone. The guard stops any use of its activity in that case.
        if (!fragment.isFragmentUsable())
            return;

        UiLog.debug(fragment.logTag, "sendEmail | sending email with attachment=" + attachment);

        String body = AppUtils.buildDeviceInfo(true);
        String subject = buildEmailSubject();

        // Add attachment
        ArrayList<Uri> attachs = new ArrayList<>();
        // A null attachment comes from a failed zip. The email is then sent with no attachment. A
        // file Uri is converted into a content Uri from the app's FileProvider so other apps can
        // open it.
        if (attachment != null) {
            attachs.add(FileProvider.getUriForFile(
                    fragment.getActivity(),
                    "com.galsavik.join.fileprovider",
                    new File(attachment.getPath())));
        }

        final Intent intent = IntentCreator.ComposeIntents.composeEmail(
                fragment.getActivity(),
                true,
                subject,
                body,
                attachs,
                getToRecipients(),
                getBccRecipients());
        // Lets the receiving mail app read the attached content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // startActivity throws ActivityNotFoundException when nothing can handle the intent, so an
        // unresolvable intent is silently dropped.
        if (!AppUtils.isIntentResolvable(intent)) {
            return;
        }

        fragment.startActivity(intent);
    }
}
