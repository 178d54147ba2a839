/*
 * Bottom bar play/pause action for AudioPlayerActivity that toggles the shared SingletonHolder
 * player.
 */
package com.calmetra.wmc.media.ui;

import android.content.Context;
import android.media.AudioManager;

import com.calmetra.wmc.components.bottombar.ActionItem;

import unnamed.SingletonHolder;
import unnamed.UiLog;

class AudioPlayerPlayAction implements ActionItem.ItemAction {
    final AudioPlayerActivity activity;

    AudioPlayerPlayAction(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        // While playing, it only pauses. Otherwise it logs the music stream volume and plays the
        // activity's filePath. The icon change arrives through the activity's MediaCallback
        // refresh, not here.
        if (SingletonHolder.getInstance().isPlaying()) {
            SingletonHolder.getInstance().pause();
        } else {
            UiLog.debug(activity.TAG, "createPlayAction | execute | Media Volume Level=" +
                    ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
            SingletonHolder.getInstance().play(activity.filePath, -1);
        }
    }
}
