/*
 * Runs on a background thread and prepares call audio. On the first run, as recorded in the
 * default preferences, it creates a sound folder under the app's files directory and copies each
 * asset listed under sound through AppUtils.copyAssetToFiles. On every run it then loads twelve
 * DTMF tones into the given SoundPool and puts their sound IDs into the caller's map. The caller
 * passes that map as the first execute argument and owns it, and its entries are filled in from
 * the background thread.
 */
package unnamed;

import android.media.SoundPool;
import android.os.AsyncTask;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Copies the call sounds to the app's files directory and loads the DTMF sounds into the sound
 * pool, off the main thread.
 */
public class CallSoundsLoaderTask extends AsyncTask<HashMap<String, Integer>, Void, Void> {

    private SoundPool soundPool;

    public CallSoundsLoaderTask(SoundPool soundPool) {
        this.soundPool = soundPool;
    }

    @Override
    protected Void doInBackground(HashMap<String, Integer>... dtmfMaps) {
        if (PreferencesProvider.getDefaultPreferences().isLoadSoundsFirstTime()) {
            loadCallSounds();
            // The first-run flag is cleared even when listing or copying failed, because
            // loadCallSounds only logs its errors, so a failed copy is not tried again on a later
            // run.
            PreferencesProvider.getDefaultPreferences().setLoadSoundsFirstTimeDone();
        }
        // Only the first map argument is read; calling execute with no argument would throw
        // ArrayIndexOutOfBoundsException here.
        final HashMap<String, Integer> dtmfSoundsMap = dtmfMaps[0];
        loadDtmfSounds(soundPool, dtmfSoundsMap);

        return null;
    }

    private void loadCallSounds() {
        UiLog.debug("CallSoundsLoaderTask",
                "loadCallSounds | Loading call sounds");
        String[] callSoundsFiles;
        try {
            callSoundsFiles = COMLibApp.getContext().getAssets().list("sound");
        } catch (IOException e) {
            UiLog.errorMessage("CallSoundsLoaderTask",
                    "loadCallSounds | Failed loading call sounds: " + e.getLocalizedMessage());
            return;
        }

        // A null listing ends the copy before the files directory is touched.
        if (callSoundsFiles == null) {
            return;
        }

        final File file = new File(COMLibApp.getContext().getFilesDir().getAbsolutePath(), "sound");
        // The mkdirs result is ignored, and it is false when the folder already exists.
        file.mkdirs();

        // Each file is copied on its own, so a failing copy is logged and the loop goes on with
        // the rest; the closing success log is written even then.
        for (String callSoundFile : callSoundsFiles) {
            try {
                AppUtils.copyAssetToFiles("sound/" + callSoundFile, callSoundFile, true);
            } catch (IOException e) {
                UiLog.error("CallSoundsLoaderTask",
                        "loadCallSounds | Failed loading call sounds. ",
                        e);
            }
        }
        UiLog.debug("CallSoundsLoaderTask",
                "loadCallSounds | Call sounds successfully loaded");
    }

    /**
     * Loads the dtmf sounds on the sound pool
     *
     * @param soundPool The sound pool
     * @param dtmfSounds The Map with the DTMF sounds
     */
    private void loadDtmfSounds(SoundPool soundPool, Map<String, Integer> dtmfSounds) {
        // Each key is the dialed character and each value the ID from SoundPool.load with priority
        // 1; SoundPool loads asynchronously, so an ID may not be playable at once.
        dtmfSounds.put("0", soundPool.load(COMLibApp.getContext(), R.raw.call_dtmf_0, 1));
        dtmfSounds.put("1", soundPool.load(COMLibApp.getContext(), R.raw.call_dtmf_1, 1));
        dtmfSounds.put("2", soundPool.load(COMLibApp.getContext(), R.raw.call_dtmf_2, 1));
        dtmfSounds.put("3", soundPool.load(COMLibApp.getContext(), R.raw.call_dtmf_3, 1));
        dtmfSounds.put("4", soundPool.load(COMLibApp.getContext(), R.raw.call_dtmf_4, 1));
        dtmfSounds.put("5", soundPool.load(COMLibApp.getContext(), R.raw.call_dtmf_5, 1));
        dtmfSounds.put("6", soundPool.load(COMLibApp.getContext(), R.raw.call_dtmf_6, 1));
        dtmfSounds.put("7", soundPool.load(COMLibApp.getContext(), R.raw.call_dtmf_7, 1));
        dtmfSounds.put("8", soundPool.load(COMLibApp.getContext(), R.raw.call_dtmf_8, 1));
        dtmfSounds.put("9", soundPool.load(COMLibApp.getContext(), R.raw.call_dtmf_9, 1));
        dtmfSounds.put("#", soundPool.load(COMLibApp.getContext(), R.raw.call_dtmf_pound, 1));
        dtmfSounds.put("*", soundPool.load(COMLibApp.getContext(), R.raw.call_dtmf_star, 1));
    }
}
