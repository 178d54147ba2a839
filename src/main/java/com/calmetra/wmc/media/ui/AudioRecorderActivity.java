/*
 * Hosts AudioRecorderFragment in android.R.id.content, building it from the activity's intent, and
 * keeps the screen on only while the activity is resumed. A new intent rebuilds the fragment.
 * Key-up events go first to the fragment's consumeMenuEvent and only reach default handling when
 * it returns false.
 */
package com.calmetra.wmc.media.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;

/**
 * Activity used to show the audio recorder controls.
 */
public class AudioRecorderActivity extends BaseActivity {

    public AudioRecorderActivity() {
        TAG = AudioRecorderActivity.class.getSimpleName();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // This is cleared in onPause and added again in onResume, so the screen may sleep whenever
        // the recorder is not in the foreground.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on first creation; after recreation the fragment manager restores the existing
        // recorder fragment.
        if (savedInstanceState == null) {
            showRecorderFragment();
        }
    }

    /**
     * Shows the {@link AudioRecorderFragment} to record audio
     */
    private void showRecorderFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        AudioRecorderFragment audioRecorderFragment = AudioRecorderFragment.newInstance(getIntent());
        fragmentTransaction.replace(android.R.id.content, audioRecorderFragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        AudioRecorderFragment audioRecorderFragment = findRecorderFragment();
        if(audioRecorderFragment != null) {
            // Returning true stops the event here, so super.onKeyUp never sees keys the fragment
            // consumed.
            if(audioRecorderFragment.consumeMenuEvent(keyCode)) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The current recorder fragment is replaced with a fresh one from showRecorderFragment,
        // whatever state it was in.
        showRecorderFragment();
    }

    /**
     * Search for the recorder fragment
     */
    private AudioRecorderFragment findRecorderFragment() {
        // Returns null when the content container holds no fragment; the cast expects a recorder
        // fragment there.
        return (AudioRecorderFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }
}
