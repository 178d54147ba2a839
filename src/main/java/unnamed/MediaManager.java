/*
 * Wraps one MediaPlayer and one MediaRecorder and fans their events out to two listener sets. play
 * builds a player for a file and prepares it asynchronously, and startPlayback starts it and
 * schedules the first progress post 50 ms later. The player, handler, filePath and extra form one
 * shared playback state that releasePlayer and stop reset together. Recording is independent
 * except that startRecording stops playback when a recorder already exists, and isRecording is
 * true exactly while a recorder object is held.
 */
package unnamed;

import com.calmetra.wmc.media.MediaRecordListener;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;

import com.calmetra.wmc.utils.SynchronizedSet;

import java.io.File;
import java.util.Set;

public class MediaManager implements PlayerListener {

    private static final String TAG = "MediaManager";

    /**
     * MediaPlayer instance used to play the audio.
     */
    MediaPlayer player;
    /**
     * MediaRecorder instance used to record the audio.
     */
    private MediaRecorder recorder;
    /**
     * Handler used to post the periodic playback progress updates.
     */
    Handler handler;

    /**
     * Set of listeners for playing events.
     */
    private Set<MediaCallback> playListeners = new SynchronizedSet<>();

    /**
     * Set of listeners for recording events.
     */
    private Set<MediaRecordListener> recordListeners = new SynchronizedSet<>();

    /**
     * Path of the file loaded in the player; null when nothing is loaded. play compares against it
     * to decide between resuming and reloading.
     */
    private String filePath = null;

    /**
     * Caller-supplied tag for the loaded file, read by isActive; -1 means nothing is loaded.
     */
    private int extra = -1;

    /**
     * Process the failure.
     */
    final void notifyPlayFailed() {
        for (MediaCallback callback : playListeners) {
            callback.onPlayFailed();
        }
    }

    /**
     * Notify play stopped.
     */
    private void notifyPlayStopped() {
        for (MediaCallback callback : playListeners) {
            // The duration is read from filePath, so stop must notify before it clears the path;
            // after clearing, listeners would be given the duration of a null path.
            callback.onPlayStopped(AudioMetadataHelper.INSTANCE.getDurationMillis(filePath), extra);
        }
    }

    /**
     * Notify paused.
     */
    private void notifyPaused() {
        for (MediaCallback callback : playListeners) {
            callback.onPlayPaused();
        }
    }

    /**
     * Process on start.
     */
    private void notifyPlayStarted() {
        for (MediaCallback callback : playListeners) {
            callback.onPlayStarted();
        }
    }

    /**
     * Process the progress.
     */
    final void notifyProgress() {
        for (MediaCallback callback : playListeners) {
            // Read for each listener. Both values stay 0 when no player exists, so listeners get
            // (0, 0) instead of an exception.
            int duration = 0;
            int position = 0;
            if(player != null) {
                duration = player.getDuration();
                position = player.getCurrentPosition();
            }
            callback.onBufferChanged(duration, position);
        }
    }

    /**
     * Notify Record fail.
     */
    final void notifyRecordFailed() {
        for (MediaRecordListener callback : recordListeners) {
            callback.onRecordFailed();
        }
    }

    /**
     * Notify Record started.
     */
    private void notifyRecordStarted() {
        for (MediaRecordListener callback : recordListeners) {
            callback.onRecordStarted();
        }
    }

    /**
     * Notify Record stopped.
     */
    private void notifyRecordStopped() {
        for (MediaRecordListener callback : recordListeners) {
            callback.onRecordStopped();
        }
    }

    /**
     * Release the player and the handler and reset the file path and extra.
     */
    final void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (handler != null) {
            // A null token removes every pending callback, including queued PeriodicPoster posts,
            // so no progress update runs against a released player.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        filePath = null;
        extra = -1;

    }

    /**
     * Release the record.
     */
    final synchronized void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Start the playback.
     */
    final void startPlayback() {
        // Requires a non-null player and handler. play calls this only when a player exists, and
        // pause keeps the handler, so resuming after pause works.
        player.start();
        handler.postDelayed(new PeriodicPoster(this), 50);
        notifyPlayStarted();
    }

    @Override
    public void addListener(MediaCallback listener) {
        playListeners.add(listener);
    }

    @Override
    public void removeListener(MediaCallback listener) {
        playListeners.remove(listener);
    }

    @Override
    public void clearListeners() {
        playListeners.clear();
    }

    @Override
    public void stop() {
        UiLog.debug(TAG, "stopAudio");
        notifyPlayStopped();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        filePath = null;
        extra = -1;
    }

    @Override
    public float getAmplitude() {
        // Returns 0 while no recorder exists, so callers can poll it at any time.
        return recorder == null ? 0 : recorder.getMaxAmplitude();
    }

    @Override
    public void pause() {
        UiLog.debug(TAG, "pauseAudio");
        if (player != null) {
            // Player, filePath and extra are kept, so a later play with the same path resumes from
            // here via startPlayback. Only the progress posts are cancelled.
            player.pause();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        notifyPaused();
    }

    @Override
    public boolean isPlaying() {
        final boolean isPlaying = player != null && player.isPlaying();
        UiLog.debug(TAG, "isAudioFilePlaying. isPlaying=" + isPlaying);
        return isPlaying;
    }

    @Override
    public int getDuration() {
        final int fileDuration = (player != null ? player.getDuration() : 0);
        UiLog.debug(TAG, "getFileDuration. fileDuration=" + fileDuration);
        return fileDuration;
    }

    @Override
    public int getPosition() {
        final int fileCurrentPosition = (player != null ? player.getCurrentPosition() : 0);
        UiLog.debug(TAG, "isAudioFilePlaying. getFileCurrentPosition=" + fileCurrentPosition);
        return fileCurrentPosition;
    }

    @Override
    public void addRecorderListener(MediaRecordListener listener) {
        recordListeners.add(listener);
    }

    @Override
    public void removeRecorderListener(MediaRecordListener listener) {
        recordListeners.remove(listener);
    }

    @Override
    public void play(String filePath, final int extra) {
        UiLog.debug(TAG, "playAudio. filePath=" + filePath);
        // filePath must be non-null because equals is called on it. With the same path and a live
        // player, playback resumes without re-preparing, and the new extra is ignored.
        if (filePath.equals(this.filePath) && player != null) {
            startPlayback();
            return;
        } else {
            // A different path with a live player goes through stop, which notifies listeners of
            // the old file before the state is replaced.
            if (player != null && !filePath.equals(this.filePath)) {
                stop();
            }
            this.filePath = filePath;
            this.extra = extra;
        }
        // Each load gets a fresh handler and player, and the error, completion and prepared
        // listeners all report back to this manager.
        handler = new Handler();
        player = new MediaPlayer();
        player.setOnErrorListener(new MediaErrorListener(this));
        player.setOnCompletionListener(new PlaybackCompletionListener(this));
        player.setOnPreparedListener(new PlayerPreparedListener(this));
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.reset();
            player.setDataSource(new File(filePath).getAbsolutePath());
            // Returns at once. Readiness is reported later to the PlayerPreparedListener, so
            // playback does not start in this method.
            player.prepareAsync();
        } catch (final Exception ex) {
            UiLog.errorMessage(TAG, "playAudio. " + ex.toString());
            // releasePlayer clears filePath and extra, so retrying the same path builds a new
            // player rather than resuming a broken one.
            releasePlayer();
            notifyPlayFailed();
        }
    }

    @Override
    public boolean isActive(int extra) {
        UiLog.debug(TAG, "isAudioFileInMediaPlayer. mExtra=" + this.extra + " | extra=" + extra);
        // With nothing loaded extra is -1, so only a caller passing -1 gets true, for example
        // after stop.
        return extra == this.extra;
    }

    @Override
    public void stopRecording() {
        UiLog.debug(TAG, "stopAudioRecord");
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (final Exception ex) {
                UiLog.errorMessage(TAG, "stopAudioRecord. " + ex.toString());
            } finally {
                releaseRecorder();
            }
        }
        // Listeners are told recording stopped even when no recorder existed.
        notifyRecordStopped();
    }

    @Override
    public void seekTo(int miliseconds) {
        UiLog.debug(TAG, "seekToPosition. miliseconds=" + miliseconds);
        if (player != null) {
            player.seekTo(miliseconds);
        }
    }

    @Override
    public void startRecording(String filePath, int duration, long size) {
        UiLog.debug(TAG, "startAudioRecord. filePath=" + filePath);
        // A recorder already exists: stop the audio playback and release the old recorder first.
        if (recorder != null) {
            stop();
            releaseRecorder();
        }
        recorder = new MediaRecorder();

        // Set audio record parameters
        try {
            // MediaRecorder requires source before format, and format before output file and
            // encoder. Reordering these calls makes the setters throw, which ends in the failure
            // branch below.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(filePath);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setMaxDuration(duration);
            recorder.setMaxFileSize(size);
        } catch (final Exception ex) {
            UiLog.errorMessage(TAG, "startAudioRecord. error setting recorder params, " + ex.toString());
            // Error setting recorder parameters. Release recorder
            releaseRecorder();
            // Failure here happens before prepare, so the recorder is released and no start event
            // is sent.
            notifyRecordFailed();
            return;
        }
        recorder.setOnErrorListener(new RecorderErrorListener(this));
        recorder.setOnInfoListener(new RecorderInfoListener(this));

        try {
            // Start recording
            recorder.prepare();
            recorder.start();
            notifyRecordStarted();
        } catch (final Exception ex) {
            UiLog.errorMessage(TAG, "startAudioRecord. Error starting media recorder, " + ex.toString());
            releaseRecorder();
            // Any prepare or start failure releases the recorder, so isRecording is false again.
            notifyRecordFailed();
        }
    }

    @Override
    public boolean isRecording() {
        return recorder != null;
    }
}
