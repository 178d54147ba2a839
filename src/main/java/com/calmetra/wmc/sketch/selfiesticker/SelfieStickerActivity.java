/*
 * Hosts one SelfieStickerFragment in the content frame and starts its export whenever the window
 * gains focus. The fragment is added only on first creation. After recreation the fragment manager
 * restores it, and getStickerFragment finds it again by the same container id.
 */
package com.calmetra.wmc.sketch.selfiesticker;

import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.utils.CompatibilityUtils;

/**
 * Sticker activity.
 */
public class SelfieStickerActivity extends BaseActivity {

	public SelfieStickerActivity() {
		TAG = "SelfieStickerActivity";
	}

	/**
	 * Get the fragment.
	 * 
	 * @return the fragment.
	 */
	private SelfieStickerFragment getStickerFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		return (SelfieStickerFragment) fragmentManager.findFragmentById(android.R.id.content);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// keep the layout stable when the system bars change
		if (CompatibilityUtils.isSdkVersionAtLeast(VERSION_CODES.JELLY_BEAN)) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}

		// Skipping the transaction on a restored state keeps the fragment the manager brings back,
		// with its saved controller, rather than replacing it with a fresh one.
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(android.R.id.content, new SelfieStickerFragment());
			ft.commit();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		SelfieStickerFragment stickerFragment = getStickerFragment();

		// Only export sketch when the window has focus
		if (hasFocus && stickerFragment != null) {
			// Focus may be gained many times, but exportSketch returns at once unless the document
			// is marked modified, so later calls do not restart the export.
			stickerFragment.exportSketch();
		}
	}
}
