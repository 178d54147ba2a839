/*
 * Turns a loaded chat list into at most four direct-share chooser targets, then wakes the thread
 * waiting on the service's lock. Each entry with a non-restricted URI gets a title and avatar from
 * the service, a score decayed from the previous one, and an extras bundle carrying the URI
 * string. Targets are appended to the list the service passed in.
 */
package com.calmetra.wmc.components;

import android.content.ComponentName;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.service.chooser.ChooserTarget;

import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.application.receivers.ExternalIntentReceiver;

import java.util.List;

import unnamed.UiLog;
import unnamed.CallInfo;

/**
 * Callback after the chat list has been loaded.
 */
class ChooserTargetCallback implements HistoryAPI.ChatListLoadedCallback {

    final DirectShareService service;
    final List targets;

    ChooserTargetCallback(DirectShareService service, List targets) {
        super();
        this.service = service;
        this.targets = targets;
    }

    @Override
    public void onChatListLoaded(List<HistoryChatListEntry> chatListEntries) {
        UiLog.debug("DirectShareService",
                "onGetChooserTargets | onChatListLoaded. listSize=" + chatListEntries
                        .size());

        ComponentName componentName = new ComponentName(service, ExternalIntentReceiver.class);
        // The score is decayed before each target is built, so even the first target carries one
        // decayed value rather than 1.0.
        float initialScore = 1.0F;
        for (HistoryChatListEntry entry : chatListEntries) {
            URI uri = entry.getURI();
            // Skipped entries add no target and don't decay the score.
            if (CallInfo.isRestrictedUri(uri)) {
                continue;
            }
            String title = service.buildTargetTitle(entry, uri);
            Icon avatar = service.buildAvatarIcon(uri);
            initialScore = service.decayValue(initialScore, chatListEntries.size());

            Bundle extras = new Bundle(1);
            extras.putString("com.galsavik.join.intent.extra.EXTRA_DIRECT_SHARE_URI",
                    uri.toString(2));

            ChooserTarget target = new ChooserTarget(title, avatar, initialScore, componentName, extras);
            targets.add(target);

            // Stop once the maximum number of targets has been created
            if (targets.size() == 4) {
                break;
            }
        }

        UiLog.debug("DirectShareService",
                "onChatListLoaded | targets created, notify thread to continue");
        // notify must be called while holding the same lock the waiting thread uses, and it wakes
        // only one waiter.
        synchronized (service.lock) {
            service.lock.notify();
        }
    }
}
