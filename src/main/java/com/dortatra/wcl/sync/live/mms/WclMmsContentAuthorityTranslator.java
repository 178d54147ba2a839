/*
 * Rewrites content-scheme URIs whose authority is exactly "mms" or "mms-sms" to an authority
 * looked up from the application context at call time, keeping path and query. Any other URI is
 * returned unchanged, and a null URI yields null.
 */
package com.dortatra.wcl.sync.live.mms;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;

import unnamed.MmsAuthority;
import unnamed.PackageNames;
import unnamed.UriTranslator;

public class WclMmsContentAuthorityTranslator implements UriTranslator {
    private static final String TAG = "COMLib.Sync.Live.WclMmsContentAuthorityTranslator";

    @Override
    public Uri translate(final Uri uri) {
        if (uri == null) {
            ReportManagerAPI.warn(TAG, "translate | invalid uri");
            return null;
        }

        Uri ret = null;

        final String scheme = uri.getScheme();
        // Non-content schemes such as file are left alone.
        if (!TextUtils.isEmpty(scheme) && TextUtils.equals(ContentResolver.SCHEME_CONTENT, scheme)) {
            final String authority = uri.getAuthority();
            if (!TextUtils.isEmpty(authority)) {
                // The replacement authority is resolved on each call rather than cached.
                if (TextUtils.equals("mms", authority)) {
                    final String newAuthority = MmsAuthority.getAuthority(COMLibApp.getContext());
                    ret = uri.buildUpon().authority(newAuthority).build();
                } else if (TextUtils.equals("mms-sms", authority)) {
                    final String newAuthority = PackageNames.getWmmsName(COMLibApp.getContext());
                    ret = uri.buildUpon().authority(newAuthority).build();
                }
            }
        }

        // Returns the input itself when no rule applied.
        return (ret != null) ? ret : uri;
    }
}
