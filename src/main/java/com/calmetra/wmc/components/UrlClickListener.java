/*
 * Opens the stored URL in whatever activity handles ACTION_VIEW and tags the intent with this
 * app's package name. When nothing resolves the intent, an error toast appears only if
 * BaseActivity reports a current activity. Long clicks do nothing.
 */
package com.calmetra.wmc.components;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.ToastUtils;

public class UrlClickListener extends ActionSpan {
	private final String url;

	public UrlClickListener(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public void onClick(View view) {
		Uri uri = Uri.parse(getUrl());
		Context context = view.getContext();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
		if (AppUtils.isIntentResolvable(intent)) {
			context.startActivity(intent);
		} else {
			if (BaseActivity.getCurrentActivity() != null) {
				ToastUtils.showShortToastResId(R.string.open_url_error);
			}
		}
	}

    @Override
    public void onLongClick(View view) {

    }
}
