/*
 * Runs the audio playback screen for one file whose path comes from the launching intent. On first
 * creation it places a controls fragment, told to start playing, into the content container, then
 * builds the toolbar and a bottom bar holding one play action. While the activity is resumed it is
 * registered as a listener on the shared SingletonHolder instance and its lifecycleHelper
 * listeners are active; onPause removes both. Play, pause and stop callbacks refresh the bottom
 * bar by running tasks on the UI thread.
 */
package com.calmetra.wmc.media.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.components.bottombar.ActionItem;
import com.calmetra.wmc.components.bottombar.BottomBar;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.themes.ThemeAttributes;

import unnamed.IncomingCallPauseListener;
import unnamed.MediaCallback;
import unnamed.SingletonHolder;

/**
 * Activity to play an audio file.
 * This class shows audio file title, controls and player behaviour.
 */
public class AudioPlayerActivity extends BaseActivity implements MediaCallback {

    public AudioPlayerActivity() {
        TAG = AudioPlayerActivity.class.getSimpleName();
    }

    String filePath = null;

    private IncomingCallPauseListener lifecycleHelper;

    private void setupToolbar() {
        CustomToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.audio_player_title);
        toolbar.setNavigationListener(new AudioPlayerFinishListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_player_activity);
        // Set file path
        filePath = getIntent().getExtras().getString("com.galsavik.join.intent.extra.FILE_PATH");
        // Created here, so onResume and onPause, which both use it, rely on onCreate having run
        // first.
        lifecycleHelper = new IncomingCallPauseListener();
        // Add controls fragment
        if (savedInstanceState == null) {
            // Only on first creation; after recreation the fragment manager restores the existing
            // fragment, and replacing it again would build a fresh fragment that starts playback
            // again.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // The true flag makes the fragment call play once its activity is created.
            fragmentTransaction.replace(R.id.content, AudioPlayerControlsFragment.newInstance(filePath, true));
            fragmentTransaction.commit();
        }

        // Must follow setContentView, because the toolbar and bottom bar are looked up with
        // findViewById in that layout.
        setupViews();
    }

    private void setupViews() {
        setupToolbar();
        setupBottomBar();
    }

    @Override
    public void onPause() {
        // Removing the listener while paused means playback callbacks stop reaching this activity
        // until onResume adds it back.
        SingletonHolder.getInstance().removeListener(this);
        lifecycleHelper.unregisterListeners();
        super.onPause();
    }

    @Override
    public void onResume() {
        SingletonHolder.getInstance().addListener(this);
        lifecycleHelper.registerListeners();
        super.onResume();
    }

    /**
     * Sets up the bottom bar.
     */
    final void setupBottomBar() {
        ((BottomBar)findViewById(R.id.ab_actionbar_bottom)).setDisplayOptions(2);
        // Actions go into a center batch and only reach the bar when commit is called.
        BottomBar.ActionBatch ab = ((BottomBar)findViewById(R.id.ab_actionbar_bottom)).newCenterBatch();
        ab.add(createPlayAction());
        ab.commit();
    }

    /**
     * Creates the play action to be added to the bottom bar.
     */
    private ActionItem createPlayAction() {
        ActionItem playAction = new ActionItem("Play");
        // The icon reflects playback state at the moment the bar is built: the pause attribute if
        // already playing, otherwise the play attribute, resolved through the current theme; the
        // label is always the play string.
        playAction.withIconRes(ThemeAttributes.INSTANCE.getResourceId(SingletonHolder.getInstance().isPlaying() ? R.attr.iconPause : R.attr.iconPlay));
        playAction.withTextRes(R.string.audio_player_play);
        playAction.withAction(new AudioPlayerPlayAction(this));
        return playAction;
    }

    /**
     * runOnUiThread lets the bottom bar refresh run on the UI thread whichever thread delivers the
     * callback.
     */
    @Override
    public void onPlayPaused() {
        // Refresh the bottom bar play/pause action
        runOnUiThread(new BottomBarStateTask(this));
    }

    @Override
    public void onPlayStarted() {
        // Refresh the bottom bar play/pause action
        runOnUiThread(new BottomBarPreparedTask(this));
    }

    @Override
    public void onPlayStopped(int duration, int position) {
        // Refresh the bottom bar play/pause action
        runOnUiThread(new BottomBarCompletedTask(this));
    }

    /**
     * Buffer updates leave the bottom bar unchanged.
     */
    @Override
    public void onBufferChanged(int duration, int position) {
        // Nothing to do here
    }

    @Override
    public void onPlayFailed() {
        // Nothing to do here
    }

}
