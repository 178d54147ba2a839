// Job 28: audio playback and recording (AudioPlayerActivity plays the audio file it is given; the recorder stops from its stop control)
package com.calmetra.wmc.media.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.galsavik.join.R;

import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.SingletonHolder;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerActivityTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void playerStartsPlayingTheGivenFile() throws Exception
    {
        // The user granted the app's critical permissions at its start (else BaseActivity sends it back to the splash).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        File voice = folder.newFile("voice.m4a");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPlayerActivity.class)
                .putExtra("com.galsavik.join.intent.extra.FILE_PATH", voice.getAbsolutePath());
        Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(SingletonHolder.getInstance().isPlaying());
    }

    @Test
    public void recorderStopControlStopsTheRecording()
    {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity recorder = Robolectric.buildActivity(AudioRecorderActivity.class,
                IntentCreator.MediaIntents.audioRecorder(RuntimeEnvironment.getApplication())).setup().get();
        recorder.findViewById(R.id.iv_microphone).performClick();
        assertTrue(SingletonHolder.getInstance().isRecording());

        // The progress wheel is the stop control while recording.
        recorder.findViewById(R.id.pw_rec_progress).performClick();

        assertFalse(SingletonHolder.getInstance().isRecording());
    }
}
