/*
 * Hosts the sketch editor: on first creation it places a SketchFragment in the content area, and
 * when a screen started with request code 19 returns success it passes that screen's file path
 * extra back as its own result and closes.
 */
package com.calmetra.wmc.sketch;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.utils.CompatibilityUtils;

/**
 * Activity to create / edit sketches
 */
public class SketchActivity extends BaseActivity {

    public SketchActivity() { TAG = "SketchActivity"; }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any other request code or result gets only the base class handling.
        if (RESULT_OK == resultCode && 19 == requestCode) {
            String path = intent.getStringExtra("com.galsavik.join.intent.extra.FILE_PATH");
            Intent result = new Intent();
            result.putExtra("com.galsavik.join.intent.extra.FILE_PATH", path);

            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On Jelly Bean and later a stable layout flag is set; older versions instead force the
        // window out of full screen.
        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        // With saved state the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            final SketchFragment fragment = new SketchFragment();
            transaction.replace(android.R.id.content, fragment);
            transaction.commit();
        }
    }
}
