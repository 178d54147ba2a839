/*
 * Drives an audio recording screen that can show embedded or as a dialog, while the shared
 * recorder and player from SingletonHolder do the actual recording and playback. This fragment
 * registers as that object's listener in onResume and unregisters in onPause. Recorder callbacks
 * switch the screen between idle, recording and recorded states, and a Handler-posted updater
 * advances the timer while recording runs. Once a recording exists, a child
 * AudioPlayerControlsFragment plays it back, and the toolbar's done action returns the file path
 * to the launching activity. File path, elapsed time and start time are saved with the instance
 * state so initViews can rebuild the right state after recreation.
 */
package com.calmetra.wmc.media.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.AmplitudeWaveFormView;
import com.calmetra.wmc.components.ProgressWheel;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.components.bottombar.ActionItem;
import com.calmetra.wmc.components.bottombar.BottomBar;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.IncomingCallPauseListener;
import unnamed.MediaCallback;
import com.calmetra.wmc.media.MediaRecordListener;
import unnamed.MediaUtils;
import unnamed.SingletonHolder;

public class AudioRecorderFragment extends BaseFragment implements MediaCallback, MediaRecordListener, Toolbar.OnMenuItemClickListener
{
    /**
     * Bundle keys for the three values written in onSaveInstanceState and read back in
     * onActivityCreated.
     */
    private static final String KEY_FILE_PATH = "save_key_file_path";
    private static final String KEY_ELAPSED = "save_key_miliseconds";
    private static final String KEY_START_TIME = "save_start_time";
    Handler mHandler = new Handler();
    AmplitudeWaveFormView waveForm;
    /**
     * Uptime in milliseconds when recording started; onResume subtracts it from the current uptime
     * to recover the elapsed time.
     */
    long startTime;
    BottomBar bottomBar;
    ImageView micIcon;
    /**
     * Target file of the recording. It stays empty until startRecording asks StorageManager for a
     * path, and resetToIdle does not clear it, so later takes are passed the same path.
     */
    String filePath = "";
    int updateIntervalMs = 1000;
    int postDelayMs = 250;
    /**
     * Both limits come from the arguments with a default of -1 and are passed unchanged to the
     * recorder; only updateProgress reads durationLimit as well.
     */
    private int durationLimit;
    private long sizeLimit;
    private CustomToolbar toolbar;
    private ProgressWheel progressWheel;
    private TextView timerText;
    private View contentContainer;
    private IncomingCallPauseListener sessionHelper;
    private URI callUri = null;
    /**
     * Last elapsed time shown, where -1 means nothing has been timed yet; initViews uses it to
     * choose between the idle title and restoring a previous session.
     */
    private long elapsedMillis = -1;

    public AudioRecorderFragment()
    {
        this.logTag = "AudioRecorderFragment";
        mHandler = new Handler();
    }

    /**
     * Builds the fragment and hands the launching intent to handleIntent before the fragment is
     * attached.
     */
    public static AudioRecorderFragment newInstance(Intent intentArguments)
    {
        AudioRecorderFragment fragment = new AudioRecorderFragment();
        fragment.handleIntent(intentArguments);

        return fragment;
    }

    /**
     * The play and retake buttons are enabled only while the content container is visible, which
     * is when a recorded clip's player is shown; this needs contentContainer, so it must run after
     * initViews has looked it up.
     */
    private void setupBottomBar()
    {
        if (getView() == null)
        {
            return;
        }

        bottomBar = getView().findViewById(R.id.ab_actionbar_bottom);
        bottomBar.setDisplayOptions(3);

        BottomBar.ActionBatch centerBatch = bottomBar.newCenterBatch();
        centerBatch.add(createPlayButton(contentContainer.getVisibility() == View.VISIBLE));
        centerBatch.commit();

        BottomBar.ActionBatch leftBatch = bottomBar.newLeftBatch();
        leftBatch.add(createRetakeButton(contentContainer.getVisibility() == View.VISIBLE));
        leftBatch.commit();
    }

    private void setupToolbar()
    {
        if (getView() == null)
        {
            return;
        }

        toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.audio_recorder_title);
        toolbar.setNavigationListener(new RecorderOptionListener(this));
        toolbar.inflateMenu(R.menu.audio_recorder_menu);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setMenuItemEnable(R.id.action_done, contentContainer.getVisibility() == View.VISIBLE);
    }

    /**
     * Both listener registrations are removed before the recorder is stopped, so this fragment is
     * no longer registered when recording ends; the activity then finishes without a result being
     * set.
     */
    final void dismissRecorder()
    {
        SingletonHolder.getInstance().removeListener((MediaCallback) this);
        SingletonHolder.getInstance().removeRecorderListener(this);
        SingletonHolder.getInstance().stopRecording();
        ActivityUtils.finishActivity(getActivity());
    }

    /**
     * Returns to the no-recording state: controls disabled, microphone shown, wheel hidden and
     * zeroed, player child fragment removed and container hidden. Needs toolbar and bottomBar to
     * be set up already.
     */
    final void resetToIdle()
    {
        updateControls(false);

        micIcon.setVisibility(View.VISIBLE);
        progressWheel.setVisibility(View.INVISIBLE);
        progressWheel.setProgress(0, 100);
        Fragment f = getChildFragmentManager().findFragmentById(R.id.content);
        if (f != null)
        {
            FragmentTransaction t = getChildFragmentManager().beginTransaction();
            t.remove(f);
            t.setCustomAnimations(0, 0);
            t.commit();
        }
        contentContainer.setVisibility(View.GONE);
        timerText.setText(getString(R.string.audio_recorder_center_title));
    }

    private void initViews()
    {
        if (getView() == null)
        {
            return;
        }

        waveForm = getView().findViewById(R.id.wv_recorder);
        timerText = getView().findViewById(R.id.tv_timer);
        micIcon = getView().findViewById(R.id.iv_microphone);
        contentContainer = getView().findViewById(R.id.content);
        progressWheel = getView().findViewById(R.id.pw_rec_progress);
        progressWheel.setProgress(0, 100);

        // A saved elapsed time means a session was under way. If the shared recorder is still
        // recording, the recording visuals resume; otherwise the finished clip's player is shown.
        if (elapsedMillis != -1)
        {
            setElapsed(elapsedMillis);
            updateProgress(elapsedMillis);
            if (SingletonHolder.getInstance().isRecording())
            {
                micIcon.setVisibility(View.INVISIBLE);
                progressWheel.setVisibility(View.VISIBLE);
                progressWheel.setEnabled(true);
                waveForm.start();
            } else
            {
                showContentFragment();
            }
        } else
        {
            timerText.setText(getString(R.string.audio_recorder_center_title));
        }

        // Toolbar and bottom bar read contentContainer's visibility, so they are set up after
        // showContentFragment may have made it visible.
        setupToolbar();
        setupBottomBar();

        micIcon.setOnClickListener(new RecorderCloseListener(this));
        progressWheel.setOnClickListener(new RecorderStopListener(this));
    }

    /**
     * The player for filePath is added only when no child fragment is in the container yet, so
     * repeated calls, such as after recreation, do not stack players.
     */
    private void showContentFragment()
    {
        contentContainer.setVisibility(View.VISIBLE);
        if (getChildFragmentManager().findFragmentById(R.id.content) == null)
        {
            FragmentTransaction t = getChildFragmentManager().beginTransaction();
            t.replace(R.id.content, AudioPlayerControlsFragment.newInstance(filePath, false));
            t.setCustomAnimations(0, 0);
            t.commit();
        }
    }

    final void startRecording()
    {
        // Both storage-write and record-audio permissions are required; if either is missing, they
        // are requested under request code 56 and the method returns without recording.
        if (!PermissionUtils.areAllPermissionsGrantedFor(getActivity(),
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"}))
        {
            PermissionUtils.requestPermissions(56, getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
            return;
        }

        if (TextUtils.isEmpty(filePath))
        {
            filePath = StorageManager.getInstance().newFilePath("audio", ".m4a");
        }

        // StorageManager may not supply a path, and without one recording is not started.
        if (TextUtils.isEmpty(filePath))
        {
            return;
        }

        SingletonHolder.getInstance().startRecording(filePath, durationLimit, sizeLimit);
    }

    /**
     * Resets the display to zero and drops any pending updater so only one runs, then posts
     * RecorderPositionUpdater delayed by the waveform's animation speed.
     */
    private void startTimer()
    {
        setElapsed(0);
        updateProgress(0);
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new RecorderPositionUpdater(this), waveForm.getAnimationSpeed());
    }

    private void stopTimer()
    {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * One enabled flag is applied to the done action, and both bottom-bar buttons are rebuilt with
     * it.
     */
    private void updateControls(boolean enabled)
    {
        toolbar.setMenuItemEnable(R.id.action_done, enabled);

        BottomBar.ActionBatch centerBatch = bottomBar.newCenterBatch();
        centerBatch.add(createPlayButton(enabled));
        centerBatch.commit();

        BottomBar.ActionBatch leftBatch = bottomBar.newLeftBatch();
        leftBatch.add(createRetakeButton(enabled));
        leftBatch.commit();
    }

    /**
     * The icon reflects the player's state when the button is built: the pause icon while playing,
     * the play icon otherwise. The button therefore has to be rebuilt after playback state
     * changes.
     */
    final ActionItem createPlayButton(boolean enabled)
    {
        ActionItem playButton = new ActionItem("Play");
        playButton.withIconRes(ThemeAttributes.INSTANCE.getResourceId(
                SingletonHolder.getInstance().isPlaying() ? R.attr.iconPause : R.attr.actionBarAudioPlayButton));
        playButton.withTextRes(R.string.audio_recorder_play);
        playButton.withEnabled(enabled);
        playButton.withAction(new RecorderPlayAction(this));

        return playButton;
    }

    private ActionItem createRetakeButton(boolean enabled)
    {
        ActionItem retakeButton = new ActionItem("Retake");
        retakeButton.withIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.actionBarAudioRetakeButton));
        retakeButton.withTextRes(R.string.audio_recorder_play);
        retakeButton.withEnabled(enabled);
        retakeButton.withAction(new RecorderControlAction(this));

        return retakeButton;
    }

    @Override
    public void onPlayPaused()
    {
        // Playback callbacks refresh the bottom bar through tasks handed to runWhenReady rather
        // than touching views directly.
        runWhenReady(new RecorderBottomBarRefreshTask(this, this));
    }

    @Override
    public void onPlayFailed()
    {
        SnackbarUtils.showShortRes(getActivity().findViewById(android.R.id.content), R.string.audio_play_error_occur);
    }

    @Override
    public void onPlayStopped(int position, int duration)
    {
        runWhenReady(new RecorderBottomBarVisibilityTask(this, this));
    }

    @Override
    public void onBufferChanged(int percent, int maxPercent)
    {

    }

    @Override
    public void onPlayStarted()
    {
        runWhenReady(new RecorderBottomBarShowTask(this, this));
    }

    @Override
    public void onRecordFailed()
    {
        SnackbarUtils.showShortRes(getActivity().findViewById(android.R.id.content), R.string.audio_record_error_occur);
    }

    @Override
    public void onRecordStarted()
    {
        // Switches to recording visuals and stores the uptime start before the timer starts,
        // because onResume later derives elapsed time from startTime.
        timerText.setText(MediaUtils.formatDuration(0));
        micIcon.setVisibility(View.INVISIBLE);
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.setProgress(0, 100);
        progressWheel.setEnabled(true);
        startTime = SystemClock.uptimeMillis();
        startTimer();
        waveForm.start();
    }

    @Override
    public void onRecordStopped()
    {
        // The player is shown first. If MediaUtils.isShortMedia reports the file, resetToIdle
        // removes the player again and a snackbar shows the error; otherwise playback and done are
        // enabled.
        waveForm.reset();
        stopTimer();
        showContentFragment();
        if (MediaUtils.isShortMedia(filePath))
        {
            resetToIdle();
            SnackbarUtils.showShortRes(getView(), R.string.post_call_audio_record_error);
        } else
        {
            updateControls(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // When the limits are absent they stay -1, which leaves the progress wheel at 0 in
        // updateProgress.
        durationLimit = getArguments().getInt("com.galsavik.join.intent.extra.DURATION_LIMIT", -1);
        sizeLimit = getArguments().getLong("com.galsavik.join.intent.extra.SIZE_LIMIT", -1L);

        sessionHelper = new IncomingCallPauseListener();

        if (getArguments().containsKey("com.galsavik.join.intent.extra.EXTRA_CALL_URI"))
        {
            callUri = (URI) getArguments().getSerializable("com.galsavik.join.intent.extra.EXTRA_CALL_URI");
        }

        if (savedInstanceState != null)
        {
            // Restore the recorder state
            filePath = savedInstanceState.getString(KEY_FILE_PATH);
            elapsedMillis = savedInstanceState.getLong(KEY_ELAPSED);
            startTime = savedInstanceState.getLong(KEY_START_TIME);
        }

        // initViews runs last because it depends on the restored filePath and elapsedMillis.
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.audio_recorder_screen, container, false);
        if (getDialog() != null)
        {
            // Disable title
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Transparent window background
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Resize the window for the soft keyboard
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Allow the user to cancel the dialog by touching outside
            getDialog().setCanceledOnTouchOutside(true);
        } else
        {
            // Without a dialog the fragment is shown embedded, so dialog behavior is switched off.
            super.setShowsDialog(false);
        }

        return contentView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        if (item.getItemId() == R.id.action_done)
        {
            // With no recording file, the click is consumed but nothing else happens.
            if (TextUtils.isEmpty(filePath))
            {
                return true;
            }

            // Returns the file path, plus the call URI when one was passed in, as RESULT_OK to the
            // launching activity.
            Intent resultData = new Intent();
            resultData.putExtra("com.galsavik.join.intent.extra.FILE_URI", filePath);
            if (callUri != null)
            {
                resultData.putExtra("com.galsavik.join.intent.extra.EXTRA_CALL_URI", callUri);
            }
            getActivity().setResult(Activity.RESULT_OK, resultData);
            ActivityUtils.finishActivity(getActivity());
            return true;
        }

        return false;
    }

    @Override
    public void onPause()
    {
        // An active recording is stopped when the screen leaves the foreground, and both listeners
        // plus the call listeners are unregistered while paused.
        if (SingletonHolder.getInstance().isRecording())
        {
            SingletonHolder.getInstance().stopRecording();
        }

        SingletonHolder.getInstance().removeListener((MediaCallback) this);
        SingletonHolder.getInstance().removeRecorderListener(this);
        sessionHelper.unregisterListeners();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        SingletonHolder.getInstance().addListener((MediaCallback) this);
        SingletonHolder.getInstance().addRecorderListener(this);
        sessionHelper.registerListeners();

        // While the shared recorder is still recording, the timer restarts and the display is
        // corrected from uptime. For example, with startTime 10000 and current uptime 25000, 15000
        // ms is shown.
        if (SingletonHolder.getInstance().isRecording())
        {
            startTimer();
            long duration = SystemClock.uptimeMillis() - startTime;
            setElapsed(duration);
            updateProgress(duration);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putString(KEY_FILE_PATH, filePath);
        outState.putLong(KEY_ELAPSED, elapsedMillis);
        outState.putLong(KEY_START_TIME, startTime);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean consumeMenuEvent(int keyCode)
    {
        // Back dismisses the recorder and finishes the activity without a result; other keys go to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            dismissRecorder();
            return true;
        }

        return super.consumeMenuEvent(keyCode);
    }

    /**
     * Gives the percentage of durationLimit reached: msecs 15000 with a limit of 30000 gives
     * (15000 * 100) / 30000 = 50. With no positive limit the wheel stays at 0.
     */
    final void updateProgress(long msecs)
    {
        int currentProgress = durationLimit > 0
                ? (int) (msecs * 100L) / durationLimit : 0;
        progressWheel.setProgress(currentProgress, 100);
    }

    /**
     * Stores the value so onSaveInstanceState can persist it, and shows it formatted in the timer
     * text.
     */
    final void setElapsed(long msecs)
    {
        elapsedMillis = msecs;
        timerText.setText(MediaUtils.formatDuration(msecs));
    }
}
