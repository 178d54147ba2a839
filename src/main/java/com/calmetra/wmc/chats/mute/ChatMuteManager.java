package com.calmetra.wmc.chats.mute;

import unnamed.ChatMuteListener;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.uri.UriManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BlockedStateListener;
import unnamed.ChatMute;
import unnamed.DaoProvider;
import unnamed.MuteValue;
import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * <b>ChatMuteManager</b>
 * <p>
 * This class is used to snooze an uri
 */
public class ChatMuteManager implements UriMuteManager, MuteCallback, BlockedStateListener {

    /** Chat mute list */
    private final List<ChatMute> activeMutes;
    /** List to notify the mute state */
    final List<ChatMuteListener> listeners;
    /**
     * Never null after construction, because the constructor stores the non-null list returned by
     * getMuteEntries.
     */
    private List<MuteValue> mutes = null;

    /**
     * A single thread keeps blacklist changes in arrival order.
     */
    private final ExecutorService executor =  Executors.newSingleThreadExecutor();

    public ChatMuteManager() {

        mutes = getMuteEntries();

        activeMutes = new ArrayList<>();
        listeners = new CopyOnWriteArrayList<>();

        // Must run after activeMutes is created, because it fills that list.
        restoreAlarms();

        // Register for black list changed event
        BlackListManager.getInstance().addListener(this);
    }

    /**
     * Restore previously scheduled alarms that are saved in the database
     */
    private void restoreAlarms() {
        // Expired rows have their alarm canceled and are deleted in one batch. Live rows go back
        // into memory and get their alarm set again, since AlarmManager alarms do not survive a
        // reboot.
        List<ChatMute> chatsMutes = DaoProvider.getChatMuteDao().loadAll();
        ArrayList<ChatMute> toRemove = new ArrayList<>();

        for (int i = 0; i < chatsMutes.size(); i++) {
            ChatMute chatMute = chatsMutes.get(i);

            if (!chatMute.shouldMute()) {
                // Mute time has passed. delete from database
                cancelAlarm(chatMute.getUriClean());
                toRemove.add(chatMute);
            } else {
                // still needs "sleep", so we must restore this alarm
                activeMutes.add(chatMute);
                scheduleAlarm(chatMute.getUriClean(), chatMute.getFinishTimestamp());
            }
        }

        if (!toRemove.isEmpty()) {
            DaoProvider.getChatMuteDao().deleteInTx(toRemove);
        }
    }

    @Override
    public void unsubscribe(ChatMuteListener listener) {
        UiLog.debug("ChatMuteManager", "unsubscribeChatMuteStateChanged");
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onUri(URI uri) {
        // Handled off the caller's thread, on the single-thread executor.
        executor.execute(new BlacklistChangeTask(this, uri));
    }

    /**
     * Gets the mute finish timestamp for a given uri
     *
     * @param uri The uri
     * @return The mute finish timestamp found for the uri or -1 if the uri is not snoozed.
     */
    @Override
    public long getMuteTime(URI uri) {
        // Returns -1 for a null or unmuted uri. An expired entry found here is removed on the
        // spot, because its alarm may not have fired yet.
        if (uri == null) {
            return -1;
        }
        // Entries are matched on uri.toString(1), the same form stored as getUriClean.
        String uriClean = uri.toString(1);
        synchronized (activeMutes) {
            for (ChatMute activeMute : activeMutes) {
                if (!TextUtils.equals(activeMute.getUriClean(), uriClean)) {
                    continue;
                }
                if (activeMute.shouldMute()) {
                    return activeMute.getFinishTimestamp();
                }
                // This may happen if the alarm was not fired yet by Android
                UiLog.warnMessage("ChatMuteManager",
                        "getChatMuteFinishTimestamp. inconsistent state - Chat mute alarm event was not trigger by android");
                // Removal re-enters the activeMutes lock, which Java monitors allow. The loop must
                // stop right after, because the list was changed during iteration.
                hasMuteEntry(uri);
                break;
            }
        }
        return -1;
    }

    @Override
    public void subscribe(ChatMuteListener listener) {
        UiLog.debug("ChatMuteManager", "subscribeChatMuteStateChanged");
        // Null and duplicate subscriptions are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Gets the mute value to take from the uri
     *
     * @param uri The uri
     * @return The mute to take from the uri
     */
    @Override
    public MuteValue getMuteEntry(URI uri) {
        // Returns the off value for a null, unmuted or expired uri. Otherwise it returns the
        // MuteValue whose identifier matches the entry.
        if (uri == null) {
            return MuteValue.createOffMute();
        }
        String uriClean = uri.toString(1);
        synchronized (activeMutes) {
            for (ChatMute activeMute : activeMutes) {
                if (!TextUtils.equals(activeMute.getUriClean(), uriClean)) {
                    continue;
                }
                if (activeMute.shouldMute()) {
                    return findMuteByIdentifier(activeMute.getUniqueIdentifier());
                }
                // This may happen if the alarm was not fired yet by Android
                UiLog.warnMessage("ChatMuteManager",
                        "getChatMuteDuration. inconsistent state - Chat mute alarm event was not trigger by android");
                hasMuteEntry(uri);
                break;
            }
        }
        return MuteValue.createOffMute();
    }

    /**
     * Sets mute in the uri with a given {@link ChatMute}
     *
     * @param uri The uri
     * @param chatMute The {@link ChatMute} to apply
     */
    @Override
    public void setMute(URI uri, ChatMute chatMute) {
        UiLog.debug("ChatMuteManager", "mute. newChatMute=" + chatMute);
        // uri must not be null here.
        String uriClean = uri.toString(1);

        // Update the entry if the uri is already muted
        synchronized (activeMutes) {
            // Each clean uri keeps at most one entry. An existing entry is replaced in place, both
            // in memory and in storage.
            for (int i = 0; i < activeMutes.size(); i++) {
                if (TextUtils.equals(activeMutes.get(i).getUriClean(), uriClean)) {
                    UiLog.debug("ChatMuteManager", "mute. Entry updated.");
                    activeMutes.set(i, chatMute);
                    DaoProvider.getChatMuteDao().save(chatMute);
                    // setting mute time to an already muted uri
                    if (!chatMute.getIsForever()) {
                        // Forever mutes get no alarm; they end only through removal.
                        scheduleAlarm(chatMute.getUriClean(), chatMute.getFinishTimestamp());
                    }
                    notifyStateChanged(uri, true);
                    return;
                }
            }
        }

        // Reached only when no entry matched the clean uri.
        UiLog.debug("ChatMuteManager", "mute. New entry inserted.");
        // setting mute time to a uri that is not muted
        synchronized (activeMutes) {
            // insert new mute
            activeMutes.add(chatMute);
        }
        DaoProvider.getChatMuteDao().save(chatMute);

        if (!chatMute.getIsForever()) {
            scheduleAlarm(chatMute.getUriClean(), chatMute.getFinishTimestamp());
        }
        notifyStateChanged(uri, true);
    }

    /**
     * Removes the mute entry saved for an uri
     *
     * @param uri The uri
     * @return <code>true</code> if a mute entry was removed for the uri, <code>false</code> otherwise
     */
    @Override
    public boolean hasMuteEntry(URI uri) {
        // Removes the first entry for the uri, deletes it from storage, cancels its alarm when it
        // is timed and notifies listeners with false. Returns whether an entry was removed.
        UiLog.debug("ChatMuteManager", "unmute. username=" + uri);

        synchronized (activeMutes) {
            for (int i = 0; i < activeMutes.size(); i++) {
                ChatMute entry = activeMutes.get(i);

                if (TextUtils.equals(entry.getUriClean(), uri.toString(1))) {
                    UiLog.debug("ChatMuteManager", "unmute. Entry deleted. username=" + uri);

                    ChatMute deletedEntry = activeMutes.remove(i);
                    DaoProvider.getChatMuteDao().delete(deletedEntry);

                    if (!entry.getIsForever()) {
                        cancelAlarm(entry.getUriClean());
                    }

                    notifyStateChanged(uri, false);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * <p>Search the Mute Values</p>
     *
     * @return The list of mute values
     */
    @Override
    public List<MuteValue> getMuteEntries() {
        // The parsed list is cached. A null result yields an empty list, and parsing is retried on
        // the next call.
        if (mutes == null) {
            mutes = new MuteValuesParser().parseMuteValues();
        }
        return (mutes != null ? mutes : new ArrayList<>());
    }

    private MuteValue findMuteByIdentifier(String identifier) {
        // identifier must not be null. An unknown identifier gives the off value.
        for (MuteValue mute : mutes) {
            if (identifier.equals(mute.getUniqueIdentifierValue())) {
                return mute;
            }
        }
        return MuteValue.createOffMute();
    }

    /**
     * Cancels a scheduled entry for mute
     *
     * @param uri The uri
     */
    private void cancelAlarm(String uri) {
        // Build the same PendingIntent used to schedule the alarm so that it can be cancelled.
        UiLog.info("ChatMuteManager", "unscheduleChatMuteStateAlarm. uri=" + uri);

        // The target component and the request code uri.hashCode() must match scheduleAlarm, or
        // cancel finds no matching PendingIntent.
        Intent intentAlarm = new Intent(COMLibApp.getContext(), ChatMuteAlarmReceiver.class);
        intentAlarm.putExtra("uri_clean_format", uri);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(COMLibApp.getContext(), uri.hashCode(), intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) COMLibApp.getContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Check if uri is currently muted
     *
     * @param uri The uri
     */
    @Override
    public boolean isMuteEnabled(URI uri) {
        // uri must not be null. An expired entry is removed here, the same way as in getMuteTime.
        String uriClean = uri.toString(1);
        synchronized (activeMutes) {
            for (ChatMute activeMute : activeMutes) {
                if (!TextUtils.equals(activeMute.getUriClean(), uriClean)) {
                    continue;
                }
                if (activeMute.shouldMute()) {
                    return true;
                }
                // This may happen if the alarm was not fired yet by Android
                UiLog.warnMessage("ChatMuteManager",
                        "isChatMuted. inconsistent state - Chat mute alarm event was not trigger by android");
                hasMuteEntry(uri);
                break;
            }
        }
        return false;
    }

    @Override
    public void notifyUsername(String uri) {
        // Called from the alarm receiver with the clean uri. Iterating backwards keeps lower
        // indexes valid after a removal.
        synchronized (activeMutes) {
            for (int i = activeMutes.size() - 1; i >= 0; i--) {

                ChatMute chatMute = activeMutes.get(i);

                if (TextUtils.equals(chatMute.getUriClean(), uri)) {
                    // Check if mute time is still valid
                    if (!chatMute.shouldMute()) {
                        // If mute time is not valid (it has passed), remove it from the list
                        UiLog.debug("ChatMuteManager", "updateChatMuteState. Entry deleted. username=" + uri);
                        // Listeners receive the complete uri parsed back. If it does not parse,
                        // the entry is still deleted, but without a notification.
                        URI muteUri = UriManager.getInstance().parseUri(chatMute.getUriComplete());
                        if (muteUri != null) {
                            notifyStateChanged(muteUri, false);
                        }
                        DaoProvider.getChatMuteDao().delete(activeMutes.remove(i));
                        break;
                    }
                    // the chat is still in mute mode.
                    // some wakeup call is still ongoing so restore alarm event in wakeup
                    UiLog.debug("ChatMuteManager", "updateChatMuteState. Mute time still valid. username=" + uri);

                    // The mute is still running, so the alarm is set again at the stored finish
                    // time.
                    if (!chatMute.getIsForever()) {
                        scheduleAlarm(uri, chatMute.getFinishTimestamp());
                    }
                }
            }
        }
    }

    /**
     * Schedule an alarm to do a mute action
     *
     * @param uri The uri
     * @param time The time entry
     */
    private void scheduleAlarm(String uri, long time) {
        // Create an Intent and set the class that will execute when Alarm triggers. Here we have
        // specified ChatMuteAlarmReceiver in the Intent. The onReceive() method of this class will
        // execute when the broadcast from your alarm is received.
        UiLog.info("ChatMuteManager", "scheduleChatMuteStateAlarm. Scheduling alarm for chat uri=" + uri);

        Intent intentAlarm = new Intent(COMLibApp.getContext(), ChatMuteAlarmReceiver.class);
        intentAlarm.putExtra("uri_clean_format", uri);
        // The request code is the same as in cancelAlarm, so set replaces an earlier alarm for
        // this uri. RTC does not wake the device; delivery waits for the next wake-up after time.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(COMLibApp.getContext(), uri.hashCode(), intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);

        // Get the AlarmManager service
        AlarmManager alarmManager = (AlarmManager) COMLibApp.getContext().getSystemService(Context.ALARM_SERVICE);
        // fire the alarm.
        // If there is a pending intent already scheduled it will be replaced with the new one.
        alarmManager.set(AlarmManager.RTC, time, pendingIntent);
    }

    /**
     * Notify the listeners
     *
     * @param uri The uri
     * @param muted If is muted or unmuted
     */
    private void notifyStateChanged(URI uri, boolean muted) {
        // Listeners are called asynchronously, so they may run after the caller returns and
        // without the activeMutes lock.
        TaskExecutors.getNetworkTaskExecutor().execute(new ChatStateNotifier(this, uri, muted));
    }

    /**
     * Clear all the mutes
     */
    @Override
    public void clearAll() {
        // After this the instance no longer receives blacklist events. The provider drops it on
        // reset.
        DaoProvider.getChatMuteDao().deleteAll();
        synchronized (activeMutes) {
            activeMutes.clear();
        }
        // Unregister for black list changed event
        BlackListManager.getInstance().removeListener(this);
        executor.shutdown();
    }

}
