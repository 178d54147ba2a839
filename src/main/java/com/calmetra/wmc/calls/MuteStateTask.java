/*
 * When run, tells the listener whether the conference call at the URI is muted, judged by its mic
 * volume reading zero.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConferenceCallAPI;

import unnamed.BaseRunnable;
import unnamed.CallActionListener;
import unnamed.UiLog;

class MuteStateTask extends BaseRunnable {


    final CallActionListener callback;

    final URI uri;

    final ConferenceManagerImpl manager;


    MuteStateTask(final ConferenceManagerImpl manager, final URI uri, final CallActionListener callback) {
        this.manager = manager;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public void run() {

        final ConferenceCallAPI conferenceCallApi = manager.getConferenceCallApi(uri);
        if (conferenceCallApi != null) {
            // Only a volume of exactly 0 counts as muted; any other value, such as 1, reports
            // false.
            final boolean amIMute = (conferenceCallApi.getConferenceCallMicVolume(uri) == 0);
            UiLog.debug("ConferenceManager", "isMuted | onConferenceCallAction | success=" + amIMute);
            callback.onCallAction(uri, amIMute);
        } else {
            UiLog.debug("ConferenceManager", "isMuted | Could not find ConferenceCallAPI.");
            // With no API found for the URI, the listener still gets a reply, reporting not muted.
            callback.onCallAction(uri, false);
        }

    }
}
