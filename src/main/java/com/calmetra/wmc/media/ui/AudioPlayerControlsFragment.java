/*
 * Shows a seek bar and a time label for an audio file and drives the shared SingletonHolder player
 * from them. newInstance packs the path and a start flag into arguments. onActivityCreated checks
 * the file, restores any saved progress, sizes the seek bar to the media duration and may start
 * playback. pendingSeekPosition carries a position from saved state or from the end of a drag, and
 * onPlayStarted applies it and resets it to -1. onResume and onPause pair listener registration,
 * metadata helper init/release and lifecycleHelper registration; onPause also pauses the player,
 * and onDestroyView stops it.
 */
package com.calmetra.wmc.media.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.utils.ActivityUtils;

import java.io.File;

import unnamed.IncomingCallPauseListener;
import unnamed.AudioMetadataHelper;
import unnamed.MediaCallback;
import unnamed.MediaUtils;
import unnamed.SingletonHolder;
import unnamed.UiLog;

/**
 * Audio player controls fragment.
 * This class shows a SeekBar element with track position and total length
 */
public class AudioPlayerControlsFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener,
        MediaCallback {

    /**
     * Filled from the arguments in onActivityCreated, under the same key newInstance writes.
     */
    String filePath = null;

    private IncomingCallPauseListener lifecycleHelper;

    /**
     * Reference to the SeekBar element
     */
    SeekBar seekBar;

    /** Time text field */
    FontTextView timerText;

    /**
     * Progress value to which the user has moved the SeekBar, or -1 if none
     */
    private int pendingSeekPosition = -1;

    public AudioPlayerControlsFragment() {
        this.logTag = AudioPlayerControlsFragment.class.getSimpleName();
    }

    /**
     * Initializes the SeekBar element
     */
    private void initSeekBar() {
        // Without an inflated view the seek bar and timer are left unassigned.
        if (getView() == null) {
            return;
        }
        seekBar = getView().findViewById(R.id.sb_playback);
        timerText = getView().findViewById(R.id.tv_timer);

        int duration = MediaUtils.getMediaDuration(filePath);
        seekBar.setOnSeekBarChangeListener(this);
        // Using the duration as max makes progress values the same positions passed to seekTo and
        // formatDuration.
        seekBar.setMax(duration);
        seekBar.setIndeterminate(false);
        // With no pending position the timer shows the total length; with a restored value such as
        // 30000 the timer shows that position formatted and the bar is set to 30000.
        if (pendingSeekPosition == -1) {
            timerText.setText(MediaUtils.formatDuration(duration));
        } else {
            timerText.setText(MediaUtils.formatDuration(pendingSeekPosition));
            seekBar.setProgress(pendingSeekPosition);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        filePath = getArguments().getString("com.galsavik.join.intent.extra.FILE_PATH");
        // Created before the file check, so onResume and onPause can still use it while the
        // activity finishes on an unreadable file.
        lifecycleHelper = new IncomingCallPauseListener();

        File file = new File(filePath);
        // On a missing, non-regular or unreadable file the activity is finished and setup stops
        // here, so seekBar stays null.
        if (!file.exists() || !file.isFile() || !file.canRead()) {
            UiLog.warnMessage(logTag, "onActivityCreated | File cannot be read. | mFilePath=" + filePath);
            ActivityUtils.finishActivity(getActivity());
            return;
        }

        // Log the max media volume level
        UiLog.debug(logTag, "onActivityCreated | Max Media Volume Level=" +
                ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC));

        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 when the key is absent, as happens if no seek bar existed at
            // save time, so the pending position becomes 0 rather than -1.
            pendingSeekPosition = savedInstanceState.getInt("save_progress");
        }

        initSeekBar();

        // Absent flag counts as false, so playback starts only when the creator asked for it.
        if (getArguments().getBoolean("com.galsavik.join.intent.extra.EXTRA_START_AUDIO_PLAY", false)) {
            SingletonHolder.getInstance().play(filePath, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.audio_player_controls, container, false);
    }

    @Override
    public void onDestroyView() {
        // Tearing down the view ends playback, so leaving the screen stops the shared player.
        SingletonHolder.getInstance().stop();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Playback pauses whenever the fragment leaves the foreground; onResume does not resume
        // it.
        SingletonHolder.getInstance().pause();
        SingletonHolder.getInstance().removeListener(this);

        // Matches the init call in onResume.
        AudioMetadataHelper.INSTANCE.release();
        lifecycleHelper.unregisterListeners();

        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Updates the progress timer
        if (fromUser && SingletonHolder.getInstance().isPlaying()) {
            // While playing the timer follows drags only; the start and stop drag callbacks set it
            // in the other cases.
            timerText.setText(MediaUtils.formatDuration(progress));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SingletonHolder.getInstance().addListener(this);

        AudioMetadataHelper.INSTANCE.init();
        lifecycleHelper.registerListeners();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved when initSeekBar never ran, e.g. after the file check failed.
        if (seekBar != null) {
            outState.putInt("save_progress", seekBar.getProgress());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        timerText.setText(MediaUtils.formatDuration(seekBar.getProgress()));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Kept as well as sought now, so onPlayStarted seeks there again when playback next
        // starts.
        pendingSeekPosition = seekBar.getProgress();
        SingletonHolder.getInstance().seekTo(pendingSeekPosition);
        timerText.setText(MediaUtils.formatDuration(pendingSeekPosition));
    }

    /**
     * Creates a new instance of this fragment
     */
    public static AudioPlayerControlsFragment newInstance(String path, boolean startPlay) {
        AudioPlayerControlsFragment fragment = new AudioPlayerControlsFragment();
        // Sized for the two entries put below.
        Bundle args = new Bundle(2);
        args.putString("com.galsavik.join.intent.extra.FILE_PATH", path);
        args.putBoolean("com.galsavik.join.intent.extra.EXTRA_START_AUDIO_PLAY", startPlay);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Seeks to the pending position, if any, once playback starts
     */
    @Override
    public void onPlayStarted() {
        // -1 means no pending position; clearing it after one seek keeps later starts from jumping
        // back to it.
        if (pendingSeekPosition != -1) {
            SingletonHolder.getInstance().seekTo(pendingSeekPosition);
            pendingSeekPosition = -1;
        }
    }

    /**
     * Shows an error message when playback fails
     */
    @Override
    public void onPlayFailed() {
        SnackbarUtils.showShortRes(getView(), R.string.audio_play_error_occur);
    }

    @Override
    public void onPlayPaused() {
        // Nothing to do here
    }

    /**
     * Resets the progress when playback completes
     */
    @Override
    public void onPlayStopped(int duration, int position) {
        // The reset task gets the duration reported with the stop and runs through the fragment's
        // handler.
        this.postToHandler(new ProgressResetTask(this, this, duration));
    }

    @Override
    public void onBufferChanged(int duration, int position) {
        // Buffer updates move both the timer and the bar to the reported position.
        timerText.setText(MediaUtils.formatDuration(position));
        seekBar.setProgress(position);
    }

}
